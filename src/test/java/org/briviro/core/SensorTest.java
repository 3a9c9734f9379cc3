package org.briviro.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Lau.npc.Player;

import android.content.Context;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class SensorTest {

	/** Every 30th accelerometer reading reaches the game: a tilt to the left steers left, until the activity goes. */
	@Test
	public void tiltReachesPlayer() throws Exception {
		Phone.start(null);
		// A reading with x at 3 sets Player.is_left.
		Phone.tilt(3, 0, 9);
		assertTrue(Player.is_left);
		// A level reading clears Player.is_left again.
		Phone.tilt(0, 0, 9);
		assertFalse(Player.is_left);
		// once the activity is destroyed the accelerometer has no listener left
		Phone.activity.onDestroy();
		SensorManager sm = (SensorManager) Phone.activity.getSystemService(Context.SENSOR_SERVICE);
		assertTrue(shadowOf(sm).getListeners().isEmpty());
	}
}
