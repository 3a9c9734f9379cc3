/*
 * Static helpers for a canvas UI: drawing a dark framed box with image corners, wrapping text
 * inside a box, clearing a canvas, reading UTF-8 resources into a string or an array of lines, and
 * converting dates to and from padded "year-month-day" text. drawForm paints the screen black,
 * then calls drawMsgBox to frame the whole screen. drawMessage is the only instance method.
 */
package Lau.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core.JavaApplicationManager;

public class Utils {
	/**
	 * Fills the screen black and draws a bordered box over it.
	 */
	public static void drawForm(Graphics g,int WIDTH,int HEIGHT){
		g.setColor(0, 0, 0);
		g.fillRect(0,0,WIDTH,HEIGHT);
		Utils.drawMsgBox(g, 0, 0, WIDTH, HEIGHT);
		// drawMsgBox leaves the clip on its bottom-right corner, so the clip is widened back to
		// the whole screen before callers draw more.
		g.setClip(0, 0,WIDTH,HEIGHT);
		g.setColor(255,255,255);
	}
	/**
	 * Draws a filled box with a double border and image corners.
	 */
	public static void drawMsgBox(Graphics g,int x,int y,int w,int h){
		Image borderPic = null;
		try {
			// The border image is loaded from the resource again on every call.
			borderPic = Image.createImage("/border.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.setColor(85,68,34);
		g.fillRect(x+1,y+1,w-2,h-2);
		
		g.setColor(51,34,0);
		// Edge lines start 11 pixels in, past the corner tiles; each edge has two dark lines two
		// pixels apart, with a lighter line between them.
		g.drawLine(x+11,y,x+w,y);
		g.drawLine(x+11,y+2,x+w,y+2);
		g.drawLine(x+11,y+h-1,x+w,y+h-1);
		g.drawLine(x+11,y+h-3,x+w,y+h-3);
		
		g.drawLine(x,y+11,x,y+h);
		g.drawLine(x+2,y+11,x+2,y+h);
		g.drawLine(x+w-1,y+11,x+w-1,y+h);
		g.drawLine(x+w-3,y+11,x+w-3,y+h);
		
		g.setColor(187,187,102);
	
		g.drawLine(x+11,y+1,x+w,y+1);	
		g.drawLine(x+11,y+h-2,x+w,y+h-2);
		g.drawLine(x+1,y+11,x+1,y+h);
		g.drawLine(x+w-2,y+11,x+w-2,y+h);

		//left-top
		g.setClip(x,y,11,11);
		g.drawImage(borderPic,x,y,0);
		
		//right-top
		g.setClip(x+w-11,y,11,11);
		// The clip shows only the 11-pixel corner square, and drawing the image 22 pixels from the
		// edge puts the image's pixels 11 to 21 there, so right corners use its second column of
		// tiles and bottom corners (below) its second row.
		g.drawImage(borderPic,x+w-11-11,y,0);
		
		//left-bottom
		g.setClip(x,y+h-11,11,11);
		g.drawImage(borderPic,x,y+h-11-11,0);
		
		//right-bottom
		g.setClip(x+w-11,y+h-11,11,11);
		g.drawImage(borderPic,x+w-11-11,y+h-11-11,0);
	}
	
	/**
	 * Draws the strings character by character, wrapping lines,
	 * and stops once the box height is filled.
	 */
	public void drawMessage(Graphics g,String[] strs, int x, int y, int w,int h)
	{
		int skipLineNumber=0;
		Font currentFont=Font.getDefaultFont();
		g.setFont(currentFont);
		int lineHeight = currentFont.getHeight();
		// E.g. h 100 with a 20-pixel font gives 5 lines; drawing stops once the line count reaches
		// 5.
		int MAXLINES = h / lineHeight;
		
		int lineNumber = 0;
		for (int i = 0; i < strs.length; i++)
		{	
			int offsetX = x;
			for (int j = 0; j < strs[i].length(); j++)
			{
				int charWidth = currentFont.charWidth(strs[i].charAt(j));
				
				// if the end of line
				if (offsetX + charWidth > x + w)
				{
					lineNumber++;
					if (lineNumber- skipLineNumber >= MAXLINES)
					{
						return;
					}
					offsetX = x;
				}
					
				if (lineNumber >= skipLineNumber)
				{
					g.drawChar(strs[i].charAt(j), offsetX, (lineNumber - skipLineNumber) * lineHeight+y, Graphics.TOP | Graphics.LEFT);
				}
				offsetX=offsetX+charWidth;
			}
			// Each string starts on a new line, even when its last line is short.
			lineNumber++;
			if (lineNumber- skipLineNumber >= MAXLINES)
			{
				return;
			}
		}
	}
	
	/**
	 * Fills the canvas area white.
	 */
	public static void clear(Canvas c,Graphics g){
		
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}
	
	/**
	 * Reads a UTF-8 resource and splits it into lines, dropping '\r'.
	 */
	public static String[] fileToStringArray(String fileName){
		String [] context =null;
		try{
			InputStream is = Class.class.getResourceAsStream(fileName);
			InputStreamReader isr = new InputStreamReader(is,"UTF-8");
			StringBuffer s=new StringBuffer();
			int enterCount=0;
			for(;;){
				int ic = isr.read();
				if(ic==-1)
					break;
				if(ic=='\n'){
					enterCount++;
				}
				if(ic!=13){
					s.append((char)ic);
				}
			}
			isr.close();
			// One slot per newline plus one, so "a\nb\n" gives "a", "b" and a trailing "".
			context=new String[enterCount+1];
			StringBuffer t=new StringBuffer();
			char []c=s.toString().toCharArray();
			enterCount=0;
			for(int i=0;i<c.length;i++){
				if(c[i]=='\n'){
					context[enterCount]=t.toString();
					t=new StringBuffer();
					enterCount++;
				}else{
					t.append(c[i]);
				}
			}
			context[enterCount]=t.toString();
		}catch(IOException e){
				e.printStackTrace();
		}	
		// Null if reading the resource throws an IOException.
		return context;
	}
	
	
	/**
	 * Reads a UTF-8 resource into a String, dropping '\r'.
	 * @param fileName
	 * @return String
	 */
	public static String fileToString(String fileName){
		String context ="";
		try{
			InputStream is =JavaApplicationManager.getInstance().getDevice().getResourceAsStream(fileName); 
			InputStreamReader isr = new InputStreamReader(is,"UTF-8");
			StringBuffer s=new StringBuffer();
			
			int enterCount=0;
			for(;;){
				int ic = isr.read();
				if(ic==-1)
					break;
				if(ic==13){
					enterCount++;
				}else{
					s.append((char)ic);
				}
			}
			isr.close();
			context = s.toString();
		}catch(IOException e){
			e.printStackTrace();
		}
		// Empty if reading throws an IOException, since context is set only after the whole stream
		// is read.
		return context;
	}
	
	public static String date2String(Date date){
		
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		String r=String.valueOf(c.get(Calendar.YEAR));
		// Calendar months count from zero, so index 2 becomes "03"; the day 5 likewise becomes
		// "05".
		String m=String.valueOf(c.get(Calendar.MONTH)+1);
		if(m.length()==1){
			m="0"+m;
		}
		r+="-"+m;
		String d=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if(d.length()==1){
			d="0"+d;
		}
		r+="-"+d;
		return r; 
	}
	
	/**
	 * Returns only month and day, as "MM-dd", padded the same way as date2String.
	 */
	public static String date2StringShort(Date date){
		
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		String r=String.valueOf(c.get(Calendar.YEAR));
		String m=String.valueOf(c.get(Calendar.MONTH)+1);
		if(m.length()==1){
			m="0"+m;
		}
		r=m;
		String d=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if(d.length()==1){
			d="0"+d;
		}
		r+="-"+d;
		return r; 
	}
	
	public static java.util.Date string2Date(String date){
		java.util.Date d=null;
		// Blank text gives null; otherwise digits are read at fixed positions 0-3, 5-6 and 8-9, so
		// shorter text throws StringIndexOutOfBoundsException, and the time of day stays that of
		// the moment of the call.
		if(date.trim().length()!=0){
			Calendar c=Calendar.getInstance();
			String year=date.substring(0, 4);
			String month=date.substring(5, 7);
			String day=date.substring(8, 10);
			c.set(Calendar.YEAR, Integer.valueOf(year).intValue());
			c.set(Calendar.MONTH, Integer.valueOf(month).intValue()-1);
			c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day).intValue());
			d=c.getTime();
		}
		return d;
	}

}
