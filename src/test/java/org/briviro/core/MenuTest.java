/*
 * Checks the main menu after its slide-in by sampling one pixel per button, then moves the choice
 * with keys and taps. It also opens the settings and help screens from the menu.
 */
package org.briviro.core;

import static org.briviro.core.Frames.current;
import static org.briviro.core.Frames.near;
import static org.briviro.core.Phone.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import Lau.show.ShowHelp;
import Lau.show.ShowMenu;
import Lau.show.ShowSet;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class MenuTest {

	/**
	 * The sampled colours of an unchosen and a chosen button.
	 */
	static final int ITEM = 0xff506080, CHOSEN = 0xffffc020;

	/** Item i's button at its place after the slide: x 260..480, y 134 + 123 i. */
	static boolean item(Bitmap f, int i, int c) {
		// Samples 4 px inside each button's top-left corner; for example, item 2 is read at (264,
		// 384).
		return near(f.getPixel(264, 138 + 123 * i), c);
	}

	/** The items slide in and stop at the right edge; keys and taps move the choice and choose. */
	@Test
	public void menuSlidesInAndItsItemsAreChosenByKeysAndTaps() throws Exception {
		Phone.start(null);
		Phone.key(KeyEvent.KEYCODE_ENTER);
		ShowMenu menu = (ShowMenu) current();
		// After the slide, all five items rest at x 470.
		assertArrayEquals(new int[] { 470, 470, 470, 470, 470 }, menu.fontX);
		Bitmap f = screen();
		assertTrue(item(f, 0, CHOSEN));
		for (int i = 1; i < 5; i++) {
			assertTrue(item(f, i, ITEM));
		}

		// These three keys together leave item 1 chosen, as the next checks require.
		Phone.key(KeyEvent.KEYCODE_DPAD_UP);
		Phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		Phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		f = screen();
		assertTrue(item(f, 0, ITEM));
		assertTrue(item(f, 1, CHOSEN));
		// Choosing item 1 opens ShowSet, whose pixel at item 0's spot is black.
		Phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(current() instanceof ShowSet);
		assertTrue(near(screen().getPixel(264, 138), 0xff000000));

		// A tap near the bottom right leaves the settings screen for the menu.
		Phone.tap(440, 814);
		assertTrue(current() instanceof ShowMenu);
		Phone.tap(127, 807);
		assertTrue(item(screen(), 1, CHOSEN));
		// This tap lands at x 370, y 415, inside the band that starts at item 2's top edge of y
		// 380, and opens help.
		Phone.tap(370, 415);
		assertTrue(current() instanceof ShowHelp);
	}
}
