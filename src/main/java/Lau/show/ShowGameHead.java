/*
 * Plays the opening story as five timed pages, each with text in a 60-pixel strip at the bottom
 * and, on some pages, a picture and sprite effects. run counts ticks and advances index once time
 * passes max, clearing img so paint loads that page's picture on demand; paint draws whatever
 * index holds. On the last page, run waits for the sp animation to reach its final frame and then
 * goes to the menu, and any key or touch skips straight to the menu.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowGameHead implements ICanvas {

	byte				index	= 0;
	/**
	 * A '$' marks a forced line break for drawMessage.
	 */
	String[]			pages		= { "人类$究竟为何存在于这个世界", "持续的战争，无尽的掠夺", "人类的文明即将毁于一旦", "但是", "还有最后一颗希望的流星$在黑暗中闪耀着", };
	/**
	 * Index of the last page; run stops advancing there.
	 */
	final int			MAXINDEX	= 4;
	private int			MAXLINES	= 0;
	private int			skipLineNumber = 0;
	Midlet				mid;
	int					time=0;
	final int			max		= 70;
	SpriteX				sp;
	SpriteX				eff;
	Image				img;

	public ShowGameHead( Midlet mi ) {
		mid = mi;
		sp = new SpriteX( "/head/head4.sprite", "/lvhead.png" );
		sp.setPosition( 0, 0 );
		eff = new SpriteX( "/eff.sprite", "/eff.png" );
		eff.setAction( (byte)1 );
		// This image is discarded by run before page 1, which then reloads head/head1 itself.
		img = Configg.getImage( "head/head1" );
	}

	public void keyPressed( int keyCode ) {
		
			mid.gotoMenu();
	}
	public void pointerPressed(int x, int y) {
		mid.gotoMenu();
	}

	public void keyReleased( int keyCode ) {

	}

	public void paint( Graphics g ) {
		g.setColor( 0 );
		g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );

		switch( index ) {
		case 0:
			g.setColor( 0 );
			g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );
			this.drawMessage( g, pages[index], 5, Configg.CHEIGHT - 60, Configg.WIDTH - 10, 60, 0xFFFFFF );
			break;
		case 1:
			if( img == null ) {
				img = Configg.getImage( "head/head" + index );
			}
			g.drawImage( img, 0, 0, 0 );
			this.drawMessage( g, pages[index], 5, Configg.CHEIGHT - 60, Configg.WIDTH - 10, 60, 0xFFFFFF );
			// When time equals 63, the effect switches to action 0 from its first frame; at other
			// times it runs action 1.
			if( time == 63 ) {
				if( eff.getAction() != 0 ) {
					eff.setAction( (byte)0 );
					eff.setVisible( true );
					eff.setFrame( (byte)0 );
				}
			}else{
				if( eff.getAction() != 1 ) {
					eff.setAction( (byte)1 );
					eff.setVisible( true );
				}
			}
			if( eff.getFrame() == eff.getSequenceLength() - 1 ) {
				eff.setVisible( false );
			}
			// The effect advances only when Midlet.bCan.i_num is a multiple of 3, so it runs at a
			// third of that count's rate.
			if( Midlet.bCan.i_num % 3 == 0 ) {
				eff.nextFrame();
			}
			eff.paint( g );
			break;
		case 2:
			if( img == null ) {
				img = Configg.getImage( "head/head" + index );
			}
			g.drawImage( img, 0, 0, 0 );
			this.drawMessage( g, pages[index], 5, Configg.CHEIGHT - 60, Configg.WIDTH - 10, 60, 0xFFFFFF );
			if( time == 63 ) {
				if( eff.getAction() != 0 ) {
					eff.setAction( (byte)0 );
					eff.setVisible( true );
					eff.setFrame( (byte)0 );
				}
			}else{
				if( eff.getAction() != 1 ) {
					eff.setAction( (byte)1 );
					eff.setVisible( true );
				}
			}
			if( eff.getFrame() == eff.getSequenceLength() - 1 ) {
				eff.setVisible( false );
			}
			if( Midlet.bCan.i_num % 3 == 0 ) {
				eff.nextFrame();
			}
			eff.paint( g );
			break;

		case 3:
			g.setColor( 0 );
			g.fillRect( 0, 0, Configg.WIDTH, Configg.CHEIGHT );
			this.drawMessage( g, pages[index], 5, Configg.CHEIGHT - 60, Configg.WIDTH - 10, 60, 0xFFFFFF );
			break;
		case 4:
			if( img == null ) {
				img = Configg.getImage( "head/head" + index );
			}
			g.drawImage( img, 0, 0, 0 );
			sp.nextFrame();
			sp.paint( g );
			this.drawMessage( g, pages[index], 5, Configg.CHEIGHT - 60, Configg.WIDTH - 10, 60, 0xFFFFFF );
			// Page 4 has no timed switch and keeps action 1.
			if( eff.getAction() != 1 ) {
				eff.setAction( (byte)1 );
				eff.setVisible( true );
			}
			if( eff.getFrame() == eff.getSequenceLength() - 1 ) {
				eff.setVisible( false );
			}
			if( Midlet.bCan.i_num % 3 == 0 ) {
				eff.nextFrame();
			}
			eff.paint( g );
			break;

		}
		g.setColor( 0xff0000 );
		g.drawString( "按任意键跳过!", Configg.WIDTH >> 1, 0, Graphics.TOP | Graphics.HCENTER );

	}

	// '$' in the text forces a line break
	public void drawMessage( Graphics g, String strs, int x, int y, int w, int h, int color ) {
		// Unlike ShowContent, this wraps against the right edge x + w and always uses
		// Configg.FONT_LARGE; with the 60-pixel strip, MAXLINES is 60 divided by the line height.
		Font currentFont = Configg.FONT_LARGE;
		g.setColor( color );
		g.setFont( currentFont );
		int lineHeight = currentFont.getHeight();
		MAXLINES = h / lineHeight;
		int lineNumber = 0;
		int offsetX = x;
		for( int j = 0; j < strs.length(); j++ ) {
			int charWidth = currentFont.charWidth( strs.charAt( j ) );
			// A '$' starts a new line; its width is subtracted below and added back at the end of
			// the step, so the next character starts at x.
			if( strs.charAt( j ) == '$' ) {
				lineNumber++;
				if( lineNumber - skipLineNumber >= MAXLINES ) {
					break;
				}
				offsetX = x;
			}

			if( offsetX + charWidth > x + w ) {
				lineNumber++;
				if( lineNumber - skipLineNumber >= MAXLINES ) {
					break;
				}
				offsetX = x;
			}
			if( lineNumber - skipLineNumber >= 0 ) {

				if( strs.charAt( j ) == '$' ) {
					offsetX -= charWidth;
				} else {
					g.drawChar( strs.charAt( j ), offsetX, y + ( lineNumber - skipLineNumber ) * lineHeight, Graphics.TOP
					        | Graphics.LEFT );
				}

			}
			offsetX += charWidth;

		}
		lineNumber++;

	}


	public void run() {
		if( index != MAXINDEX ) {
			// time must exceed max, so each page lasts 72 calls while time counts from 0 to 71.
			if( time > max ) {
				index += 1;
				time = 0;
				img = null;
			} else {
				time++;
			}
		} else {
			if( sp.getFrame() == sp.getSequenceLength() - 1 ) {
				mid.gotoMenu();
			}
		}
	}
	public void pointerReleased(int x, int y) {


	}
	public void pointerDragged(int x, int y) {

	}

}
