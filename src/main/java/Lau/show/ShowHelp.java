/*
 * Shows the help text in a ShowContent box with a Back label. Up and down keys scroll by lines
 * through ShowContent, touch drags move the box's y directly, and the right soft key, pressed or
 * touched in the bottom-right 80-pixel corner, leaves according to Configg.state.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;

public class ShowHelp implements ICanvas {

	public String[]	helpText	= { "Help", "props article --", "Some players defeat enemies will drop props. props into the following seven:", "Red Power: the role of the main arms can pick up after the change is shrapnel, and can enhance the level of the main weapons. ",
	        "Yellow energy: the role of the main weapons can pick up changes in the post-burst shells, and can enhance the level of the main weapons. ", "Blue Energy: the role of the main weapons can pick up changes after the pulse bombs, and can enhance the level of the main weapons. ", "H-type missile: the role of vice can pick up weapons after the change is linear missiles and weapons to enhance the level of vice. ", "M-type missile: the role of vice can pick up weapons after the change of the scattering-type missiles and weapons to enhance the level of vice. ",
	        "R-type missile: the role of vice can pick up weapons after the change to track the missile and weapons to enhance the level of vice. ", "Super Weapons: the role of picking up after the super-store to increase their number of weapons. ", "Operating articles -->", "points outside the operation:", "outside the operating level for the entire touch. according to their needs to select the appropriate option to it. ", "barriers in the operation:", "Touch the bottom left of the screen 4 arrow keys to control the aircraft down and move around. ", "Players press the screen lower right<B>will be launched after the super weapons. ", "Super weapon is incredibly powerful, and launched when the state itself is completely invincible. ", "Press the screen under the Founder of the<menu>system menu can be retrieved. ",
	        "After that, you can be based on the options you want to touch choose. ", };

	/**
	 * The last touch y seen during a drag; -1 means no drag is in progress.
	 */
	int				startY	= -1;

	Midlet			mid;
	ShowContent		showhelp;

	public ShowHelp( Midlet mi ) {
		mid = mi;
		// The 1500-pixel height holds 75 lines at a 20-pixel line height, far more than the screen
		// shows, so the box is moved by dragging its y.
		showhelp = new ShowContent( helpText, 10, Configg.FONT_HEIGHT + 10, Configg.WIDTH - 20, 1500 );
	}

	public void paint( Graphics g ) {
		g.setColor( 0 );
		g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );

		g.setFont( Configg.FONT_LARGE );
		g.setColor( 0xFFFFFF );
		showhelp.paint( g );

		g.setColor( 0xFFFFFF );
		g.drawString( "Back", Configg.WIDTH - 10, Configg.CHEIGHT - 10, Graphics.BOTTOM | Graphics.RIGHT );

	}

	public void keyPressed( int keyCode ) {
		switch( keyCode ) {
		case Configg.KEY_DOWN:
		case Configg.KEY_NUM8:
		case Configg.KEY_UP:
		case Configg.KEY_NUM2:
			showhelp.keyPressed( keyCode );
			break;
		case Configg.KEY_RIGHTSOFT:
			// Back goes to the menu from MENU and to the game from MAIN; in other states it
			// does nothing.
			switch( Configg.state ) {
			case Configg.MENU:
				mid.gotoMenu();
				break;
			case Configg.MAIN:
				mid.gotoMain();
				break;
			}
			break;
		}
	}

	public void keyReleased( int keyCode ) {

	}

	public void run() {

	}

	public void pointerPressed( int x, int y ) {
		if( x > 0 && x < 80 && y > Configg.CHEIGHT - 80 && y < Configg.CHEIGHT ) {
			keyPressed( Configg.KEY_LEFTSOFT );
		} else if( x > Configg.WIDTH - 80 && x < Configg.WIDTH && y > Configg.CHEIGHT - 80 && y < Configg.CHEIGHT ) {
			keyPressed( Configg.KEY_RIGHTSOFT );
		}
	}

	public void pointerReleased( int x, int y ) {
		// Ends the drag so the next one starts from its own first point.
		startY=-1;
	}

	public void pointerDragged( int x, int y ) {
		// The first event of a drag only records the start point, so it moves nothing.
		if( startY == -1 ) {
			startY = y;
		}
		if( y < startY ) {
			// Dragging up moves the text up only while its bottom, y + downy, is still below the
			// original top upy.
			if( showhelp.y + showhelp.downy > showhelp.upy ) {
				showhelp.y -= ( startY - y );
			}

		} else {
			// Dragging down stops once the top is within three font heights plus 10 of the screen
			// bottom.
			if( showhelp.y < Configg.CHEIGHT - Configg.FONT_HEIGHT * 3 - 10 ) {
				showhelp.y += ( y - startY );
			}

		}
		// Each event moves by the change since the previous event; a drag from 300 to 290 moves
		// the box up 10.
		startY = y;
	}

}
