package org.briviro.plugin.device.util;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A mutable Image: a bitmap that its Graphics draw into.
 */
public class AndroidMutableImage extends Image {

	private final Bitmap bitmap;

	/**
	 * A width x height image filled with fillColor (0xAARRGGBB); without alpha it is opaque.
	 */
	public AndroidMutableImage(int width, int height, boolean withAlpha, int fillColor) {
		// ARGB_8888 even without alpha, so pixels always read back as full 0xAARRGGBB.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Without alpha the fill is forced opaque, e.g. 0xFFFFFF becomes 0xFFFFFFFF.
		bitmap.eraseColor(withAlpha ? fillColor : 0xFF000000 | fillColor);
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public Graphics getGraphics() {
		// Each call returns a fresh Graphics with the default colour, font and clip.
		return new AndroidDisplayGraphics(bitmap);
	}
}
