package javax.microedition.lcdui;

import android.graphics.Bitmap;

import java.io.IOException;

import org.briviro.core.DeviceManager;

/**
 * An image held in an Android Bitmap. The factories hand on to the device, which gives mutable or
 * immutable images (org.briviro.plugin.device.util).
 */
public abstract class Image {

	/** Loads an image resource, e.g. "/ui/num.png" from the APK assets. */
	public static Image createImage(String name) throws IOException {
		// The device resolves the name and decodes the resource.
		return DeviceManager.device.createImage(name);
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		return DeviceManager.device.createImage(imageData, imageOffset, imageLength);
	}

	/** A new mutable image, opaque white. */
	public static Image createImage(int width, int height) {
		// 0xFFFFFFFF is alpha 0xFF with white RGB, so every pixel starts opaque white.
		return DeviceManager.device.createImage(width, height, false, 0xFFFFFFFF);
	}

	public static Image createImage(Image image, int x, int y, int width, int height,
			int transform) {
		// transform is one of the Sprite.TRANS_ constants.
		return DeviceManager.device.createImage(image, x, y, width, height, transform);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return DeviceManager.device.createRGBImage(rgb, width, height, processAlpha);
	}

	/** The bitmap that holds the pixels. */
	public abstract Bitmap getBitmap();

	public abstract boolean isMutable();

	/**
	 * A Graphics that draws into the image; only a mutable image has one.
	 */
	public Graphics getGraphics() {
		// Mutable images override this; an immutable one throws.
		throw new IllegalStateException("Image is immutable");
	}

	public int getWidth() {
		// Width and height are the bitmap's, in pixels.
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}

	/** Copies the region's pixels as 0xAARRGGBB into rgbData. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height) {
		// Bitmap.getPixels throws when the region lies outside the bitmap or rgbData is too short
		// for it.
		getBitmap().getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
