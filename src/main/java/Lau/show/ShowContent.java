/*
 * Draws a list of strings into a box with character-by-character wrapping and vertical scrolling
 * by lines. paint calls drawMessage, which counts lines, skips the first skipLineNumber of them,
 * stops at the box bottom and records whether text was cut off; keyPressed then moves
 * skipLineNumber within those counts.
 */
package Lau.show;

import Lau.util.Configg;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ShowContent {
	/**
	 * 每页显示的最大行数
	 */
	private int			MAXLINES					= 0;

	/**
	 * 进入这页后,略过几行内容,方向键滚动会改变该数值
	 */
	private int			skipLineNumber				= 0;

	/**
	 * 是否还有显示不划的内容
	 */
	private boolean		outOfBox					= false;

	/**
	 * 消息行数
	 */
	private int			MESSAGE_LINE_NUMBER			= 0;

	/**
	 * 数据源
	 */
	private String[]	context						= null;

	/**
	 * 内容总高度，初始值为-1，首次绘制后赋值
	 */
	public int			downy						= -1;

	/**
	 * 内容的x坐标
	 */
	public int			x;

	/**
	 * 内容的y坐标
	 */
	public int			y;

	/**
	 * 文字的上限
	 */
	public int			upy;

	/**
	 * 文字的宽度
	 */
	public int			w;

	/**
	 * 文字的高度
	 */
	public int			h;

	public ShowContent( String[] file, int x, int y, int w, int h ) {
		this.x = x;
		this.y = y;
		upy = y;
		this.w = w;
		this.h = h;
		context = file;
	}

	public void paint( Graphics g ) {
		g.setFont( Configg.FONT_LARGE );
		// Text starts 10 pixels inside the box on both axes.
		drawMessage( g, context, x + 10, y + 10, w, h );
		if( outOfBox ) {
			g.setColor( 255, 0, 0 );
		}
		g.setColor( 220, 220, 220 );

		g.setColor( 0xFFFFFF );
	}

	public void keyPressed( int keyCode ) {
		switch( keyCode ) {
		case Configg.KEY_DOWN:
		case Configg.KEY_NUM8:
			if( outOfBox ) {// 是否有更多内容可以滚动
				if( skipLineNumber + MAXLINES <= MESSAGE_LINE_NUMBER ) {// 是否到了底部,
					// 是,停止滚动
					skipLineNumber++;
				}
			}
			break;

		}
		switch( keyCode ) {
		case Configg.KEY_UP:
		case Configg.KEY_NUM2:
			if( outOfBox ) { // 是否有更多内容可以滚动
				if( skipLineNumber > 0 ) { // 是否到了顶部, 是,停止滚动
					skipLineNumber--;
				}
			}
			break;

		}
	}

	/**
	 * 消息的文字函数
	 */
	public void drawMessage( Graphics g, String[] strs, int x, int y, int w, int h ) {
		Font currentFont = g.getFont();
		g.setFont( currentFont );
		int lineHeight = currentFont.getHeight();
		// Visible rows come from the box height; for example, h of 200 with 20-pixel lines gives
		// 10.
		MAXLINES = h / lineHeight;
		int lineNumber = 0;
		for( int i = 0; i < strs.length; i++ ) {
			int offsetX = x;
			for( int j = 0; j < strs[i].length(); j++ ) {
				int charWidth = currentFont.charWidth( strs[i].charAt( j ) );
				// The wrap test compares against w as an absolute x coordinate, not x + w.
				if( offsetX + charWidth > w ) {
					lineNumber++;
					if( lineNumber - skipLineNumber >= MAXLINES ) {
						outOfBox = true;
						break;
					}
					offsetX = x;
				}
				// Lines above the scroll position are still measured so wrapping stays the same,
				// but only lines at or after skipLineNumber are drawn.
				if( lineNumber - skipLineNumber >= 0 ) {
					g.drawChar( strs[i].charAt( j ), offsetX, y + ( lineNumber - skipLineNumber ) * lineHeight, Graphics.TOP
					        | Graphics.LEFT );
				}

				offsetX += charWidth;

			}
			// Each array element ends its own line.
			lineNumber++;

			if( lineNumber - skipLineNumber >= MAXLINES ) {
				outOfBox = true;
				break;
			}

		}

		if( lineNumber > MESSAGE_LINE_NUMBER ) {
			MESSAGE_LINE_NUMBER = lineNumber;
		}
		// downy is fixed on the first draw, from the lines counted in that pass.
		if( downy == -1 ) {
			downy = MESSAGE_LINE_NUMBER * lineHeight;
		}

	}

}
