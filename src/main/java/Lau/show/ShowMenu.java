/*
 * Runs the main menu as an animation whose phase is kept in state and advanced only as paint is
 * called. In phase 0, five labels slide in from the right while keys or taps move the wrapping
 * selection. Confirming a choice moves to phase 1: the chosen label is pinned near the top and the
 * others slide back out. Once a label is off screen, phase 2 begins, and run uses index to hand
 * control to the matching Midlet screen or to exit.
 */
package Lau.show;

import Lau.main.BaseCanvas;
import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.util.Configg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowMenu implements ICanvas{
	public Image imgB;
	public Image imgIndex;
	/**当前选中的菜单索引，0为第一项，MAXINDEX为最后一项*/
	public int index;
	
	int indexW=0;
	int indexH=0;
	
	/**
	 * This is the highest valid selection, and selection wraps between 0 and it, matching the five
	 * label images loaded in the constructor.
	 */
	public final int  MAXINDEX=4;
	
	/**
	 * Animation phase: 0 is slide-in and selection, 1 is slide-out, and 2 means finished and
	 * waiting for run to navigate.
	 */
	int state=0;
	
	Midlet mid;
	
	Image imgbl;
	
	
	/**菜单文字图片*/
	public Image[] imgMenu;
	/**菜单文字选中时的图片*/
	public Image[] imgMenuSelected;
	/**菜单文字当前变换y坐标*/
	public int fontY[];
	/**菜单文字当前变换的X坐标*/
	public int fontX[];
	/**菜单文字的宽度*/
	public int fontW;
	/**菜单文字的高度*/
	public int fontH;
	
	/**
	 * Both gaps scale with screen height from a base of 320. TOP_MARGIN is the top margin and
	 * ITEM_GAP is the spacing between items, so at CHEIGHT 640 they are 100 and 40.
	 */
	final int TOP_MARGIN=Configg.CHEIGHT*50/320;
	final int ITEM_GAP=Configg.CHEIGHT*20/320;
	
	public ShowMenu(Midlet mi) {	
		this.mid=mi;
		imgbl=Configg.getImage("Menu/menuBJ");
		
		// Label N is loaded from Menu/menuN and its highlighted form from Menu/menuN1. The first
		// label's size stands in for all items when spacing and centring.
		imgMenu=new Image[5];
		imgMenuSelected=new Image[5];
		fontY=new int[imgMenu.length];
		fontX=new int[imgMenu.length];
		for (int i = 0; i < imgMenu.length; i++) {
			imgMenu[i]=Configg.getImage("Menu/menu"+i);
			imgMenuSelected[i]=Configg.getImage("Menu/menu"+i+"1");
		}
		fontW=imgMenu[0].getWidth();
		fontH=imgMenu[0].getHeight();
		
		for (int i = 0; i < imgMenu.length; i++) {
			// Each label starts 70 px past the right edge, so it begins off screen before sliding
			// in.
			fontX[i]=Configg.WIDTH+70;
			// Items are stacked (fontH+ITEM_GAP) apart. The middle term is an integer division
			// and comes out as 0 whenever (fontH+ITEM_GAP)*6 is greater than CHEIGHT.
			fontY[i]=TOP_MARGIN+Configg.CHEIGHT/((fontH+ITEM_GAP)*6)+(fontH+ITEM_GAP)*i;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.setClip(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, Configg.WIDTH, Configg.CHEIGHT);
		g.drawImage(imgbl, 0, 0, 0);
		
		if(state==0){
		// 菜单文字从右侧滑入
		for (int i = 0; i < imgMenu.length; i++) 
		{
			g.drawImage(imgMenu[i], fontX[i]-imgMenu[i].getWidth()+10, fontY[i], Graphics.TOP|Graphics.LEFT);
			if(i==index){
				// The highlight is drawn over the plain label at the same spot rather than
				// replacing it.
				g.drawImage(imgMenuSelected[i], fontX[i]-imgMenu[i].getWidth()+10, fontY[i], Graphics.TOP|Graphics.LEFT);
			}
			
			// Labels move 20 px per frame until the right edge reaches WIDTH-10: from WIDTH+70
			// that is four frames (+50, +30, +10, -10). The stop test is exact equality, so the
			// start offset and step must land on that value.
			if(fontX[i]!=Configg.WIDTH-10){
				fontX[i]-=20;
			}
		}
		}else if(state==1){
			// 选中项移到顶部，其余项向右滑出，滑出后进入state 2
			for (int i = 0; i < fontY.length; i++) {
				if(index==i){
					// Drawing subtracts the label width from fontX, so a label fontW wide ends up
					// centred horizontally.
					fontX[i]=(Configg.WIDTH>>1)+(fontW>>1);
					fontY[i]=20;
				}else if(index!=i){
					if(fontX[i]<Configg.WIDTH+70){
						fontX[i]+=20;
					}else{
						// Unselected labels start at WIDTH-10 and move 20 px per frame, so the
						// first to reach WIDTH+70 ends phase 1 after four frames.
						state=2;
					}
				}
				g.drawImage(imgMenu[i], fontX[i]-imgMenu[i].getWidth(), fontY[i], Graphics.TOP|Graphics.LEFT);
			}
		}
	}

	@Override
	public void run() {
		// Navigation waits for phase 2, so it always follows the slide-out animation.
		if(state==2){
			switch (index) {
			case 0:
				//进入游戏
				mid.gotoLvHead();
				break;
			case 1:
				//进入设置
				mid.gotoSet();

				break;
			case 2:
				//进入帮助
				mid.gotoHelp();
				break;
			case 3:
				//进入关于
				mid.gotoAbout();
				break;
			case 4:
				//退出
				BaseCanvas.is_run=false;
				mid.notifyDestroyed();
				break;
			default:
				break;
			}
			
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		if(state==0){
		switch (keyCode) {
		
		case Configg.KEY_UP:
		case Configg.KEY_NUM2:
			// Up from 0 wraps to 4, and down from 4 wraps to 0.
			if(index==0){
				index=MAXINDEX;
			}else{
				index--;
			}
			
			break;
		case Configg.KEY_DOWN:
		case Configg.KEY_NUM8:
			if(index==MAXINDEX){
				index=0;
			}else{
				index++;
			}
		
			break;
		case Configg.KEY_FIRE:
		case Configg.KEY_LEFTSOFT:
		case Configg.KEY_NUM5:
			// Confirming only starts the slide-out; the screen switch happens later in run.
			state=1;
			break;
		default:
			break;
		}
		}
	}

	@Override
	public void keyReleased(int keyCode) {

	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {
		if(state==0){
		// Taps are ignored until the first label has finished sliding in, so hit boxes line up
		// with the drawn labels.
		if(fontX[0]==Configg.WIDTH-10){
		if(x>fontX[0]-imgMenu[0].getWidth()+10&&x<Configg.WIDTH&&y>fontY[0]&&y<fontY[0]+imgMenu[0].getHeight()){
			index=0;
			state=1;
		}else if(x>fontX[1]-imgMenu[1].getWidth()+10&&x<Configg.WIDTH&&y>fontY[1]&&y<fontY[1]+imgMenu[1].getHeight()){
			index=1;
			state=1;
			
		}else if(x>fontX[2]-imgMenu[2].getWidth()+10&&x<Configg.WIDTH&&y>fontY[2]&&y<fontY[2]+imgMenu[2].getHeight()){
			index=2;
			state=1;
			
		}else if(x>fontX[3]-imgMenu[3].getWidth()+10&&x<Configg.WIDTH&&y>fontY[3]&&y<fontY[3]+imgMenu[3].getHeight()){
			index=3;
			state=1;
			
		}else if(x>fontX[4]-imgMenu[4].getWidth()+10&&x<Configg.WIDTH&&y>fontY[4]&&y<fontY[4]+imgMenu[4].getHeight()){
			// The last entry exits at once instead of going through the slide-out phase.
			index=4;
			BaseCanvas.is_run=false;
			mid.notifyDestroyed();
		}else	if(x>85&&x<170&&y>Configg.CHEIGHT&&y<Configg.CHEIGHT+93){
			
		if(index==0){
			index=MAXINDEX;
		}else{
			index--;
		}
		}else
		if(x>85&&x<170&&y>Configg.CHEIGHT-93&&y<Configg.CHEIGHT){
			
			if(index==MAXINDEX){
				index=0;
			}else{
				index++;
			}
		}}}
	}

	@Override
	public void pointerReleased(int x, int y) {
		
	}

}
