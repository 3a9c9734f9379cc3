package org.briviro.util;

/**
 * A rectangle in screen-buffer pixels; right and bottom are exclusive.
 */
public class Rect {

	/**
	 * Width is right - left, e.g. left 10 and right 30 is 20 pixels wide.
	 */
	public int left;

	public int top;

	public int right;

	public int bottom;
}
