/*
 * Drives one level's enemy fleet: the constructor builds every enemy sprite of the level up front
 * from the EnemyData.MAP rows (AI pattern, sprite type, count, wave delay, half speed) and the
 * per-type EnemyData.Data stats, and parks them hidden off-screen. Each run call advances the wave
 * timer, reveals the current wave, steps each visible enemy's movement and firing pattern, then
 * resolves deaths, body collisions with the player, bullets, smoke and shield hits. paint then
 * draws enemies, hit flashes, death effects, bullets, smoke and dropped items. The arrays sp,
 * dead, yan, hit and obj share one index per enemy, so a death effect, smoke puff or drop belongs
 * to the enemy in the same slot.
 */
package Lau.npc;

import Lau.bullet.EnemyBullet;
import Lau.main.Midlet;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy {
 /*
  * 

进入形式：敌机形式

敌机直线下落FLYDOWN 
敌机直线左右移动FLYLEFTRIGHT
敌机向右斜下角移动FLYLEFTDOWN
敌机向左斜下角移动FLYRIGHTDOWN 
FLYRIGHT 
FLYLEFT


多下落下 DOWNSDOWN 

	多左右移动小飞机XIAOFLYLEFTRIGHT 

多上下移动DOWNUP
鲁迪进LUDILEFT/RIGHT/CENTER

大BOSS
小BOSS XIAODI1
 */
	int EnemyNum=0;
	/**
	 * AI pattern codes, copied into each sprite's AI field from column 0 of a MAP row; setAction
	 * compares sprite type, not AI, against LUDILEFT and LUDIRIGHT, so 8 and 10 also act as type
	 * numbers there.
	 */
	final int FLYDOWN=0;
	final int FLYRIGHT=1;
	final int FLYLEFT=2;
	final int FLYLEFTDOWN=3;
	final int FLYRIGHTDOWN=4;
	final int FLYLEFTRIGHT=5;
	final int DOWNUP=6;
	final int XIAOFLYLEFTRIGHT=7;
	final int LUDILEFT=8;
	final int LUDICENTER=9;
	final int LUDIRIGHT=10;
	final int DOWNSDOWN=11;
	final int BOSS1=12;
	final int XIAODI1=13;
	final int LEFTDOWN=14;
	final int RIGHTDOWN=15;
	final int BOSS2=16;
	final int ZISHA=17;
	public boolean BossDead=false;
	Midlet mid;
	/**
	 * Frames left before nextData moves to the next MAP row.
	 */
	public int nextTime=0;
	/**
	 * MAP row whose sprites run reveals; starts at the last row and counts down, stopping at row
	 * 1.
	 */
	public int currentLine=0;
	int map;
	public EnemyBullet bullet;
	/**
	 * Image cache indexed by sprite type, so each type's image is loaded once however many rows
	 * use it.
	 */
	Image img[];
	/**
	 * Every enemy of the level, grouped by MAP row in row order; a row with count 3 fills three
	 * consecutive slots.
	 */
	public SpriteX sp[];
	SpriteX dead[];
	Image imgdead;
	/**
	 * After construction, the index of the last sprite of the current wave; run reveals indices
	 * addNum down to addNum minus the row count plus one.
	 */
	int addNum;
	Image imgyan;
	SpriteX yan[];
	/**
	 * Item drops, sized three more than the enemy count; the extra three entries get an Obj too.
	 */
	Obj obj[];
	Image imgobj;
	public SpriteX hit[];
	Image imghit;
	public SpriteX xiaodi[];
	public final int BAOXIANPOWER=10;
	
	/**
	 * map is 1-based; it is stored 0-based to index EnemyData.MAP.
	 */
	public Enemy(Midlet mi,int map)
	{
		mid=mi;
		this.map=map-1;
		bullet=new EnemyBullet(mi);
		img=new Image[EnemyData.Data.length];
		int num=0;
		int i=0;
		// Total sprite count is the sum of column 2 (count) over all rows of this level.
		for(i=0;i<EnemyData.MAP[this.map].length;i++)
			num+=EnemyData.MAP[this.map][i][2];
		sp=new SpriteX[num];
		dead=new SpriteX[num];
		imgdead=Configg.getImage("bullet/dead");
		for(i=0;i<dead.length;i++){
			dead[i]=new SpriteX("/bullet/enemydead.sprite",imgdead);
			dead[i].setVisible(false);
		}
		for(i=0;i<EnemyData.MAP[this.map].length;i++)
		{
			if(img[(EnemyData.MAP[this.map][i][1])]==null)
			   img[(EnemyData.MAP[this.map][i][1])]=Configg.getImage("NPC/enemy"+EnemyData.MAP[this.map][i][1]);
			for(int j=0;j<EnemyData.MAP[this.map][i][2];j++){ 
				// Column 0 gives the AI pattern and column 1 the type; the type then selects HP,
				// fire count, drop and smoke flag from EnemyData.Data.
				sp[addNum+j]=new SpriteX("/NPC/enemy"+EnemyData.MAP[this.map][i][1]+".sprite",img[(EnemyData.MAP[this.map][i][1])]);
				sp[addNum+j].AI=EnemyData.MAP[this.map][i][0];
				sp[addNum+j].type=EnemyData.MAP[this.map][i][1];
				if(EnemyData.Data[sp[addNum+j].type][5]==1)
					sp[addNum+j].maoyan=true;
				sp[addNum+j].objnum=EnemyData.Data[sp[addNum+j].type][4];
				sp[addNum+j].HP=EnemyData.Data[sp[addNum+j].type][0];
				sp[addNum+j].movetime=0;
				sp[addNum+j].isback=false;
				sp[addNum+j].setAction((byte) 0);
				// Column 4 is stored doubled: a row value of 2 gives move speed 4.
				sp[addNum+j].setMoveSpeed(EnemyData.MAP[this.map][i][4]*2);
				sp[addNum+j].setVisible(false);
				// Stop distance for decelerating patterns: getRange(4) is 4+3+2+1 = 10, so fanwei
				// is 110 and slowing starts once y reaches 110.
				sp[addNum+j].fanwei=getRange(sp[addNum+j].getMoveSpeed())+100;
				sp[addNum+j].attime=EnemyData.Data[sp[addNum+j].type][3];
				// Pause in frames, used by the DOWNSDOWN family after its shots are spent.
				sp[addNum+j].num=40;
			}
			addNum+=EnemyData.MAP[this.map][i][2];
		}
		// Turns the running total into the last valid index, matching initMap starting at the last
		// row.
		addNum--;
		imgyan=Configg.getImage("NPC/yan");
		yan=new SpriteX[sp.length];
		imgobj=Configg.getImage("daoju");
		obj=new Obj[sp.length+3];
		for(i=0;i<yan.length;i++){
			yan[i]=new SpriteX("/NPC/yan.sprite",imgyan);
			yan[i].setVisible(false);
			obj[i]=new Obj(mid,imgobj);
		}
		hit=new SpriteX[sp.length];
		imghit=Configg.getImage("bullet/hit");
		for(i=0;i<hit.length;i++){
			hit[i]=new SpriteX("/bullet/hit.sprite",imghit);
			hit[i].setVisible(false);
		}
		// Fills the three extra obj slots past the enemy count.
		for(i=yan.length;i<yan.length+3;i++)
			obj[i]=new Obj(mid,imgobj);
		// Single helper sprite, only positioned, moved and drawn on map index 8.
		xiaodi=new SpriteX[1];
	xiaodi[0]=new SpriteX("/NPC/enemy9.sprite","/NPC/enemy9.png");
	xiaodi[0].AI=XIAODI1;
	xiaodi[0].type=9;
	xiaodi[0].attime=30;
		xiaodi[0].setAction((byte) 0);
		xiaodi[0].setMoveSpeed(10);
		xiaodi[0].setVisible(false);
	setPosition();
		initMap();
	}
	
	
	public void setPosition()
	{
		// EnemyNum is the first sprite index of row j, so i - EnemyNum is the sprite's position
		// within its row.
		EnemyNum=0;
		for(int j=0;j<EnemyData.MAP[map].length;j++){
			for(int i=EnemyNum;i<EnemyData.MAP[map][j][2]+EnemyNum;i++)
			{
				switch(sp[i].AI){
				case FLYDOWN:
				case DOWNSDOWN:
					// Members of a row are stacked off-screen one frame apart, e.g. three FLYDOWN
					// sprites start at y = -10, -10-h and -10-2h so they enter in single file.
					sp[i].setPosition(Configg.WIDTH>>1, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case FLYRIGHT:
					sp[i].setPosition(-10-(i-EnemyNum)*sp[i].getFrameWidth(), -10);
					break;
				case FLYLEFT:
					sp[i].setPosition(Configg.WIDTH+(i-EnemyNum)*sp[i].getFrameWidth(), -10);
					break;
				case FLYLEFTDOWN:
					sp[i].setPosition(-10-(i-EnemyNum)*sp[i].getFrameWidth(), -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case FLYRIGHTDOWN:
					sp[i].setPosition(Configg.WIDTH+(i-EnemyNum)*sp[i].getFrameWidth(), -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case FLYLEFTRIGHT:
					sp[i].setPosition(Configg.WIDTH>>1, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case XIAOFLYLEFTRIGHT:
					sp[i].setPosition(Configg.WIDTH>>1, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case DOWNUP:
					sp[i].setPosition(Configg.WIDTH>>1, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case ZISHA:
					sp[i].setPosition(Configg.WIDTH>>1, -50-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case LUDILEFT:
					sp[i].setPosition(Configg.WIDTH>>2, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case LUDIRIGHT:
					sp[i].setPosition((Configg.WIDTH>>1)+(Configg.WIDTH>>2), -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case LUDICENTER:
					sp[i].setPosition(Configg.WIDTH>>1, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case BOSS1:case BOSS2:
					// Bosses are not stacked; each sits one frame height above the top edge.
					sp[i].setPosition(Configg.WIDTH>>1, -10-sp[i].getFrameHeight());
					break;
				case LEFTDOWN:
					sp[i].setPosition(Configg.WIDTH>>2, -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				case RIGHTDOWN:
					sp[i].setPosition((Configg.WIDTH>>1)+(Configg.WIDTH>>2), -10-(i-EnemyNum)*sp[i].getFrameHeight());
					break;
				}
			}
			EnemyNum+=EnemyData.MAP[map][j][2];
		}
		if(mid.mapindex==8) xiaodi[0].setPosition(Configg.WIDTH>>1, -30);
	}
	
	public void run()
	{
		// The wave timer is advanced before revealing, so a wave switch takes effect in the same
		// frame.
		nextData();

		for(int i=0;i<EnemyData.MAP[map][currentLine][2];i++){
			// Only invisible sprites with HP left are shown, so killed sprites of the current wave
			// stay hidden.
			if(!sp[addNum-i].isVisible()&&sp[addNum-i].HP>0)
				sp[addNum-i].setVisible(true);
		}
		int i=0;
		for(i=0;i<sp.length;i++){ 
			if(sp[i].isVisible()) {  
				action(i,sp[i].AI);
				// A visible type-8 enemy brings the helper into play.
				if(sp[i].type==8&&(!xiaodi[0].isVisible()))
					xiaodi[0].setVisible(true);
			}
		}
		dead(); 
		peng();
		bullet.run();
		yanAction();
		if(mid.getPlayer().baoxian.isVisible())
			baoxianHit();
		if(mid.mapindex==8)
			xiaodi();
	}
	
	public void action(int i,int ai){
		// Dead sprites are skipped; dead() hides them later in run.
		if(sp[i].HP>0)
		switch(ai)
		{
		case FLYDOWN:
			// Decelerates after passing fanwei; at speed 1 it fires once and then accelerates back
			// to 10, since raising speed in the same frame stops the speed-1 test repeating.
			if(sp[i].getY()>=sp[i].fanwei&&sp[i].addSpeed==0&&sp[i].getMoveSpeed()>1)
				sp[i].speed--;
			if(sp[i].getMoveSpeed()==1){
				bullet.addBullet(i);
				sp[i].addSpeed=1;
			}
			if(sp[i].addSpeed==1&&sp[i].speed<10)
				sp[i].speed++;
			sp[i].move(0, sp[i].getMoveSpeed());
			break;
		case FLYRIGHT:
			// Descends to a quarter of the screen height before turning.
			if(sp[i].getY()<Configg.HEIGHT/4*1)
			{
				sp[i].MOVEfangxiang=0;
				sp[i].move(0, sp[i].getMoveSpeed());
			}
			else
			{
				// Fires only if a step lands exactly on the centre x.
				if(sp[i].getX()==Configg.WIDTH>>1)
					bullet.addBullet(i);
				// Step is speed minus x/speed while that is larger than x/speed: at speed 4, x =
				// -10 gives a step of 6, x = 8 gives 2; from x = 16 on, addSpeed ramps up by one
				// every fourth tick to the move speed.
				if(sp[i].getMoveSpeed()>(sp[i].getX()/sp[i].getMoveSpeed()))    
					sp[i].move(sp[i].getMoveSpeed()-sp[i].getX()/sp[i].getMoveSpeed(), 0);
				else{
					if(sp[i].addSpeed<sp[i].getMoveSpeed())
					if(Midlet.bCan.i_num%4==0)
						sp[i].addSpeed++;
					sp[i].move(sp[i].addSpeed, 0);
				}
				sp[i].MOVEfangxiang=3;
			}
			break;
		case FLYLEFT:
			if(sp[i].getY()<Configg.HEIGHT/4*1)
			{
				sp[i].MOVEfangxiang=0;
				sp[i].move(0, sp[i].getMoveSpeed());
			}
			else
			{
				if(sp[i].getX()==Configg.WIDTH>>1)
					bullet.addBullet(i);
				sp[i].MOVEfangxiang=2;
				sp[i].move(-sp[i].getMoveSpeed(), 0);
			}
			break;
		case FLYLEFTDOWN:
			sp[i].MOVEfangxiang=5;
			sp[i].move(sp[i].getMoveSpeed(), sp[i].getMoveSpeed());
			// Fires on every frame the sprite is within one frame size of the screen centre.
			if(sp[i].getY()>(Configg.HEIGHT>>1)-sp[i].getFrameHeight()
					&&sp[i].getX()>(Configg.WIDTH>>1)-sp[i].getFrameWidth()
					&&sp[i].getY()<(Configg.HEIGHT>>1)+sp[i].getFrameHeight()
					&&sp[i].getX()<(Configg.WIDTH>>1)+sp[i].getFrameWidth())
				bullet.addBullet(i);
			break; 
		case FLYRIGHTDOWN:
			sp[i].MOVEfangxiang=4;
			sp[i].move(-sp[i].getMoveSpeed(), sp[i].getMoveSpeed());
			if(sp[i].getY()>(Configg.HEIGHT>>1)-sp[i].getFrameHeight()
					&&sp[i].getX()>(Configg.WIDTH>>1)-sp[i].getFrameWidth()
					&&sp[i].getY()<(Configg.HEIGHT>>1)+sp[i].getFrameHeight()
					&&sp[i].getX()<(Configg.WIDTH>>1)+sp[i].getFrameWidth())
				bullet.addBullet(i);
			break;
		case FLYLEFTRIGHT:
			// movetime counts edge turns; after the third turn the sprite flies back up.
			if(sp[i].movetime==3){
				sp[i].MOVEfangxiang=1;
				sp[i].move(0, -sp[i].getMoveSpeed());
			}
			else if(sp[i].getY()<Configg.HEIGHT/4*1)
			{
				sp[i].MOVEfangxiang=0;
				sp[i].move(0, sp[i].getMoveSpeed());
			}
			else if(!sp[i].isback)
			{
				if(sp[i].getX()<Configg.WIDTH-10)
				{
					sp[i].MOVEfangxiang=3;
					sp[i].move(sp[i].getMoveSpeed()>>1, 0);
					if(sp[i].getX()==Configg.WIDTH>>1)
						bullet.addBullet(i);
				}
				else if(sp[i].getX()>=Configg.WIDTH-10){
					sp[i].movetime++;
					sp[i].isback=true;
				}
			}
			else
			{
				if(sp[i].getX()>0)
				{
					sp[i].MOVEfangxiang=2;
					// Unary minus binds before the shift, so at speed 5 the left step is -3 while
					// the right step is 2.
					sp[i].move(-sp[i].getMoveSpeed()>>1, 0);
					if(sp[i].getX()==Configg.WIDTH>>1)
						bullet.addBullet(i);
				}
				else if(sp[i].getX()<=0){
					sp[i].movetime++;
					sp[i].isback=false;
				}
			}
			break;
		case DOWNUP:
			// Descends and slows after fanwei; at speed 0 it fires once, marks isback, and speed
			// keeps falling to -10 so it climbs away.
			sp[i].move(0, sp[i].getMoveSpeed());
			if(sp[i].isback){
				sp[i].MOVEfangxiang=1;
				if(sp[i].addSpeed==1&&sp[i].speed>-10)
					sp[i].speed--;
			}else{
				sp[i].MOVEfangxiang=0;
				if(sp[i].getY()>=sp[i].fanwei&&sp[i].addSpeed==0&&sp[i].getMoveSpeed()>0)
					sp[i].speed--;
			}
			if(sp[i].getMoveSpeed()==0){
				bullet.addBullet(i);
				sp[i].addSpeed=1;
				sp[i].isback=true;
			}
			break;
		case XIAOFLYLEFTRIGHT:
			// Sweeps between a quarter and three quarters of the width, firing at each turn; after
			// three turns it keeps descending.
			if(sp[i].movetime==3){
				sp[i].MOVEfangxiang=0;
				sp[i].move(0, sp[i].getMoveSpeed());
			}
			else if(sp[i].getY()<Configg.HEIGHT/4*1)
			{
				sp[i].MOVEfangxiang=0;
				sp[i].move(0, sp[i].getMoveSpeed());
			}
			else if(!sp[i].isback)
			{
				if(sp[i].getX()<Configg.WIDTH/4*3)
				{
					sp[i].MOVEfangxiang=3;
					sp[i].move(sp[i].getMoveSpeed()>>1, 0);
				}
				else if(sp[i].getX()>=Configg.WIDTH/4*3){
					sp[i].movetime++;
					sp[i].isback=true;
					bullet.addBullet(i);
				}
			}
			else
			{
				if(sp[i].getX()>Configg.WIDTH/4*1)
				{
					sp[i].MOVEfangxiang=2;
					sp[i].move(-sp[i].getMoveSpeed()>>1, 0);
				}
				else if(sp[i].getX()<=Configg.WIDTH/4*1){
					sp[i].movetime++;
					sp[i].isback=false;
					bullet.addBullet(i);
				}
			}
			break;
		case LUDICENTER:case LUDILEFT:case LUDIRIGHT:
			// Fires every 30 ticks of the shared counter and drifts down with the map's scroll
			// speed.
			if(Midlet.bCan.i_num%30==0){
				bullet.addBullet(i);
			}
			sp[i].MOVEfangxiang=0;
			sp[i].move(0, mid.getMap().getMoveSpeed());
			break;
		case DOWNSDOWN: case LEFTDOWN:case RIGHTDOWN:
			// Slows to a stop, fires attime shots 20 ticks apart, waits num frames (40), then
			// accelerates downward to speed 10.
			if(sp[i].getY()>=sp[i].fanwei&&sp[i].addSpeed==0&&sp[i].getMoveSpeed()>0)
				sp[i].speed--;
				
			if(sp[i].getMoveSpeed()==0){
				if(sp[i].attime>0){
					if(Midlet.bCan.i_num%20==0){
					bullet.addBullet(i);
					sp[i].attime--;
					}
				}
				else if(sp[i].num==0)
				sp[i].addSpeed=1;
				else sp[i].num--;
			}
			if(sp[i].addSpeed==1&&sp[i].speed<10)
				sp[i].speed++;
			sp[i].move(0, sp[i].getMoveSpeed());
			break;
		case BOSS1:
			// Enters until its y reaches 0, then cycles its fire pattern by attime.
			if(sp[i].getY()<0)
			{sp[i].move(0, sp[i].getMoveSpeed());
			}
			else
			{
				// Starting at 16: six shots 8 ticks apart with fangxiang rising 0..50, then 15
				// fires once and jumps to 10, then ten shots 10 ticks apart down to 0, which
				// reloads attime from Data; values 11 to 14 do nothing.
				switch(sp[i].attime)
				{
				case 0:
					sp[i].attime=EnemyData.Data[sp[i].type][3];
					break;
				case 1:case 2:case 3:case 4:
					if(Midlet.bCan.i_num%10==0)
					{
						bullet.addBullet(i);
						sp[i].attime--;
					}
					break;
				case 5:case 6:case 7:case 8:case 9:case 10:
					if(Midlet.bCan.i_num%10==0)
					{
						bullet.addBullet(i);
						sp[i].attime--;
					}
					break;
				case 11:case 12:case 13:case 14:
					break;
				case 15:
					bullet.addBullet(i);
					sp[i].attime=10;
					break;
				case 16:
					if(Midlet.bCan.i_num%8==0)
					{ 
						bullet.addBullet(i);
						sp[i].fangxiang+=10;
						if(sp[i].fangxiang==60)
						{sp[i].fangxiang=0;
						sp[i].attime--;}
					}
					break;
				}
			}
			break;
		case BOSS2:
			 if(sp[i].getY()<0)
			sp[i].move(0, sp[i].getMoveSpeed());
			else
			{
				 // From 27, ten shots 5 ticks apart bring attime to 17, then seventeen shots 15
				 // ticks apart bring it to 0, which restarts at 27.
				 if(sp[i].attime>17)
				 { if(Midlet.bCan.i_num%5==0)
				 {bullet.addBullet(i);
				 sp[i].attime--;}
				 }
				else{
					if(Midlet.bCan.i_num%15==0) 
						{bullet.addBullet(i);
						sp[i].attime--;}
				}
				if(sp[i].attime==0)
					sp[i].attime=27;
			}
			 break;
		case ZISHA:
			// Loses 100 HP per frame, so dead() removes it within a few frames.
			sp[i].HP-=100;
			break;
		case XIAODI1:

			break;
		}
	}
	
	public void xiaodi()
	{
		if(xiaodi[0].isVisible()){
			// Fires only while its collision box 1 overlaps the player's box 0 and isFireOver is
			// set, counting attime down from 30 between shots; index -1 tells the bullet system
			// this is the helper.
			if(mid.getPlayer().sp.getCollidesCount()>0)
			if(SpriteX.collide(xiaodi[0], (byte) 1, mid.getPlayer().sp, (byte) 0))//检测碰撞
			{
				if(xiaodi[0].isFireOver){
					if(xiaodi[0].attime==0){
						bullet.addBullet(-1);
						xiaodi[0].isFireOver=false;
						xiaodi[0].attime=30;
					}else xiaodi[0].attime--; 
				}
				
			}
			else{	if(xiaodi[0].isFireOver)
					if(xiaodi[0].getY()>mid.getPlayer().sp.getCollidesY(0)-12)
					{
						xiaodi[0].move(0, -xiaodi[0].getMoveSpeed());
					}else 	
					 if(xiaodi[0].getY()<mid.getPlayer().sp.getCollidesY(0)+12)
						 {
							 xiaodi[0].move(0, xiaodi[0].getMoveSpeed());
					 }
			}
		}
	}
	
	public void yanAction()//烟雾效果
	{
		for(int i=0;i<sp.length;i++)
		{
			if(sp[i].isVisible()&&sp[i].maoyan)
				if(sp[i].HP<=EnemyData.Data[sp[i].type][0]/2&&!yan[i].isVisible())
					yan[i].setVisible(true);
		}
	}
	
	public void clean(){
		for(int i=0;i<sp.length;i++)
		{
			if(sp[i].isVisible()){
				// Hides sprites beyond the edges; the right margin uses frame height and the left
				// and top limits are one frame size inside the screen.
				if(sp[i].getX()>Configg.WIDTH+sp[i].getFrameHeight()||sp[i].getX()<sp[i].getFrameWidth()
						 ||sp[i].getY()<sp[i].getFrameHeight()||sp[i].getY()>Configg.HEIGHT+sp[i].getFrameHeight())
				sp[i].setVisible(false);
			}
		}
	}
	
	public void peng()
	{
		for(int i=0;i<sp.length;i++)
		{
			// Types 1 and 7 never kill the player by contact.
			if(sp[i].isVisible()&&sp[i].type!=1&&sp[i].type!=7)         //  检查冲突
			{
				if(sp[i].getCollidesCount()>0)
				 if(mid.getPlayer().sp.getCollidesCount()>0)//检测碰撞
					if(SpriteX.collide(sp[i], (byte) 0, mid.getPlayer().sp, (byte) 0))
					if(!mid.getPlayer().isDead&&!mid.getPlayer().isWudi)
					{
					mid.getPlayer().isDead=true;
					}
			}
		}
	}

	public int getRange(int speed)
	{
		// Returns speed + (speed-1) + ... + 1; speed 0 returns 0, and a negative speed would
		// recurse without end.
		return speed==0?0:getRange(speed-1)+speed;
	}
	
	public void setAction(int i)
	{
		// Types 8 and 10 always use the stand animation.
		if((sp[i].type==LUDILEFT)||(sp[i].type==LUDIRIGHT)){
			if((sp[i].getAction()!=Configg.ENEMY_STAND))
				sp[i].setAction(Configg.ENEMY_STAND);
		}else
		switch(sp[i].MOVEfangxiang){
		case 5:
			if(sp[i].getAction()!=Configg.ENEMY_FLYRIGHT)
				sp[i].setAction(Configg.ENEMY_FLYRIGHT);
			break;
		case 0:
			if(sp[i].getAction()!=Configg.ENEMY_FLYDOWN)
			sp[i].setAction(Configg.ENEMY_FLYDOWN);
			break;
		case 1:
			if(sp[i].getAction()!=Configg.ENEMY_FLYUP)
			   sp[i].setAction(Configg.ENEMY_FLYUP);
			break;
		case 4:
			if(sp[i].getAction()!=Configg.ENEMY_FLYLEFT)
				sp[i].setAction(Configg.ENEMY_FLYLEFT);
			break;
		case 2:
			if(sp[i].getAction()!=Configg.ENEMY_FLYLEFT)
				sp[i].setAction(Configg.ENEMY_FLYLEFT);
			break;
		case 3:
			if(sp[i].getAction()!=Configg.ENEMY_FLYRIGHT)
				sp[i].setAction(Configg.ENEMY_FLYRIGHT);
			break;
		}
	}
	
	public void dead(){
		for(int i=0;i<sp.length;i++){
			if(sp[i].isVisible()&&sp[i].HP<=0)
			{
				// Data column 2 picks the death animation; style 2 also sets Configg.mohu, which
				// paint clears when that animation ends.
				switch(EnemyData.Data[sp[i].type][2]){
				case 0:
					dead[i].setAction((byte) 0);
					dead[i].setVisible(true);
					sp[i].setVisible(false);
					// A non-zero objnum drops an item at the death point through the obj slot of
					// the same index.
					if(sp[i].objnum!=0)
						obj[i].initXY(sp[i].getX(), sp[i].getY(), sp[i].objnum);
					if(yan[i].isVisible())
						yan[i].setVisible(false);
					break;
				case 1:
					dead[i].setAction((byte) 1);
					sp[i].setVisible(false);
					dead[i].setVisible(true);
					if(yan[i].isVisible())
						yan[i].setVisible(false);
					if(sp[i].objnum!=0)
						obj[i].initXY(sp[i].getX(), sp[i].getY(), sp[i].objnum);
					if(yan[i].isVisible())
						yan[i].setVisible(false);
					break;
				case 2:
					dead[i].setAction((byte) 2);
					sp[i].setVisible(false);
					dead[i].setVisible(true);
					if(yan[i].isVisible())
						yan[i].setVisible(false);
					if(sp[i].objnum!=0)
						obj[i].initXY(sp[i].getX(), sp[i].getY(), sp[i].objnum);
					Configg.mohu=true;
					break; 
				}
				// Death of the sprite at index 1 marks the boss dead and hides the helper.
				if(i==1){BossDead=true; 
				if(xiaodi[0]!=null) xiaodi[0].setVisible(false);
				}
			}
		}
	}
	
	public void initMap()
	{
	// Waves play from the last MAP row backwards.
	currentLine=EnemyData.MAP[map].length-1;
	nextTime=EnemyData.MAP[map][currentLine][3];
	}
	
	public void nextData()
	{
		// Advancing stops once currentLine reaches 1.
		if(currentLine>1){
		if(nextTime>0) 
			nextTime--;
		else{
		//倒计时结束，切换到下一波敌机
		addNum-=EnemyData.MAP[map][currentLine][2];
		currentLine--;
		nextTime=EnemyData.MAP[map][currentLine][3];
		}
		}
	}
	
	public int findEnemy(){
		int a=-1;
		for(int i=0;i<sp.length;i++)
		{
			// The loop keeps overwriting a, so the highest index of a living, visible on-screen
			// enemy wins; -1 if none.
			if(sp[i].HP>0&&sp[i].isVisible()&&sp[i].getX()>0&&sp[i].getX()<Configg.WIDTH&&sp[i].getY()>0&&sp[i].getY()<Configg.HEIGHT)
				a=i;
		}
		return a;
	}
	
	public void baoxianHit()
	{
		int i;
	    for(i=0;i<sp.length;i++)
	    {
	    	if(mid.getPlayer().baoxian.getCollidesCount()>0)
	     	if(sp[i].getCollidesCount()>0&&sp[i].isVisible())
	   	if(SpriteX.collide(mid.getPlayer().baoxian, (byte) 0, sp[i], (byte) 0))
	  	{
	  		// Every frame of overlap with the shield costs BAOXIANPOWER HP.
	  		sp[i].HP-=BAOXIANPOWER;
	  		// Type 0 shows no hit flash.
	  		if(sp[i].type!=0&&!hit[i].isVisible())
	  			hit[i].setVisible(true);
	  	}
	    }
          // Enemy and boss bullets touching the shield are simply hidden.
          for(i=0;i<mid.getEnemy().bullet.sp.length;i++)
          {
        	  if(mid.getPlayer().baoxian.getCollidesCount()>0)
          	if(bullet.sp[i].isVisible())
          		if(SpriteX.collide(mid.getPlayer().baoxian, (byte) 0, bullet.sp[i], (byte) 0)){
          			bullet.sp[i].setVisible(false);
          		}
          }
          if(mid.getEnemy().bullet.bossbullet!=null)
        	  for(i=0;i<bullet.bossbullet.length;i++)
        	  {
        		  if(mid.getPlayer().baoxian.getCollidesCount()>0)
        		  if(bullet.bossbullet[i].isVisible()&&bullet.bossbullet[i].getCollidesCount()>0)
        			  if(SpriteX.collide(mid.getPlayer().baoxian, (byte) 0, bullet.bossbullet[i], (byte) 0)){
        				  bullet.bossbullet[i].setVisible(false);
        			  }
        	  }
	}
	
	public void paint(Graphics g)
	{
		int i=0;
			 // Drawn from the highest index down to 1, so lower indices paint on top.
			 for(i=sp.length-1;i>0;i--){
     			if(sp[i].isVisible()){
     				setAction(i);
     				if(sp[i].type==8) 
     					 sp[i].nextFrame();
     				 else  sp[i].nextFrame();
				 sp[i].paint(g);
				 // Types 8 and 10 show hit action 1 placed 30 below; others show action 0 placed
				 // 20 above, and the flash hides after its last frame.
				 if((sp[i].type==8||sp[i].type==10)&&hit[i].isVisible()){
					 hit[i].setPosition(sp[i].getX(), sp[i].getY()+30);
					 if(hit[i].getAction()!=1)
					 hit[i].setAction((byte) 1);
				 }else{
					 if(hit[i].getAction()!=0){
						 hit[i].setPosition(sp[i].getX(), sp[i].getY()-20);
					 hit[i].setAction((byte) 0);}
					 hit[i].setPosition(sp[i].getX(), sp[i].getY()-20);
				 }
				 hit[i].nextFrame();
				 hit[i].paint(g);
				 if((hit[i].getFrame()==hit[i].getSequenceLength()-1))
					 hit[i].setVisible(false);
     			}
			 }
			for(i=0;i<dead.length;i++){
				if(dead[i].isVisible()){
					// Death effects follow the hidden sprite of the same index, which stays where
					// it died.
					dead[i].setPosition(sp[i].getX(), sp[i].getY()); 
					dead[i].nextFrame();
					dead[i].paint(g);
					if((dead[i].getFrame()==dead[i].getSequenceLength()-1)){
						if(dead[i].getAction()==2)
							 Configg.mohu=false;
						dead[i].setVisible(false);
						
					}
				}
				
			}
		if(mid.mapindex==8) 
			if(xiaodi[0].isVisible()){
				xiaodi[0].nextFrame();
				xiaodi[0].paint(g);
			}
			bullet.paint(g);

			for(int j=0;j<yan.length;j++){
				if(yan[j].isVisible()){
					yan[j].nextFrame();
					// Smoke tracks its enemy's current position.
					yan[j].setPosition(sp[j].getX(), sp[j].getY());
					yan[j].paint(g);
				}
			}
			
			for(int j=0;j<obj.length;j++){
				if(obj[j].isShow)
					obj[j].paint(g);
			}
	}
	
	
	
}
