/*
 * Starts a game from the menu, sets the life counter to 1 and waits for the death that ends it. It
 * then taps through the game-over screen to the menu.
 */
package org.briviro.core;

import static org.briviro.core.Frames.current;
import static org.briviro.core.Frames.near;
import static org.briviro.core.Frames.until;
import static org.briviro.core.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Lau.show.ShowGameover;
import Lau.show.ShowMainGame;
import Lau.show.ShowMenu;
import Lau.util.Configg;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class GameOverTest {

	/** On the last life a death ends the game; a tap on the game-over screen opens the menu. */
	@Test
	public void losingTheLastLifeShowsGameOverThenTheMenu() throws Exception {
		Phone.start(null);
		Phone.key(KeyEvent.KEYCODE_ENTER);
		Phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(until(8000, () -> current() instanceof ShowMainGame));
		// With one life left, the next death ends the game; no input follows, so the 20 s wait
		// covers the ship being destroyed.
		Configg.i_life = 1;
		assertTrue(until(20000, () -> current() instanceof ShowGameover
				&& near(screen().getPixel(70, 400), 0xffc02020)));
		// The life counter must reach 0 exactly, not go below.
		assertEquals(0, Configg.i_life);
		assertTrue(near(screen().getPixel(10, 10), 0xff300808));

		// This tap lands at the centre of the 480 by 854 screen.
		Phone.tap(240, 427);
		assertTrue(current() instanceof ShowMenu);
		assertTrue(near(screen().getPixel(264, 138), 0xffffc020));
	}
}
