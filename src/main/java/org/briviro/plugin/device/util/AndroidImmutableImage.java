package org.briviro.plugin.device.util;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

/**
 * An immutable Image: a decoded or transformed bitmap, or a copy of a mutable image.
 */
public class AndroidImmutableImage extends Image {

	private final Bitmap bitmap;

	public AndroidImmutableImage(Bitmap bitmap) {
		// Keeps the given bitmap itself; later drawing on that bitmap shows in this image.
		this.bitmap = bitmap;
	}

	/** A copy of the mutable image's current pixels. */
	public AndroidImmutableImage(AndroidMutableImage source) {
		// The copy is immutable, so later drawing on the source does not show here.
		bitmap = source.getBitmap().copy(source.getBitmap().getConfig(), false);
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public boolean isMutable() {
		return false;
	}
}
