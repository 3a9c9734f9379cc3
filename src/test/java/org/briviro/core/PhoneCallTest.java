/*
 * Drives the game from its start into play with key presses, then rings a call and checks that the
 * current screen switches from the main game to the pause screen.
 */
package org.briviro.core;

import static org.briviro.core.Frames.current;
import static org.briviro.core.Frames.until;
import static org.junit.Assert.assertTrue;

import Lau.show.ShowMainGame;
import Lau.show.ShowPause;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class PhoneCallTest {

	/** A call ringing during play opens the game's pause screen. */
	@Test
	public void incomingCallPausesThePlay() throws Exception {
		Phone.start(null);
		Phone.key(KeyEvent.KEYCODE_ENTER);
		Phone.idle(1500);
		Phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Waits up to ten seconds for the menu keys to bring up the play screen.
		assertTrue(until(10000, () -> current() instanceof ShowMainGame));
		Phone.idle(1000);
		assertTrue(current() instanceof ShowMainGame);
		Phone.call();
		// Half a second of idle lets the call's pause reach the screen.
		Phone.idle(500);
		assertTrue(current() instanceof ShowPause);
	}
}
