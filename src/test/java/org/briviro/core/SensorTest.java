package org.briviro.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Lau.npc.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class SensorTest {

	/** Every 30th accelerometer reading reaches the game: a tilt to the left steers left. */
	@Test
	public void tiltReachesPlayer() throws Exception {
		Phone.start(null);
		Phone.tilt(3, 0, 9);
		assertTrue(Player.is_left);
		Phone.tilt(0, 0, 9);
		assertFalse(Player.is_left);
	}
}
