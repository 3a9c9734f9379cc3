/*
 * Checks how JavaApplicationManager.platformRequest maps a URL to an Android intent. An http URL
 * starts a VIEW activity and a tel URL starts DIAL, each carrying the URL as its data. A mailto
 * URL is refused with ConnectionNotFoundException, whose message is that URL.
 */
package org.briviro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class PlatformRequestTest {

	@Test
	public void webAndTelUrlsOpenTheirActivitiesOthersAreRefused() throws Exception {
		palin activity = Phone.start(null);
		JavaApplicationManager jam = JavaApplicationManager.getInstance();

		jam.platformRequest("http://example.org/a");
		// getNextStartedActivity takes intents off Robolectric's queue in order, so each request
		// is checked against its own intent.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://example.org/a", web.getDataString());

		jam.platformRequest("tel:10086");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		try {
			jam.platformRequest("mailto:a@example.org");
			fail();
		} catch (ConnectionNotFoundException e) {
			assertEquals("mailto:a@example.org", e.getMessage());
		}
	}
}
