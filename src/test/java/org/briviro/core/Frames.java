package org.briviro.core;

import Lau.main.ICanvas;
import Lau.main.Midlet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** The running game's screen, and what its frames show. */
public final class Frames {

	public static Midlet midlet() {
		return (Midlet) JavaApplicationManager.getInstance().getCurrentMIDlet().midlet;
	}

	static ICanvas current() {
		return Midlet.bCan.getIcan();
	}

	public interface Check {
		boolean holds() throws Exception;
	}

	/** Lets the app run until cond holds, for at most ms; whether it held. */
	public static boolean until(long ms, Check cond) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			if (cond.holds()) {
				return true;
			}
			Phone.idle(10);
		}
		// One more check after time runs out, so a condition met during the last idle still
		// counts.
		return cond.holds();
	}

	/** Whether pixel p has colour c, give or take what PNG8 art's palette changes. */
	static boolean near(int p, int c) {
		for (int s = 0; s < 32; s += 8) {
			// Every byte is compared, alpha too. Against 0xff2050c0, the pixel 0xff2458c4 passes
			// (off by 4, 8 and 4), but any byte 9 off fails.
			if (Math.abs((p >>> s & 255) - (c >>> s & 255)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** Whether colour c shows anywhere in the rectangle (l, t)-(r, b) of frame f. */
	public static boolean has(Bitmap f, int l, int t, int r, int b, int c) {
		// The rectangle is half-open: columns r and rows b are not looked at.
		for (int y = t; y < b; y++) {
			for (int x = l; x < r; x++) {
				if (f.getPixel(x, y) == c) {
					return true;
				}
			}
		}
		return false;
	}

	/** Pixels of colour c in the play area above the bottom bar (y < 567). */
	static int count(Bitmap f, int c) {
		int n = 0;
		// Every second pixel on both axes, a quarter of the area, so n is about a quarter of the
		// matching pixels.
		for (int y = 0; y < 567; y += 2) {
			for (int x = 0; x < f.getWidth(); x += 2) {
				n += near(f.getPixel(x, y), c) ? 1 : 0;
			}
		}
		return n;
	}

	/** Whether the opaque pixels of region (sx, sy, w, h) of an asset image show at (x, y). */
	static boolean shows(Bitmap f, String asset, int sx, int sy, int w, int h, int x, int y)
			throws IOException {
		Bitmap a = BitmapFactory.decodeStream(Phone.activity.getAssets().open(asset));
		int opaque = 0;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int p = a.getPixel(sx + i, sy + j);
				// Only fully opaque asset pixels have to match, and they have to match exactly.
				// All other pixels are skipped.
				if (p >>> 24 == 255) {
					opaque++;
					if (f.getPixel(x + i, y + j) != p) {
						return false;
					}
				}
			}
		}
		// A region with no opaque pixel gives false, so an all-transparent slice never passes.
		return opaque > 0;
	}
}
