package org.briviro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.briviro.util.MIDletAccess;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class AppStartTest {

	/** The launcher reads its strings, the raw device file and MANIFEST.MF under R.java's ids. */
	@Test
	public void launcherStartsTheManifestsMidletWithItsResources() throws Exception {
		palin activity = Phone.start(null);
		assertEquals("Do you want to exit?", activity.getString(R.string.exit_string));
		Properties device = new Properties();
		device.load(activity.getResources().openRawResource(R.raw.device));
		assertEquals("854", device.getProperty("screen.height"));
		assertEquals(854, DeviceManager.device.getHeight());

		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		MIDletAccess midlet = jam.getCurrentMIDlet();
		assertEquals("Lau.main.Midlet", midlet.midlet.getClass().getName());
		assertEquals("Lau", jam.getAppProperty(midlet, "MIDlet-Name"));
		assertNull(jam.getAppProperty(midlet, "MIDlet-Description"));
	}
}
