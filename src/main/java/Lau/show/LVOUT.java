/*
 * Shows the end-of-level bonus screen: a background slides up from the bottom, then a panel lists
 * two item icons with their unit values, the counts from Configg and the total bonus. The total is
 * computed once in the constructor, and any key or touch adds it to Configg.Integral and moves on
 * to the level intro.
 */
package Lau.show;

import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LVOUT implements ICanvas{
	int W;
	Image kuang;
	boolean isnext=false;
	int time=0;
	int i=0;
	Midlet mid;
	Image bj;
	Image img;
	int y;
	SpriteX[] icon;
	Image Imagenum;
	Image X;
	int num;
	public LVOUT(Midlet mi){
		mid=mi;
		bj=Configg.getImage("lv/bj");
		img=Configg.getImage("pause/bg");
		y=Configg.CHEIGHT;
		icon=new SpriteX[2];
		Imagenum=Configg.getImage("ui/num");
		X=Configg.getImage("ui/X");
		for(int i=0;i<2;i++){
			icon[i]=new SpriteX("/daoju.sprite","/daoju.png");
			icon[i].setAction((byte)(i+8));
		}
		// Bonus is 1000 per baoxian and 5000 per i_life; for example, 2 and 3 give 2000 + 15000 =
		// 17000.
		num=Configg.baoxian*1000+Configg.i_life*5000;
		clipW=0;
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(bj, 0, y,0);
		// The background rises 40 pixels per paint from CHEIGHT, and the panel appears only once y
		// is zero or below.
		if(y>0){
			y-=40;
		}else{
			
			g.drawImage(img, Configg.WIDTH>>1,  Configg.CHEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
			g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
			icon[0].nextFrame();
			icon[0].setPosition(Configg.WIDTH/2-80, Configg.CHEIGHT/2-50);
			icon[0].paint(g);
			icon[1].nextFrame();
			icon[1].setPosition(Configg.WIDTH/2-80, Configg.CHEIGHT/2);
			icon[1].paint(g);
			this.show_num(g, 1000, Configg.WIDTH/2+20, icon[0].getY(), 20, 20, Imagenum);
			g.drawImage(X, Configg.WIDTH/2+20+80, icon[0].getY(), Graphics.TOP|Graphics.LEFT);
			this.show_num(g, Configg.baoxian, Configg.WIDTH/2+20+100, icon[0].getY(), 20, 20, Imagenum);
			this.show_num(g, 5000, Configg.WIDTH/2+20, icon[1].getY(), 20, 20, Imagenum);
			g.drawImage(X, Configg.WIDTH/2+20+80, icon[1].getY(), Graphics.TOP|Graphics.LEFT);
			this.show_num(g, Configg.i_life, Configg.WIDTH/2+20+100, icon[1].getY(), 20, 20, Imagenum);
			this.show_num(g, num, Configg.WIDTH/2+20, icon[1].getY()+20+20, 20, 20, Imagenum);
		}
	}
	int clipX;
	int clipY;
	int clipW;
	int clipH;
	/**
	 * Draws num in decimal from a vertical digit strip: each digit gets a w by h clip cell, and
	 * the strip is shifted up by digit times h so only that digit's row shows. num must not be
	 * negative, since a '-' character makes Integer.parseInt throw.
	 */
	public  void show_num(Graphics g, int num ,int x,int y,int w,int h, Image img){
		int  IMAGEWIDTH =w, IMAGEHEIGHT =h;
		String strNum = String.valueOf(num);
		int	intEachChar;
		String strEachChar;
		int iINTERVAL = 24;
		for(int i=0;i<strNum.length();i++){
			strEachChar = strNum.substring(i,i+1);
			intEachChar = Integer.parseInt(strEachChar);
			// clip to one digit cell and shift the vertical digit strip into it
			g.setClip((i * iINTERVAL + 1) / 2 + x, y, IMAGEWIDTH, IMAGEHEIGHT);
			g.drawImage(img, (i * iINTERVAL + 1) / 2 + x, y - intEachChar * IMAGEHEIGHT, 0);
			// Restores the full-screen clip so later drawing is not cut to the last digit cell.
			g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		}
	}
	@Override
	public void keyPressed(int keyCode) {
		mid.gotoLvHead();
		Configg.Integral+=num;
	}

	@Override
	public void keyReleased(int keyCode) {
		
		
	}

	@Override
	public void run() {
		
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		mid.gotoLvHead();
		Configg.Integral+=num;
		
	}

	@Override
	public void pointerReleased(int x, int y) {
		
		
	}

	@Override
	public void pointerDragged(int x, int y) {
		
	}

}
