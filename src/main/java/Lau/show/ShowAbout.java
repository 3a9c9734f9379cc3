/*
 * Draws the about screen on black: a ShowContent text box, a title, three centered lines and a
 * Back label in the bottom-right corner. Up and down keys scroll the text box, the right soft key
 * returns to the menu, and touches in the bottom 80-pixel corners are turned into soft-key
 * presses.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;

public class ShowAbout implements ICanvas {
	public String[]	aboutText	= { "", };

	Midlet			mid;
	ShowContent		showabout;

	public ShowAbout( Midlet mi ) {
		mid = mi;
		// The box starts below the title line and leaves room above the bottom edge for the Back
		// label.
		showabout = new ShowContent( aboutText, 10, Configg.FONT_HEIGHT + 10, Configg.WIDTH - 20, Configg.CHEIGHT - 20
		        - Configg.FONT_HEIGHT - 5 );
	}

	public void paint( Graphics g ) {
		g.setColor( 0 );
		g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );

		g.setFont( Configg.FONT_LARGE );
		g.setColor( 0xFFFFFF );
		showabout.paint( g );

		g.setColor( 0xFFFFFF );
		g.drawString( "About:", Configg.WIDTH >> 1, 10, Graphics.TOP | Graphics.HCENTER );

		g.drawString( "Sample Games Studio", Configg.WIDTH >> 1, Configg.HEIGHT / 2, Graphics.VCENTER
		        | Graphics.HCENTER );
		g.drawString( "Demo Software Group", Configg.WIDTH >> 1, Configg.HEIGHT / 2 + 50,
		        Graphics.VCENTER | Graphics.HCENTER );
		g.drawString( "Phone:555-0100", Configg.WIDTH >> 1, Configg.HEIGHT / 2 + 100, Graphics.VCENTER
		        | Graphics.HCENTER );

		g.drawString( "Back", Configg.WIDTH - 10, Configg.CHEIGHT - 10, Graphics.BOTTOM | Graphics.RIGHT );

	}

	public void keyPressed( int keyCode ) {
		switch( keyCode ) {
		case Configg.KEY_DOWN:
		case Configg.KEY_NUM8:
		case Configg.KEY_UP:
		case Configg.KEY_NUM2:
			showabout.keyPressed( keyCode );
			break;
		case Configg.KEY_RIGHTSOFT:
			mid.gotoMenu();
			break;
		}
	}

	public void keyReleased( int keyCode ) {

	}

	public void run() {

	}

	public void pointerPressed( int x, int y ) {
		// The bottom-left 80 by 80 corner maps to the left soft key, which the switch in
		// keyPressed has no case for; the bottom-right corner maps to Back.
		if( x > 0 && x < 80 && y > Configg.CHEIGHT - 80 && y < Configg.CHEIGHT ) {
			keyPressed( Configg.KEY_LEFTSOFT );
		} else if( x > Configg.WIDTH - 80 && x < Configg.WIDTH && y > Configg.CHEIGHT - 80 && y < Configg.CHEIGHT ) {
			keyPressed( Configg.KEY_RIGHTSOFT );
		}
	}
	public void pointerReleased( int x, int y ) {

	}

	public void pointerDragged( int x, int y ) {

	}

}
