/*
 * Defines one game screen: per-tick logic, drawing, and touch and key input, all forwarded by
 * BaseCanvas.
 */
package Lau.main;

import javax.microedition.lcdui.Graphics;

public interface ICanvas {

	public void run();

	public void paint(Graphics g);

	public void pointerDragged(int x, int y);

	public void keyPressed(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void keyReleased(int keyCode);

}
