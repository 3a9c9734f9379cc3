/*
 * Shows a level title as two digits separated by an image on a black screen, then hands the
 * display to the main game screen after a countdown. The constructor turns mid.mapindex into the
 * two digits once, paint reads them every frame, and run counts down the ticks until the switch.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowLVName implements ICanvas {
	Image imgnum;
	/**
	 * These are the left and right title digits, and both stay 0 for a mapindex outside 0–8.
	 */
	int[] digits = new int[2];
	Image imgA;
	int time = 40;
	Midlet mid;
	final int DIGIT_W;
	public ShowLVName(Midlet mid) {
		super();
		imgnum = Configg.getImage("lv/lvNum");
		// lvNum is a strip of ten equal glyphs, so one digit is a tenth of its width; e.g. 200 px
		// wide gives DIGIT_W 20.
		DIGIT_W = imgnum.getWidth() / 10;
		imgA = Configg.getImage("lv/lvA");
		this.mid = mid;
		// Maps 1–4 show as 1-1 to 1-4 and maps 5–8 as 2-1 to 2-4, so mapindex 6 gives digits 2 and
		// 6-4=2; map 0 also shows as 1-1.
		switch (mid.mapindex) {
		case 0:
			digits[0] = 1;
			digits[1] = 1;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			digits[0] = 1;
			digits[1] = mid.mapindex;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			digits[0] = 2;
			digits[1] = mid.mapindex-4;
			break;
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.setColor(0xffffff);
		// The clip is one glyph wide, so shifting the strip left by digit*DIGIT_W leaves only
		// that digit visible.
		g.setClip(
				(Configg.WIDTH >> 1) - imgA.getWidth() - 5
						- (DIGIT_W >> 1),
				Configg.CHEIGHT >> 1, DIGIT_W,
				imgnum.getHeight());
		g.drawImage(imgnum, (Configg.WIDTH >> 1) - imgA.getWidth()
				- 5 - digits[0] * DIGIT_W
				- (DIGIT_W >> 1), Configg.CHEIGHT >> 1,
				Graphics.TOP | Graphics.LEFT);
		// The full clip must be restored first, or the separator would be cut down to the first
		// digit's one-glyph slot.
		g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.drawImage(imgA, (Configg.WIDTH >> 1) - (DIGIT_W >> 1),
				(Configg.CHEIGHT >> 1) + (imgnum.getHeight() >> 1),
				Graphics.TOP | Graphics.LEFT);
		
		g.setClip(
				(Configg.WIDTH >> 1) + imgA.getWidth() + 5
						- (DIGIT_W >> 1),
				Configg.CHEIGHT >> 1, DIGIT_W,
				imgnum.getHeight());
		g.drawImage(imgnum, (Configg.WIDTH >> 1) + imgA.getWidth()
				+5 - digits[1] * DIGIT_W
				- (DIGIT_W >> 1), Configg.CHEIGHT >> 1,
				Graphics.TOP | Graphics.LEFT);
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {

	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void run() {
		time--;
		// This fires on the 40th call, because time starts at 40 and drops by one each tick.
		if(time==0){
			Midlet.bCan.setIcan(mid.main);
		}
	}
}
