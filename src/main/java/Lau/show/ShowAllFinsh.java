/*
 * Shows a centered completion image; any key returns to the menu and sets mid.mapindex back to 0,
 * while touch input does nothing.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowAllFinsh implements ICanvas {

	Midlet	mid;
	Image	img;

	public ShowAllFinsh( Midlet mi ) {
		mid = mi;
		img = Configg.getImage( "ui/allfinsh" );
	}

	/**
	 * Every key code is handled the same way.
	 */
	public void keyPressed( int keyCode ) {
		mid.gotoMenu();
		mid.mapindex = 0;
	}

	public void keyReleased( int keyCode ) {

	}

	public void paint( Graphics g ) {

		g.drawImage( img, Configg.WIDTH >> 1, Configg.CHEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER );

	}

	public void run() {

	}

	public void pointerPressed( int x, int y ) {

	}

	public void pointerReleased( int x, int y ) {

	}

	public void pointerDragged( int x, int y ) {

	}

}
