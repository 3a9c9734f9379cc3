package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text font, measured with an Android Paint, so it works before any display exists. All faces
 * use the system typeface; the sizes small, medium and large are 16, 20 and 24 screen-buffer pixels
 * (the game's screen is 480x854).
 */
public final class Font {

	/**
	 * Small 8 and large 16 follow MIDP; any other size, medium 0 among them, gets 20 pixels.
	 */
	public static final int SIZE_SMALL = 8;

	public static final int SIZE_LARGE = 16;

	/**
	 * Plain style at medium size.
	 */
	private static final Font DEFAULT_FONT = new Font(0, 0);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final int height;

	private final int baseline;

	private Font(int style, int size) {
		// MIDP's STYLE_BOLD and STYLE_ITALIC have the values of Typeface.BOLD and ITALIC.
		paint.setTypeface(Typeface.defaultFromStyle(style & Typeface.BOLD_ITALIC));
		paint.setTextSize(size == SIZE_SMALL ? 16 : size == SIZE_LARGE ? 24 : 20);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Android gives ascent as a negative offset: ascent -19 and descent 5 make height 24 and
		// baseline 19.
		height = metrics.descent - metrics.ascent;
		baseline = -metrics.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		// The face is ignored, and every call makes a new Font.
		return new Font(style, size);
	}

	public static Font getDefaultFont() {
		return DEFAULT_FONT;
	}

	public int getHeight() {
		return height;
	}

	/** Distance from the top of the text to its baseline. */
	public int getBaselinePosition() {
		return baseline;
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		// Rounded up, so 10.2 pixels counts as 11.
		return (int) Math.ceil(paint.measureText(str));
	}

	/** The paint with this font's typeface and size; Graphics copies it to draw text. */
	public Paint getPaint() {
		return paint;
	}
}
