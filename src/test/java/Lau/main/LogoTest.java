/*
 * Drives the game from start through its logo screen. It checks the colours drawn, then checks
 * that Enter and both bottom-corner taps reach the menu, with the music flag set by the choice
 * made.
 */
package Lau.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import Lau.show.ShowLogo;
import Lau.show.ShowMenu;

import org.briviro.core.Frames;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class LogoTest {

	/** "Music on?" with Yes/No is drawn; Enter (Yes) and the corner taps (Yes left, No right) go to the menu. */
	@Test
	public void logoDrawsAndSoftKeysAndCornersGoToMenu() throws Exception {
		Phone.start(null);
		assertTrue(Midlet.bCan.getIcan() instanceof ShowLogo);
		Bitmap s = Phone.screen();
		assertEquals(0xFF000000, s.getPixel(5, 5));
		assertTrue(Frames.has(s, 150, 420, 330, 455, 0xFFFFFFFF));
		assertTrue(Frames.has(s, 5, 810, 60, 845, 0xFFFFFFFF));
		assertTrue(Frames.has(s, 130, 460, 350, 520, 0xFFFF0000));

		// 66 is Android's KEYCODE_ENTER, the Yes choice, so music is on.
		Phone.key(66);
		assertTrue(Midlet.bCan.getIcan() instanceof ShowMenu);
		assertTrue(BaseCanvas.isplay);

		// Goes back to the logo so each tap starts from the same screen.
		Midlet.bCan.mid.ShowLogo();
		// A tap near the bottom-right corner answers No, leaving isplay false.
		Phone.tap(430, 780);
		assertTrue(Midlet.bCan.getIcan() instanceof ShowMenu);
		assertFalse(BaseCanvas.isplay);

		Midlet.bCan.mid.ShowLogo();
		Phone.tap(20, 780);
		assertTrue(Midlet.bCan.getIcan() instanceof ShowMenu);
		assertTrue(BaseCanvas.isplay);
	}
}
