/*
 * Shows the pause screen over the game background and offers four actions: resume, menu, settings
 * and exit. A cursor index wrapping over 0 to 3 chooses the action for the fire keys, and the
 * right soft key resumes directly. Taps go through fixed pixel boxes rather than the cursor.
 */
package Lau.show;

import Lau.main.BaseCanvas;
import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 暂停界面
 *
 */
public class ShowPause implements ICanvas{
	/**用来进行索引 **/
	int index;
	Midlet mid;
	
	Image img;
	
	Image[] button;
	
	public ShowPause(Midlet mi) 
	{
		mid=mi;
		img=Configg.getImage("pause/bg");
		button=new Image[4];
		for(int i=0;i<button.length;i++)
		{
			button[i]=Configg.getImage("pause/"+i);
		}
	}

	@Override
	public void keyPressed(int keyCode) 
	{
		switch (keyCode) {
		case Configg.KEY_RIGHTSOFT:
			mid.gotoMain();
			break;
		case Configg.KEY_FIRE:
		case Configg.KEY_NUM5:
			// Cursor values 0 to 3 follow the order of the drawn buttons: resume, menu, settings,
			// exit.
			switch (index) {
			case 0:
				mid.gotoMain();
				break;
			case 1:
				mid.gotoMenu();
				break;
			case 2:
				mid.gotoSet();
				break;
			case 3:
				mid.notifyDestroyed();
    			BaseCanvas.is_run=false;
				break;
			default:
				break;
			}
			break;
		case Configg.KEY_DOWN:
		case Configg.KEY_NUM8:
			// Down from 3 wraps to 0, and up from 0 wraps to 3.
			if(index==3){
				index=0;
			}else{
				index++;
			}
			break;
		case Configg.KEY_UP:
		case Configg.KEY_NUM2:
			if(index==0){
				index=3;
			}else{
				index--;
			}
			break;
			

		default:
			break;
		}
	}

	@Override
	public void keyReleased(int keyCode) 
	{
		
	}

	@Override
	public void paint(Graphics g) 
	{
		g.drawImage(mid.getMain().imgback, 0, 0, 0);
		g.drawImage(img, Configg.WIDTH>>1, Configg.HEIGHT>>1, Graphics.HCENTER|Graphics.VCENTER);
		for(int i=0;i<button.length;i++)
		{
			// Buttons are spaced by their height plus 40, and the first starts two steps above
			// mid-height: with 60 px buttons they sit at HEIGHT/2-200, -100, +0 and +100.
			g.drawImage(button[i], Configg.WIDTH>>1, (Configg.HEIGHT>>1)-(button[i].getHeight()+40)*2+(button[i].getHeight()+40)*i, Graphics.TOP|Graphics.HCENTER);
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
		// Hit boxes are fixed pixel rows and do not depend on the button image sizes.
		if((x>98&&x<380)&&(y>104&&y<166)){
			mid.gotoMain();
		}else if((x>98&&x<380)&&(y>205&&y<265)){
			mid.gotoMenu();
		}else if((x>98&&x<380)&&(y>309&&y<369)){
			mid.gotoSet();
		}else if((x>98&&x<380)&&(y>408&&y<468)){
			mid.notifyDestroyed();
			BaseCanvas.is_run=false;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		
	}
}
