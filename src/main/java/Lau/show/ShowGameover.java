/*
 * Shows the game-over screen: a full-screen image with a second image centered on it, drawn over a
 * black fill. Each paint clears the player's isDead flag, and any key or touch returns to the
 * menu.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowGameover implements ICanvas {
	Midlet		mid;
	
	Image		img1,img2;
	SpriteX		sp;

	public ShowGameover( Midlet mi ) {
		mid = mi;
		img1=Configg.getImage("gameover");
		img2=Configg.getImage("over");
		sp = new SpriteX("/eff.sprite", "/eff.png");
		sp.setAction((byte)0);
		sp.setVisible(true);
	}
	
	public void keyPressed( int keyCode ) {
			mid.gotoMenu();
	}
	
	
	public void keyReleased( int keyCode ) {

	}
	
	public void paint(Graphics g) {
		g.setColor( 0 );
		g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );
		g.drawImage(img1, 0, 0, 0);
		g.drawImage(img2,  Configg.WIDTH >> 1, Configg.CHEIGHT>>1,  Graphics.HCENTER | Graphics.VCENTER);
		// This runs on every paint, so the flag is cleared again while this screen is shown.
		mid.getPlayer().isDead = false;
	
	}
	public void run() {
	}

	public void pointerPressed(int x, int y) {
		mid.gotoMenu();
	}
	
	public void pointerReleased(int x, int y) {


	}

	public void pointerDragged(int x, int y) {

	}
}
