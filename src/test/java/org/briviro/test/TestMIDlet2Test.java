/*
 * Runs TestMIDlet2 on the virtual phone and checks its drawing and input paths. The first test
 * compares the screen with the sina60.png asset and captures System.out to read the key report.
 * The second feeds raw Android key and touch events through the activity to exercise key release
 * timing and fling detection. Both read the canvas's private fields through TestMIDlet3Test.field.
 */
package org.briviro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.briviro.test.TestMIDlet3Test.field;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;

import org.briviro.core.Frames;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.briviro.core.VirtualDeviceManager;
import org.briviro.plugin.VirtualDevice.SimpleGestureEventListener;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class TestMIDlet2Test {

	/** Text, /sina60.png at (0,64) and its (60,10,30,30) part turned 90 degrees clockwise at (0,104); keys and taps are reported. */
	@Test
	public void drawsImagesAndReportsInput() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet2");
		Bitmap s = Phone.screen();
		Bitmap img = BitmapFactory.decodeStream(Phone.activity.getAssets().open("sina60.png"));
		assertTrue(Frames.has(s, 0, 0, 60, 20, 0xFFFFFFFF));
		for (int y = 0; y < 40; y += 5) {
			for (int x = 0; x < 120; x += 7) {
				// Samples every 7th column and 5th row of the image's 120 by 40 region, drawn
				// unscaled 64 pixels down.
				assertNear(img.getPixel(x, y), s.getPixel(x, 64 + y));
			}
		}
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 30; x++) {
				// For a clockwise quarter turn, screen pixel (x, y) of the 30 by 30 part comes
				// from source (60 + y, 10 + 29 - x); screen (0, 0) takes source (60, 39), the
				// part's bottom left corner.
				assertNear(img.getPixel(60 + y, 10 + 29 - x), s.getPixel(x, 104 + y));
			}
		}

		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped only around the key press so the MIDlet's printout can be matched;
		// finally puts it back even if the press throws.
		System.setOut(new PrintStream(log, true));
		try {
			Phone.key(23);
		} finally {
			System.setOut(out);
		}
		// Android key code 23 must arrive as MIDP key code -5, pressed and then released.
		assertTrue(log.toString().matches("(?s).*Key Pressed:-5\\s+Key Released:-5.*"));
		Phone.tap(200, 300);
		Object canvas = Display.getDisplay(null).getCurrent();
		// The tap leaves the key report unchanged and stores its own position in x and y.
		assertEquals("Key Released:-5", field(canvas, "keyEvent"));
		assertEquals(200, field(canvas, "x"));
		assertEquals(300, field(canvas, "y"));
	}

	/**
	 * A key pressed again after its release stays held, two keys let go within the release delay
	 * are both released, and a quick swipe reaches the gesture listeners as a fling.
	 */
	@Test
	public void keysReleaseInTurnAndSwipesFling() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet2");
		Object canvas = Display.getDisplay(null).getCurrent();
		Phone.key(KeyEvent.KEYCODE_DPAD_UP);
		// A second down on the same key right after Phone.key's release; after 300 ms the canvas
		// still reports the press, so no release followed it.
		send(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		Phone.idle(300);
		assertEquals("Key Pressed:-1", field(canvas, "keyEvent"));
		send(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		send(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		// Both keys are let go 20 ms apart.
		send(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
		Phone.idle(300);
		send(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		Phone.idle(100);
		// A fresh press is reported only if both earlier keys were released.
		assertEquals("Key Pressed:-1", field(canvas, "keyEvent"));

		final float[] flung = new float[1];
		// Records the horizontal velocity and claims the gesture only when it is non-zero.
		SimpleGestureEventListener heard = (e1, e2, vx, vy) -> (flung[0] = vx) != 0;
		VirtualDeviceManager.addSimpleGestureEventListener(heard);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Five events 10 ms apart move the finger 60 pixels each, 240 pixels in 40 ms along
			// one row.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 100 + i * 60, 300, 0);
			Phone.activity.dispatchTouchEvent(e);
			e.recycle();
		}
		VirtualDeviceManager.removeSimpleGestureEventListener(heard);
		assertTrue("velocity " + flung[0], flung[0] > 0);
	}

	static void send(int action, int code) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the 20 ms idle lets the event be handled before
		// the next step.
		Phone.activity.dispatchKeyEvent(new KeyEvent(now, now, action, code, 0));
		Phone.idle(20);
	}

	/** The screen buffer keeps 5-6-5 bit colour. */
	private static void assertNear(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8, 16) separately, each allowed to
		// differ by up to 8 for the bits lost in 5 or 6 bit channels; alpha is not checked.
		for (int shift = 0; shift < 24; shift += 8) {
			int d = ((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF);
			assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), Math.abs(d) < 9);
		}
	}
}
