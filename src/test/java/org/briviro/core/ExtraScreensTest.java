/*
 * Calls the MIDlet's screen switches directly from the menu and judges each screen by its ICanvas
 * class and by polled pixel colours. Each switch is followed by idle time so the new screen has
 * drawn before the checks.
 */
package org.briviro.core;

import static org.briviro.core.Frames.count;
import static org.briviro.core.Frames.current;
import static org.briviro.core.Frames.midlet;
import static org.briviro.core.Frames.near;
import static org.briviro.core.Frames.until;
import static org.briviro.core.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Lau.main.Midlet;
import Lau.show.ShowAllFinsh;
import Lau.show.ShowGameHead;
import Lau.show.ShowMenu;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class ExtraScreensTest {

	/**
	 * gotoGameHead plays the story (text page, picture page, banner page) and returns to the menu
	 * by itself; gotoAllFinsh shows the final picture until a key.
	 */
	@Test
	public void storyAndAllClearScreensOpen() throws Exception {
		Phone.start(null);
		// Enter leaves the first screen for the menu, which later checks expect to return to.
		Phone.key(KeyEvent.KEYCODE_ENTER);
		Midlet m = midlet();
		m.gotoGameHead();
		Phone.idle(200);
		assertTrue(current() instanceof ShowGameHead);
		assertTrue(count(screen(), 0xffff0000) > 0);
		// The polling limits of 3000, 6000 and 2000 ms give each story page time to appear before
		// the next check.
		assertTrue(until(3000, () -> near(screen().getPixel(240, 350), 0xff2050c0)));
		assertTrue(until(6000, () -> current() instanceof ShowGameHead && near(screen().getPixel(240, 427), 0xffffc020)));
		assertTrue(until(2000, () -> current() instanceof ShowMenu));

		m.gotoAllFinsh();
		Phone.idle(200);
		assertTrue(current() instanceof ShowAllFinsh);
		assertTrue(near(screen().getPixel(60, 350), 0xffffc020));
		// The centre key closes the final picture and lands on the menu with mapindex reset to 0.
		Phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(current() instanceof ShowMenu);
		assertEquals(0, m.mapindex);
	}
}
