/*
 * Plays the level intro animation on a black screen, one frame per paint, with no key or touch
 * response. When run sees the last frame, it sets Configg.state to MAIN, starts loading through
 * mid and resets mid's isTalk, isNext and is flags.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;

public class ShowLVHead implements ICanvas {

	byte	index	= 0;
	Midlet	mid;
	SpriteX	sp;

	public ShowLVHead( Midlet mi ) {
		mid = mi;
		sp = new SpriteX( "/lvhead.sprite", "/lvhead.png" );
		sp.setPosition( 0, 0 );
		sp.setAction( (byte)0 );
	}

	public void keyPressed( int keyCode ) {

	}

	public void pointerPressed( int x, int y ) {

	}
	
	public void keyReleased( int keyCode ) {

	}

	public void paint( Graphics g ) {
			g.setColor( 0 );
			g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );
			g.setColor( 0xff0000 );
			sp.nextFrame();
			sp.paint( g );
		
	}

	

	public void run() {
		if( sp != null ) {
			if( sp.getFrame() == sp.getSequenceLength() - 1 ) {
				Configg.state=Configg.MAIN;
				mid.gotoLoad();
				mid.isTalk=false;
				mid.isNext=false;
				mid.is=true;
			}
		}
	}


	public void pointerReleased(int x, int y) {

	}

	public void pointerDragged(int x, int y) {

	}

}
