/*
 * Shows the music settings screen with English labels. The left soft, fire and 5 keys toggle the
 * shared BaseCanvas.isplay flag and start or stop music through Midlet.bCan to match it. The right
 * soft key returns to whichever screen Configg.state names, and 80 px boxes in the bottom corners
 * stand in for both soft keys.
 */
package Lau.show;

import Lau.main.BaseCanvas;
import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;

public class ShowSet implements ICanvas{
	
	Midlet mid;
	
	public ShowSet(Midlet mi) 
	{
		mid=mi;
	}

	@Override
	public void keyPressed(int keyCode) 
	{
		switch(keyCode){
		case Configg.KEY_LEFTSOFT:
		case Configg.KEY_FIRE:
		case Configg.KEY_NUM5:		
			// Toggling before the branch means music is stopped when the new value is false and
			// started when it is true.
			BaseCanvas.isplay=!BaseCanvas.isplay;
			if(!BaseCanvas.isplay){
				Midlet.bCan.stopMusic();
			}else{
				Midlet.bCan.playMusic();
			}
			break;
		case Configg.KEY_RIGHTSOFT:
			// 返回到进入本界面之前的状态
			switch(Configg.state){
			case Configg.MENU:
				mid.gotoMenu();
				break;
			case Configg.MAIN:
				mid.gotoMain();
				break;
			case Configg.PAUSE:
				mid.gotoPause();
				break;
			}
		}
		
	}

	@Override
	public void keyReleased(int keyCode) 
	{
		
	}

	@Override
	public void paint(Graphics g) 
	{
		
		g.setFont(Configg.FONT_LARGE);
		g.setColor(0);
		g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.setColor(0xffffffff);
		// The headline is chosen from isplay on every frame and centred just above mid-height by
		// one font height plus 5 px.
		if(!BaseCanvas.isplay){
			g.drawString("Music Off", Configg.WIDTH>>1, (Configg.CHEIGHT>>1)-Configg.FONT_HEIGHT-5, Graphics.HCENTER|Graphics.TOP);
		}else{
			g.drawString("Music On", Configg.WIDTH>>1, (Configg.CHEIGHT>>1)-Configg.FONT_HEIGHT-5, Graphics.HCENTER|Graphics.TOP);
		}
		g.drawString("Music ON/OFF", 10, Configg.CHEIGHT-10, Graphics.LEFT|Graphics.BOTTOM);
		g.drawString("Back", Configg.WIDTH-10, Configg.CHEIGHT-10, Graphics.RIGHT|Graphics.BOTTOM);
	}

	@Override
	public void run() 
	{
		
	}

	@Override
	public void pointerDragged(int x, int y) {
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Taps are routed through keyPressed so both input paths share one toggle and return
		// logic.
		if((x>0&&x<80)&&(y>Configg.CHEIGHT-80&&y<Configg.CHEIGHT)){
			keyPressed(Configg.KEY_LEFTSOFT);
		}else if((x>Configg.WIDTH-80&&x<Configg.WIDTH)&&(y>Configg.CHEIGHT-80&&y<Configg.CHEIGHT)){
			keyPressed(Configg.KEY_RIGHTSOFT);
		}
	}

	@Override
	public void pointerReleased(int x, int y) 
	{
		
	}
}
