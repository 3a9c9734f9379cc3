/*
 * Starts the app without a MIDlet class, so auto-launch runs the manifest's MIDlet. It then checks
 * the launcher's string, the raw device file and the device's height. It reads the running
 * MIDlet's class and manifest properties. Finally it calls launchMIDlet directly with a class that
 * does not exist.
 */
package org.briviro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.Properties;

import org.briviro.util.MIDletAccess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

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
		// The device file's "854" and the height DeviceManager reports must agree.
		assertEquals(854, DeviceManager.device.getHeight());

		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		MIDletAccess midlet = jam.getCurrentMIDlet();
		assertEquals("Lau.main.Midlet", midlet.midlet.getClass().getName());
		assertEquals("Lau", jam.getAppProperty(midlet, "MIDlet-Name"));
		// A property absent from the manifest comes back as null.
		assertNull(jam.getAppProperty(midlet, "MIDlet-Description"));

		// a MIDlet class that cannot be made, with none running before it, is only reported
		jam.setCurrentMIDlet(null);
		// Looked up by reflection and made accessible, since the test calls launchMIDlet directly.
		Method launch = JavaApplicationManager.class.getDeclaredMethod("launchMIDlet", String.class);
		launch.setAccessible(true);
		launch.invoke(jam, "org.briviro.test.NoSuchMIDlet");
		assertNull(jam.getCurrentMIDlet());
		// The failure shows only as this toast text, and no MIDlet becomes current.
		assertEquals("MIDlet not found", ShadowToast.getTextOfLatestToast());
	}
}
