package javax.microedition.lcdui;

/**
 * Draws on the screen buffer or on a mutable Image. Anchors: a horizontal (LEFT, HCENTER, RIGHT)
 * and a vertical (TOP, VCENTER, BOTTOM) constant ORed together; 0 means TOP | LEFT.
 */
public abstract class Graphics {

	/**
	 * Anchor bits; HCENTER | BOTTOM is 33.
	 */
	public static final int HCENTER = 1;

	public static final int VCENTER = 2;

	public static final int LEFT = 4;

	public static final int RIGHT = 8;

	public static final int TOP = 16;

	public static final int BOTTOM = 32;

	/** Sets the drawing colour, 0xRRGGBB. */
	public abstract void setColor(int rgb);

	public void setColor(int red, int green, int blue) {
		// Each part must be 0 to 255 or it spills into the next: (255, 128, 0) gives 0xFF8000.
		setColor((red << 16) | (green << 8) | blue);
	}

	/** Sets the text font; null means the default font. */
	public abstract void setFont(Font font);

	public abstract Font getFont();

	/** Replaces the clip with the given rectangle. */
	public abstract void setClip(int x, int y, int width, int height);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawImage(Image img, int x, int y, int anchor);

	public abstract void drawString(String str, int x, int y, int anchor);

	public void drawChar(char character, int x, int y, int anchor) {
		// A character is drawn as a one-character string, with the same anchor rules.
		drawString(String.valueOf(character), x, y, anchor);
	}

	/**
	 * Resets the colour (black), the font (default) and the clip (whole target) before a newly shown
	 * Canvas is painted.
	 */
	public abstract void resetGraphics();
}
