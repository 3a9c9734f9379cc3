package org.briviro.plugin.device.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A MIDP Graphics that draws on an Android Bitmap (the device's screen buffer or a mutable image)
 * with android.graphics.
 */
public class AndroidDisplayGraphics extends Graphics {

	private final Canvas canvas;

	private final int width;

	private final int height;

	/** Paint for shapes. */
	private final Paint paint = new Paint();

	/** Paint for text: the current font's paint in the current colour. */
	private final Paint textPaint = new Paint();

	private Font font;

	/**
	 * Canvas needs a mutable bitmap, else it throws IllegalStateException.
	 */
	public AndroidDisplayGraphics(Bitmap target) {
		// Shapes cover whole pixels, as on the phone.
		paint.setAntiAlias(false);
		canvas = new Canvas(target);
		width = target.getWidth();
		height = target.getHeight();
		resetGraphics();
	}

	@Override
	public void resetGraphics() {
		// Defaults: opaque black, default font, and a clip over the whole bitmap.
		setColor(0);
		setFont(null);
		setClip(0, 0, width, height);
	}

	@Override
	public void setColor(int rgb) {
		// MIDP colours are 0xRRGGBB; alpha is forced opaque, so e.g. 0x123456 paints 0xFF123456.
		paint.setColor(0xFF000000 | rgb);
		textPaint.setColor(paint.getColor());
	}

	@Override
	public void setFont(Font font) {
		this.font = font != null ? font : Font.getDefaultFont();
		// set copies every setting of the font's paint, colour included, so the colour is put back
		// after it.
		textPaint.set(this.font.getPaint());
		textPaint.setColor(paint.getColor());
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		// The canvas's first saved state has no clip; the new clip is set on a fresh save of it.
		canvas.restoreToCount(1);
		canvas.save();
		// MIDP gives width and height; Android takes right and bottom, exclusive.
		canvas.clipRect(x, y, x + width, y + height);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		// Android leaves out the end point; MIDP draws it.
		canvas.drawLine(x1, y1, x2, y2, paint);
		canvas.drawPoint(x2, y2, paint);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		// Fills x..x+width-1; e.g. fillRect(1, 1, 2, 1) sets pixels (1,1) and (2,1).
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap bitmap = img.getBitmap();
		// The anchor moves the top-left corner; e.g. a 4x2 image with HCENTER|VCENTER at (10,10)
		// starts at (8,9).
		canvas.drawBitmap(bitmap, x - offset(anchor, HCENTER, RIGHT, bitmap.getWidth()),
				y - offset(anchor, VCENTER, BOTTOM, bitmap.getHeight()), null);
	}

	@Override
	public void drawString(String str, int x, int y, int anchor) {
		// top is the text box's top edge; drawText wants the baseline, hence the baseline offset.
		int top = y - offset(anchor, VCENTER, BOTTOM, font.getHeight());
		canvas.drawText(str, x - offset(anchor, HCENTER, RIGHT, font.stringWidth(str)),
				top + font.getBaselinePosition(), textPaint);
	}

	/**
	 * How far the anchor point lies from the left (or top) edge of something size pixels long.
	 */
	private static int offset(int anchor, int center, int end, int size) {
		// HCENTER or VCENTER wins over RIGHT or BOTTOM; odd sizes round down, e.g. 5 gives 2; LEFT
		// or TOP gives 0.
		if ((anchor & center) != 0) {
			return size / 2;
		}
		return (anchor & end) != 0 ? size : 0;
	}
}
