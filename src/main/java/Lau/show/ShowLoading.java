/*
 * Runs the level loading sequence one step per frame and shows its progress as a growing bar under
 * a background picture. paint draws the bar for the current loadindex and then calls action.
 * action does one piece of loading work on the shared Midlet and moves loadindex on, so object
 * creation is spread over several frames. The steps advance only while Configg.state is MAIN, and
 * the last step opens the level title screen and resets loadindex to 0.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.npc.Enemy;
import Lau.npc.Player;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowLoading implements ICanvas {
	Image imgBJ, imgLoadkuang, imgLoadtiao;
	public int loadindex;
	Midlet mid;
	/**
	 * This flag marks a load that started a new game: step 1 then builds a fresh main game screen
	 * and step 10 clears the flag.
	 */
	public boolean isfirst = false;

	public ShowLoading(Midlet mid) {
		this.mid = mid;
		imgBJ = Configg.getImage("ui/BJ");
		imgLoadkuang = Configg.getImage("ui/loadkuang");
		imgLoadtiao = Configg.getImage("ui/loadtiao");
		stepWidth = 15;
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.drawImage(imgBJ, Configg.WIDTH >> 1, (Configg.CHEIGHT >> 1)-30,
				Graphics.HCENTER | Graphics.VCENTER);
		g
				.drawImage(imgLoadkuang, Configg.WIDTH >> 1,
						(Configg.CHEIGHT >> 1) + (imgBJ.getHeight() >> 1)+5,
						Graphics.HCENTER | Graphics.TOP);
		// The bar image is revealed by clipping its width to loadindex*stepWidth, 15 px per step,
		// e.g. step 4 shows 60 px.
		g.setClip((Configg.WIDTH >> 1) - (imgLoadtiao.getWidth() >> 1),
				(Configg.CHEIGHT >> 1) + (imgBJ.getHeight() >> 1) + 13,
				loadindex * stepWidth,
				imgLoadtiao.getHeight());
		g.drawImage(imgLoadtiao, Configg.WIDTH >> 1,
				(Configg.CHEIGHT >> 1) + (imgBJ.getHeight() >> 1) + 13,
				Graphics.HCENTER | Graphics.TOP);
		action();
	}

	public void run() {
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

	public void action() {
		switch (Configg.state) {
		case Configg.MAIN:
			switch (loadindex) {
			case 0:
				// A mapindex of 0 starts a new game at map 1, setting i_life to 5, baoxian to 3
				// and the other counters to 0. Any other value moves to the next map and drops the
				// old player and map before step 2 and step 5 rebuild them.
				if (mid.mapindex == 0) {
					mid.mapindex = 1;
					isfirst = true;
					Configg.i_life = 5;
					Configg.baoxian = 3;
					Configg.Integral = 0;
					Configg.level = 0;
					Configg.type = 0;
					Configg.daodanType = 0;
					Configg.DaoLv = 0;
					mid.player = null;
					System.gc();
				} else {
					mid.mapindex++;
					mid.player = null;
					mid.showmap = null;
					System.gc();
					if (mid.main == null) {
						mid.main = new ShowMainGame(mid);
					}
				}
				loadindex = 1;
				break;
			case 1:
				if(isfirst){
					mid.main = new ShowMainGame(mid);
				}
				loadindex = 2;
				break;
			case 2:
				mid.showmap = new ShowMap(mid, 0, mid.mapindex);
				loadindex = 3;
				break;
			case 3:
				loadindex = 4;
				break;
			case 4:
				System.gc();
				loadindex = 5;
				break;
			case 5:				
				mid.player = new Player(mid);
				loadindex = 6;
				break;
			case 6:				 
				mid.enemy = new Enemy(mid,mid.mapindex);
				loadindex = 7;				
				break;			
			// Steps 8 and 9 are skipped, so the bar jumps from 105 px to 150 px on the final step.
			case 7:
				loadindex = 10;
				break;
			case 10:
				mid.gotoLVName();
				if(isfirst){
					isfirst = false;
				}
				loadindex = 0;
				break;
			}
			break;
		}
	}

	int stepWidth;
}
