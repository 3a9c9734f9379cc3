/*
 * Checks that Configg.vibrate starts the Android vibrator for the given time, and that the
 * vibrator has stopped once that time has passed.
 */
package Lau.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class VibrateTest {

	/** The game's vibrate(ms) runs the Android vibrator for ms. */
	@Test
	public void vibrateRunsVibrator() throws Exception {
		Phone.start(null);
		Vibrator vibrator = (Vibrator) Phone.activity.getSystemService(Context.VIBRATOR_SERVICE);
		Configg.vibrate(400);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(400, shadowOf(vibrator).getMilliseconds());
		// 500 ms is past the 400 ms asked for, so the vibrator must be off.
		Phone.idle(500);
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
