/*
 * Shows the opening prompt that asks whether music should play, taking the answer from the soft
 * keys or from taps in the bottom corners. Either answer sets BaseCanvas.isplay and opens the
 * menu. When isFirst is true, the screen draws the Kr image instead and ignores keys.
 */
package Lau.show;

import Lau.main.BaseCanvas;
import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowLogo implements ICanvas {

	boolean isFirst = false;
	Image img;
	Midlet mid;

	int time = 0;

	public ShowLogo(Midlet mid) {
		this.mid = mid;
		img = Configg.getImage("Kr");
	}

	public void paint(Graphics g) {
		
		if (!isFirst) {
			g.setColor(0);
			g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
			g.setColor(0xffffff);
			g.drawString("Music on?", Configg.WIDTH >> 1, Configg.CHEIGHT >> 1,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Yes", 10, Configg.CHEIGHT-10, Graphics.LEFT
					| Graphics.BOTTOM);
			g.drawString("No", Configg.WIDTH-10, Configg.CHEIGHT-10, Graphics.RIGHT
					| Graphics.BOTTOM);
			g.setColor(0xff0000);
			g.drawString("Music will be", Configg.WIDTH >> 1,
					(Configg.CHEIGHT >> 1) + Configg.FONT_HEIGHT + 5,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("faster off the speed.", Configg.WIDTH >> 1,
					(Configg.CHEIGHT >> 1) + Configg.FONT_HEIGHT + 10
							+ Configg.FONT_HEIGHT, Graphics.HCENTER
							| Graphics.TOP);
		}		
		else {
			g.setColor(0);
			g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
			g.drawImage(img, Configg.WIDTH/2 - img.getWidth()/2, 350, 0);
		}
	}

	public void keyPressed(int keyCode) {
		if (!isFirst) {
			switch (keyCode) {
			// Right soft turns music off; left soft turns it on and starts playback after the
			// switch to the menu.
			case Configg.KEY_RIGHTSOFT:

				BaseCanvas.isplay = false;
				mid.gotoMenu();
				break;
			case Configg.KEY_LEFTSOFT:
				BaseCanvas.isplay = true;
				mid.gotoMenu();
				Midlet.bCan.playMusic();
				break;
			}
		}

	}

	public void keyReleased(int keyCode) {

	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {
		// Each tap zone is an 80 px square in a bottom corner with exclusive bounds, so a tap at x
		// 0 or on the very edge of the screen does nothing.
		if ((x > 0 && x < 80) && ((y > (Configg.CHEIGHT-80)) && y < Configg.CHEIGHT)) {
			this.keyPressed(Configg.KEY_LEFTSOFT);
		} else if ((x > Configg.WIDTH-80 && x < Configg.WIDTH) && ((y > (Configg.CHEIGHT-80)) && y < Configg.CHEIGHT)) {
			this.keyPressed(Configg.KEY_RIGHTSOFT);
		}

	}

	public void pointerReleased(int x, int y) {
	}

	public void run() {
		// time climbs by one per tick and stops at 40.
		if (time < 40) {
			time++;

		}
	}

}
