/*
 * Draws the in-game bottom status bar: a background strip plus the life count, the baoxian count
 * and the Integral score, all read from Configg on each frame. Numbers go through show_num, which
 * uses clipping to cut single digits out of one vertical strip image. It has no input or update
 * logic.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowUI implements ICanvas{
	
	Midlet mid;
	

	Image fly;
	Image imgNum;
	Image baoxian;
	Image imgX;
	public Image imgBottomUI;
	public ShowUI(Midlet mi)
	{
		mid=mi;
		
		fly=Configg.getImage("ui/fly");
		imgNum=Configg.getImage("ui/num");
		baoxian=Configg.getImage("ui/baoxian");
		imgX=Configg.getImage("ui/X");
		
		imgBottomUI=Configg.getImage("ui/ui");
	}

	
	@Override
	public void keyPressed(int keyCode) 
	{
		
	}

	@Override
	public void keyReleased(int keyCode) 
	{
		
	}



	@Override
	public void paint(Graphics g) 
	{
		// The clip keeps the bar image to its own height at the bottom of the screen. It is then
		// widened to 480 by 800 so the fixed-position counters can be drawn.
		g.setClip(0, Configg.CHEIGHT-imgBottomUI.getHeight(), Configg.WIDTH, imgBottomUI.getHeight());
		g.drawImage(imgBottomUI, 0, Configg.CHEIGHT, Graphics.BOTTOM|Graphics.LEFT);//画底部UI
		
		g.setClip(0, 0, 480, 800);
		g.drawImage(fly, 267, 647, Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgX, fly.getWidth()+267+2, 652, Graphics.TOP|Graphics.LEFT);
		// Each counter is laid out left to right: icon, a 2 px gap, the X mark, another 2 px, then
		// the digits.
		show_num(g, Configg.i_life, fly.getWidth()+267+2+imgX.getWidth()+2, 652, 20, 20,imgNum);
		
		g.drawImage(baoxian, 267, 694, Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgX, baoxian.getWidth()+267+2, 699, Graphics.TOP|Graphics.LEFT);
		show_num(g, Configg.baoxian, fly.getWidth()+267+2+imgX.getWidth()+2, 699, 20, 20,imgNum);
		
		show_num(g, Configg.Integral, 188, 597, 20, 20,imgNum);//积分
		
	}
	
	/** 画可变数字
	 * @param g
	 *            Graphics 对象
	 * @param num
	 *            int 要画的数字
	 * @param x
	 *            int 坐标
	 * @param y
	 *            int 坐标
	 * @param w
	 *            int 单个数字的宽度
	 * @param h
	 *            int 单个数字的高度
	 * @param img
	 *            Image 竖排的数字图片
	 */
	public void show_num(Graphics g, int num, int x, int y, int w, int h, Image img) 
	{
	    int iIMAGEWIDTH = w; // 分隔后图片的宽度
	    int iIMAGEHEIGHT = h; // 分隔后图片的高度
	    // Digit slots start (i*24+1)/2 px from x, giving 0, 12, 24 and so on, so digits advance 12
	    // px each.
	    int iINTERVAL = 24; // 数字分隔宽度
	    String s = String.valueOf(num);
	    for (int i = 0; i < s.length(); i++) 
	    {
	        // Each decimal character of num is parsed back to its digit value to pick its row in
	        // the strip.
	        String strEachChar = s.substring(i, i + 1);
	        int intEachChar;
	
	        intEachChar = Integer.parseInt(strEachChar);
	        g.setClip((i * iINTERVAL + 1) / 2 + x, y, iIMAGEWIDTH, iIMAGEHEIGHT); // 置剪切区
	
	        // The strip stacks digits 0 to 9 h px apart, so shifting it up by digit*h shows that
	        // digit inside the clip: with h at 20, a 7 is drawn at y-140.
	        g.drawImage(img,(i * iINTERVAL + 1) / 2 + x,
	        		y - intEachChar * iIMAGEHEIGHT, 0);// 开始画数字
	        // The clip is reset after each digit so that later drawing is not confined to the last
	        // digit's slot.
	        g.setClip(0, 0,Configg.WIDTH, Configg.CHEIGHT);// 恢复剪切区
	    }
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
		
	}

	@Override
	public void pointerReleased(int x, int y) {
		
	}

}
