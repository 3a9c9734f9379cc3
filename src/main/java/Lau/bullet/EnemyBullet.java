/*
 * Keeps fixed pools of enemy and boss bullet sprites for a J2ME shooter. addBullet spawns bullets
 * by the firing enemy's type and its attime counter, move advances them, cleanBullet removes
 * off-screen bullets and kills the player on contact, and paint draws them once their show delay
 * has counted down. A sprite's visibility marks whether its slot is in use, and the type, num,
 * sin, show and offx/offy fields are written at spawn and read by the other methods. run must be
 * called once per game tick, and paint once per frame, because paint is what counts down the
 * delays.
 */
package Lau.bullet;

import Lau.main.Midlet;
import Lau.npc.EnemyData;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemyBullet {
	/**
	 * Source of the map index, the enemy pool and the player sprite that bullets aim at and
	 * collide with.
	 */
	Midlet mid;
	/**
	 * Pool sizes depend on the map: maps 4 and 8 get 80 boss bullets plus a single regular bullet,
	 * and every other map gets 50 regular bullets and leaves bossbullet null.
	 */
	public EnemyBullet(Midlet mi){
		mid = mi;
		if(mid.mapindex == 4 || mid.mapindex == 8){
			bossbullet = new SpriteX[80];
			bossImage = Configg.getImage("bullet/boss1bullet");
			int i = 0;
			for(; i<bossbullet.length; i++){
				bossbullet[i] = new SpriteX("/bullet/boss1bullet.sprite",bossImage);
				bossbullet[i].setVisible(false);
			}
			sp = new SpriteX[1];
			if(img == null)
			{
				img = Configg.getImage("bullet/enemybullet");
			}
			for(i=0; i<sp.length; i++){
				sp[i] = new SpriteX("/bullet/enemybullet.sprite", img);
				sp[i].MoveSpeed = 1;
			}
		}
		else
		{
			// On non-boss maps bossbullet stays null, so move, cleanBullet and paint return early
			// before touching it.
			sp = new SpriteX[50];
			if(img == null)
			{
				img = Configg.getImage("bullet/enemybullet");
			}
			for(int i=0; i<sp.length; i++){
				sp[i] = new SpriteX("/bullet/enemybullet.sprite", img);
				sp[i].MoveSpeed = 1;
			}
		}
	}
	
	Image img;
	/**
	 * Regular bullet pool; a hidden sprite is a free slot that the next spawn may reuse.
	 */
	public SpriteX[] sp;

	/**
	 * Boss bullet pool. Type 8 spawns scan from index 1, and type 9 uses only index 0, so slot 0
	 * is kept for the type 9 animation; type 10 spawns scan from index 0.
	 */
	public SpriteX[] bossbullet;
	Image bossImage;

	/**
	 * Reads column 1 of EnemyData.Data, using the firing enemy's type as the row.
	 */
	public int getPower(int i)
	{
		return EnemyData.Data[getType(i)][1];
	}

	/**
	 * Returns a fixed 8; the aiming code uses its own step of 7 instead.
	 */
	public int getmoveSpeed()
	{
		return 8;
	}
	
	/**
	 * An index of -1 stands for type 9, which fires from xiaodi[0] rather than from an entry in
	 * the enemy sprite array.
	 */
	public int getType(int i){
		return i == -1 ? 9 :mid.getEnemy().sp[i].type;
	}
	
	/**
	 * Each spawn takes the first hidden slot in the pool. When the pool is full that bullet is
	 * skipped silently, so a partial volley is possible. Bullets start at one of the firing
	 * enemy's collision boxes.
	 */
	public void addBullet(int i)
	{
		switch(getType(i))
		{
			// A single bullet aimed at the player's current position.
			case 0:
				int j = 0;
				for(; j<sp.length; j++){
					if(!sp[j].isVisible()){
						sp[j].setAction((byte)0);
						sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
								mid.getEnemy().sp[i].getCollidesY(1));
						sp[j].type = getType(i);
						setTarget(j, 1);
						sp[j].setVisible(true);
						break;
					}
				}
			
			break;
			// A single aimed bullet that records the enemy's attime in num.
			case 1:
				j = 0;
				for(; j<sp.length; j++){
					if(!sp[j].isVisible()){
						sp[j].setAction((byte)1);
						sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
								mid.getEnemy().sp[i].getCollidesY(1));
						sp[j].type = getType(i);
						sp[j].num = mid.getEnemy().sp[i].attime;
						sp[j].show = 0;
						setTarget(j, 1);
						sp[j].setVisible(true);
						break;
					}
				}
			break;
			// A fan of 7 unaimed bullets at angles 225, 240 and so on up to 315, each moving 10 px
			// per tick along its angle.
			case 2:
				for(int a=225;a<330; a+=15){
					j = 0;
					for(; j<sp.length; j++){
						if(!sp[j].isVisible()){
							sp[j].setAction((byte)1);
							sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
									mid.getEnemy().sp[i].getCollidesY(1));
							sp[j].type = getType(i);
							sp[j].num = mid.getEnemy().sp[i].attime;
							sp[j].sin =  a;
							sp[j].setVisible(true);
							break;
						}
					}
				}
			break;
			// With attime 2 this fires a 5-bullet fan from 240 to 300. Any other attime fires 8
			// bullets aimed in one direction, with show delays 2 to 9, so they leave one after
			// another as a stream.
			case 3:
				if(mid.getEnemy().sp[i].attime == 2){
					for(int a=0;a<5; a++){
						j = 0;
						for(; j<sp.length; j++){
							if(!sp[j].isVisible()){
								sp[j].setAction((byte)1);
								sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
										mid.getEnemy().sp[i].getCollidesY(1));
								sp[j].type = getType(i);
								sp[j].num = mid.getEnemy().sp[i].attime;
								sp[j].sin =  240+a*15;
								sp[j].setVisible(true);
								break;
							}
						}
					}
				}else{
					for(int a=0;a<8; a++){
						j = 0;
						for(; j<sp.length; j++){
							if(!sp[j].isVisible()){
								sp[j].setAction((byte)1);
								sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
										mid.getEnemy().sp[i].getCollidesY(1));
								sp[j].type = getType(i);
								sp[j].num = mid.getEnemy().sp[i].attime;
								sp[j].show = 2+a;
								setTarget(j, 1);
								sp[j].setVisible(true);
								break;
							}
						}
					}
				}
				break;
			case 4:
				int s;
				// All five bullets share one angle. For example, attime 1 gives 210 and attime 3
				// gives 270. Show delays 2 to 6 space them out along that line.
				s = 210 + (mid.getEnemy().sp[i].attime - 1)*30;
				for(int a=0;a<5; a++){
					j = 0;
					for(; j<sp.length; j++){
						if(!sp[j].isVisible()){
							sp[j].setAction((byte)3);
							sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
									mid.getEnemy().sp[i].getCollidesY(1));
							sp[j].type = getType(i);
							sp[j].num = mid.getEnemy().sp[i].attime;
							sp[j].sin =  s;
							sp[j].show = 2+a;
							sp[j].setVisible(true);
							break;
						}
					}
				}
				break;
			// Aimed with speed 2, so the offsets are doubled: 14 px on the dominant axis.
			case 5:
				j = 0;
				for(; j<sp.length; j++){
					if(!sp[j].isVisible()){
						sp[j].setAction((byte)4);
						sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
								mid.getEnemy().sp[i].getCollidesY(1));
						sp[j].type = getType(i);
						sp[j].num = mid.getEnemy().sp[i].attime;
						sp[j].show = 0;
						setTarget(j, 2);
						sp[j].setVisible(true);
						break;
					}
				}
			break;
			// attime 1 to 5 fires a staggered aimed stream of 6 bullets; attime 6 fires 5 bullets
			// at 210, 240, 270, 300 and 330. Any other attime fires nothing.
			case 6:
				switch(mid.getEnemy().sp[i].attime){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					for(int a=0;a<6; a++){
						j = 0;
						for(; j<sp.length; j++){
							if(!sp[j].isVisible()){
								sp[j].setAction((byte)5);
								sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
										mid.getEnemy().sp[i].getCollidesY(1));
								sp[j].type = getType(i);
								sp[j].num = mid.getEnemy().sp[i].attime;
								sp[j].show = 2+a;
								setTarget(j, 1);
								sp[j].setVisible(true);
								break;
							}
						}
					}
					break;
				case 6:
					for(int a=210;a<360; a+=30){
						j = 0;
						for(; j<sp.length; j++){
							if(!sp[j].isVisible()){
								sp[j].setAction((byte)5);
								sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
										mid.getEnemy().sp[i].getCollidesY(1));
								sp[j].type = getType(i);
								sp[j].num = mid.getEnemy().sp[i].attime;
								sp[j].sin =  a;
								sp[j].setVisible(true);
								break;
							}
						}
					}
					break;
				}
				break;
			case 7:
				for(int a=0;a<6; a++){
					j = 0;
					for(; j<sp.length; j++){
						if(!sp[j].isVisible()){
							sp[j].setAction((byte)6);
							sp[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
									mid.getEnemy().sp[i].getCollidesY(1));
							sp[j].type = getType(i);
							sp[j].num = mid.getEnemy().sp[i].attime;
							sp[j].show = 2+a;
							// HP holds the index of the firing enemy rather than hit points.
							sp[j].HP = i;
							setTarget(j, 1);
							sp[j].setVisible(true);
							break;
						}
					}
				}
				break;
			// Boss attacks. attime 1 to 4 spawn one animated bullet at collision box 6, 5, 4 or 3
			// respectively. move hides it when its animation reaches the last frame.
			case 8:
				switch(mid.getEnemy().sp[i].attime){
					case 1:
						for(j=1;j<bossbullet.length;j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)2);
								bossbullet[j].setFrame((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1+5), 
										mid.getEnemy().sp[i].getCollidesY(1+5));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					break;
					case 2:
						for(j=1;j<bossbullet.length;j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)2);
								bossbullet[j].setFrame((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1+4), 
										mid.getEnemy().sp[i].getCollidesY(1+4));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					break;
					case 3:
						for(j=1;j<bossbullet.length;j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)2);
								bossbullet[j].setFrame((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1+3), 
										mid.getEnemy().sp[i].getCollidesY(1+3));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					break;
					case 4:
						for(j=1;j<bossbullet.length;j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)2);
								bossbullet[j].setFrame((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1+2), 
										mid.getEnemy().sp[i].getCollidesY(1+2));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					break;
					// One bullet aimed from box 2 for each attime from 5 to 14.
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
						for(j=1;j<bossbullet.length;j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(2), 
										mid.getEnemy().sp[i].getCollidesY(2));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].show = 0;
								setBossTarget(j, 1);
								bossbullet[j].setVisible(true);
								break;
							}
						}
						break;
					// Collision boxes 3 to 6, each firing 6 bullets, make 24 aimed bullets. Delays
					// of 2, 4 and so on up to 12 spread each burst into a stream.
					case 15:
						for(int b=3;b<7;b++){
							for(int a=0;a<6; a++){
								j = 1;
								for(; j<bossbullet.length; j++){
									if(!bossbullet[j].isVisible()){
										bossbullet[j].setAction((byte)1);
										bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(b), 
												mid.getEnemy().sp[i].getCollidesY(b));
										bossbullet[j].type = getType(i);
										bossbullet[j].num = mid.getEnemy().sp[i].attime;
										bossbullet[j].show = 2+a+a;
										setBossTarget(j, 1);
										bossbullet[j].setVisible(true);
										break;
									}
								}
							}
						}
						break;
					// A ring 60 degrees apart starting at fangxiang and continuing while below
					// 370. A start of 10 gives 6 bullets (10 to 310), and a start of 0 gives 7,
					// because 360 is still below 370.
					case 16:
						for(s = mid.getEnemy().sp[i].fangxiang; s<370; s+=60){
							j = 1;
							for(; j<bossbullet.length; j++){
								if(!bossbullet[j].isVisible()){
									bossbullet[j].setAction((byte)0);
									bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
											mid.getEnemy().sp[i].getCollidesY(1));
									bossbullet[j].type = getType(i);
									bossbullet[j].num = mid.getEnemy().sp[i].attime;
									bossbullet[j].sin = s;
									bossbullet[j].it = 0;
									bossbullet[j].setVisible(true);
									break;
								}
							}
						}
						break;
				}
				break;
			// Only one type 9 animation can run at a time, because it always uses slot 0. It is
			// centred horizontally, 20 px above xiaodi[0]'s box 0.
			case 9:
				if(!bossbullet[0].isVisible()){
					bossbullet[0].setAction((byte)3);
					bossbullet[0].setFrame((byte)0);
					bossbullet[0].setPosition(Configg.WIDTH>>1, 
							mid.getEnemy().xiaodi[0].getCollidesY(0)-20);
					bossbullet[0].type = getType(i);
					bossbullet[0].num = 1;
					bossbullet[0].show = 0;
					bossbullet[0].setVisible(true);
				}
				break;
			case 10:
				// attime 22 keeps 210, and each step away from 22 in either direction adds 30. For
				// example, 20 gives 270 and 25 gives 300. The 5 bullets share that angle, with
				// delays of 2 up to 10.
				if(mid.getEnemy().sp[i].attime > 17){
					int startAngle = 210;
					if(mid.getEnemy().sp[i].attime > 22){
						startAngle += (mid.getEnemy().sp[i].attime -22)*30;
					}else if(mid.getEnemy().sp[i].attime < 22 && mid.getEnemy().sp[i].attime > 17){
						startAngle += (22-mid.getEnemy().sp[i].attime)*30;
					}
					int a = 0;
					for(; a<5; a++){
						j = 0;
						for(; j<bossbullet.length; j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(1), 
										mid.getEnemy().sp[i].getCollidesY(1));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].sin = startAngle;
								bossbullet[j].show = 2*a+2;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					}
				}else if(mid.getEnemy().sp[i].attime > 12){
					int a;
					for(a=240;a<315; a+=15){
						j = 0;
						for(; j<bossbullet.length; j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)1);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(2), 
										mid.getEnemy().sp[i].getCollidesY(2));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].sin = a;
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					}
					for(a=240;a<315; a+=15){
						j = 0;
						for(; j<bossbullet.length; j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)1);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(3), 
										mid.getEnemy().sp[i].getCollidesY(3));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].sin = a;
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					}
				}else if(mid.getEnemy().sp[i].attime > 11){
					int a;
					for(a=2;a<4; a++){
						j = 0;
						for(; j<bossbullet.length; j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)6);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(a), 
										mid.getEnemy().sp[i].getCollidesY(a));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								bossbullet[j].sin = 275;
								bossbullet[j].show = 0;
								// initY records the drop start, so move can measure 60 px of fall
								// from here.
								bossbullet[j].initY = bossbullet[j].getY();
								bossbullet[j].setVisible(true);
								break;
							}
						}
					}
				}else if(mid.getEnemy().sp[i].attime > 6){
					int a;
					for(a=4;a<6; a++){
						j = 0;
						for(; j<bossbullet.length; j++){
							if(!bossbullet[j].isVisible()){
								bossbullet[j].setAction((byte)0);
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(a), 
										mid.getEnemy().sp[i].getCollidesY(a));
								bossbullet[j].type = getType(i);
								bossbullet[j].num = mid.getEnemy().sp[i].attime;
								setBossTarget(j, 1);
								bossbullet[j].show = 0;
								bossbullet[j].setVisible(true);
								break;
							}
						}
					}
				}else{
					for(j=0; j<bossbullet.length; j++){
						if(!bossbullet[j].isVisible()){
							bossbullet[j].setAction((byte)5);
							if(mid.getEnemy().sp[i].attime%2 == 0)
							{
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(2), 
														mid.getEnemy().sp[i].getCollidesY(2));
							}else{
								bossbullet[j].setPosition(mid.getEnemy().sp[i].getCollidesX(3), 
														mid.getEnemy().sp[i].getCollidesY(3));
							}
							bossbullet[j].type = getType(i);
							bossbullet[j].num = mid.getEnemy().sp[i].attime;
							bossbullet[j].show = 0;
							bossbullet[j].setVisible(true);
							break;
						}
					}
				}
				break;
		}
	}
	
	/**
	 * The moves with angles use fixed-point trig scaled by 2^20. cos1048576(sin) * 10 >> 20
	 * multiplies first, then shifts, giving a step about 10 px long. For example, a component of
	 * 1048576 gives 10, and 0 gives 0.
	 */
	public void move(){
		int i=0;
		for(; i<sp.length; i++){
			if(sp[i].isVisible()){
				switch(sp[i].type){
					case 0:
						sp[i].move(sp[i].offx, sp[i].offy);
					break;
					case 1:
						sp[i].move(sp[i].offx, sp[i].offy);
					break;
					case 2:
						sp[i].move(Configg.cos1048576(sp[i].sin) * 10 >> 20, Configg.sin1048576(sp[i].sin) * 10 >>20);
					break;
					case 3:
						if(sp[i].num == 2){
							sp[i].move(Configg.cos1048576(sp[i].sin) * 10 >> 20, Configg.sin1048576(sp[i].sin) * 10 >>20);
						}else{
							// Delayed bullets hold their spawn position until paint has counted
							// show down to 0.
							if(sp[i].show == 0){
								sp[i].move(sp[i].offx, sp[i].offy);
							}
						}
					break;
					case 4:
						if(sp[i].show == 0){
							sp[i].move(Configg.cos1048576(sp[i].sin) * 10 >> 20, Configg.sin1048576(sp[i].sin) * 10 >>20);
						}
					break;
					case 5:
						sp[i].move(sp[i].offx, sp[i].offy);
					break;
					case 6:
						switch(sp[i].num){
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
								if(sp[i].show == 0){
									sp[i].move(sp[i].offx, sp[i].offy);
								}
							break;
							case 6:
								sp[i].move(Configg.cos1048576(sp[i].sin) * 10 >> 20, Configg.sin1048576(sp[i].sin) * 10 >>20);
							break;
						}
						break;
					case 7:
						if(sp[i].show == 0){
							sp[i].move(sp[i].offx, sp[i].offy);
						}
					break;
				}
			}
		}
		// The test goes through the enemy's bullet reference, not this object's own field.
		if(mid.getEnemy().bullet.bossbullet == null){
			return;
		}
		for(i=0; i<bossbullet.length; i++){
			if(bossbullet[i].isVisible()){
				switch(bossbullet[i].type){
					// The type 9 animation is removed on its last frame. cleanBullet then notices
					// slot 0 hidden with type 9 and reports the attack finished.
					case 9:
						if(bossbullet[i].getFrame() == bossbullet[i].getSequenceLength()-1)bossbullet[i].setVisible(false);
						break;
					case 10:
						if(bossbullet[i].num > 17){
							if(bossbullet[i].show == 0){
								bossbullet[i].move(Configg.cos1048576(bossbullet[i].sin) * 10 >> 20, Configg.sin1048576(bossbullet[i].sin) * 10 >>20);
							}
						}else if(bossbullet[i].num > 12){
							bossbullet[i].move(Configg.cos1048576(bossbullet[i].sin) * 8 >> 20, Configg.sin1048576(bossbullet[i].sin) * 8 >>20);
						}else if(bossbullet[i].num > 11){
							// The bullet falls 4 px per tick. Once it is more than 60 px below
							// initY, a ring is spawned at its current position before it is
							// hidden.
							bossbullet[i].move(0, 4);
							if(bossbullet[i].getY()-bossbullet[i].initY > 60)
							{
								addBulletZi(i);
								bossbullet[i].setVisible(false);
							}
						}else if(bossbullet[i].num > 6){
							bossbullet[i].move(bossbullet[i].offx, bossbullet[i].offy);
						}else{
							bossbullet[i].move(0, 4);
						}
						break;
					case 8:
						switch(bossbullet[i].num)
						{
							case 1:
							case 2:
							case 3:
							case 4:
								if(bossbullet[i].getFrame() == bossbullet[i].getSequenceLength()-1)bossbullet[i].setVisible(false);
								break;
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
								bossbullet[i].move(bossbullet[i].offx, bossbullet[i].offy);
								break;
							case 15:
								if(bossbullet[i].show == 0){
									bossbullet[i].move(bossbullet[i].offx, bossbullet[i].offy);
								}
								break;
							case 16:
								bossbullet[i].move(Configg.cos1048576(bossbullet[i].sin) * 5 >> 20, Configg.sin1048576(bossbullet[i].sin) * 5 >>20);
								break;
						}
						
						break;
					// Ring fragments from addBulletZi move 5 px per tick along their angle.
					case 200:
						bossbullet[i].move(Configg.cos1048576(bossbullet[i].sin) * 5 >> 20, Configg.sin1048576(bossbullet[i].sin) * 5 >>20);
						break;
				}
			}
		}
	}
	
	/**
	 * Spawns 15 fragments at angles 0, 24 and so on up to 336, taken from free boss slots. The
	 * parent at index stays visible during the scan, so no fragment takes its slot, and each
	 * fragment copies the parent's position.
	 */
	public void addBulletZi(int index)
	{
		for(int a=0;a<360; a+=24)
		{
			int j = 0;
			for(; j<bossbullet.length; j++){
				if(!bossbullet[j].isVisible()){
					bossbullet[j].setAction((byte)1);
					bossbullet[j].setPosition(bossbullet[index].getX(), bossbullet[index].getY());
					bossbullet[j].sin = a;
					bossbullet[j].type = 200;
					bossbullet[j].setVisible(true);
					break;
				}
			}
		}
	}
	
	/**
	 * Aims a regular bullet at where the player is now. The offsets are fixed at spawn, so the
	 * bullet does not follow later player movement.
	 */
	public void setTarget(int i, int speed){
		int[] xy = setTarget(sp[i].getX(), sp[i].getY(),mid.getPlayer().sp.getX(), mid.getPlayer().sp.getY(), speed);
		sp[i].offx = xy[0];
		sp[i].offy = xy[1];
	}
	
	public void setBossTarget(int i, int speed){
		int[] xy = setTarget(bossbullet[i].getX(), bossbullet[i].getY(),mid.getPlayer().sp.getX(), mid.getPlayer().sp.getY(), speed);
		bossbullet[i].offx = xy[0];
		bossbullet[i].offy = xy[1];
	}
	
	/**
	 * The axis with the larger distance moves 7 per tick, and the other axis is scaled by the
	 * ratio of the distances with truncating integer division. For example, from (0,0) to (30,10)
	 * gives a=7, b=70/30=2, and at speed 2 the result is {14,4}. Equal distances, including both
	 * zero, give ±7 on both axes.
	 */
	public int[] setTarget(int x,int y,int pointx,int pointy,int speed){
		int a = 0;
		int b = 0;
		int speed2 = 7;
		// In the first two branches the divisor is the larger distance, which is strictly
		// positive, so division by zero cannot occur.
		if(Math.abs(x-pointx) > Math.abs(y-pointy)){
			if(pointx < x){
				a = -speed2;
			}else{
				a = speed2;
			}
			
			if(pointy < y){
				b = -(Math.abs(y-pointy)*speed2/Math.abs(x-pointx));
			}else{
				b = (Math.abs(y-pointy)*speed2/Math.abs(x-pointx));
			}
			
		}else if(Math.abs(x-pointx) < Math.abs(y-pointy)){
			
			if(pointy < y){
				b = -speed2;
			}else{
				b = speed2;
			}
			
			if(pointx < x){
				a = -(Math.abs(x-pointx)*speed2/Math.abs(y-pointy));
			}else{
				a = (Math.abs(x-pointx)*speed2/Math.abs(y-pointy));
			}
			
		}else{
			if(pointy < y){
				b = -speed2;
			}else{
				b = speed2;
			}
			
			if(pointx < x){
				a = -speed2;
			}else{
				a = speed2;
			}
		}
		return new int[]{a*speed,b*speed};
	}
	
	/**
	 * When the boss is dead or the player has flown out, every bullet is hidden first, so the
	 * checks below find nothing visible.
	 */
	public void cleanBullet(){
		int i=0;
		if(mid.getEnemy().BossDead || mid.getPlayer().flyout)
		{
			for(; i<sp.length; i++){
				sp[i].setVisible(false);
			}
			if(mid.getEnemy().bullet.bossbullet == null){
				return;
			}
			for(i=0; i<bossbullet.length; i++){
				bossbullet[i].setVisible(false);
			}
		}
		for(i=0; i<sp.length; i++){
			if(sp[i].isVisible()){
				// A bullet touching or passing any screen edge is freed, whether or not its delay
				// is over.
				if( sp[i].getY()<=0 ||
					sp[i].getX()<=0 ||
				   sp[i].getX()>=Configg.WIDTH ||
				  sp[i].getY()>=Configg.HEIGHT)
				{
					sp[i].setVisible(false);
				}else{
					for(int j=0;j<sp[i].getCollidesCount();j++){
						// Every collision box is tested against box 0 of the player, once the bullet
						// is drawn (its show delay is over). hit only marks the player dead, and the
						// bullet is hidden once it hits.
						if(sp[i].show == 0 && !mid.getPlayer().isDead && !mid.getPlayer().isWudi && SpriteX.collide(sp[i], (byte)j, mid.getPlayer().sp, (byte)0)){//碰撞玩家
							hit();
							sp[i].setVisible(false);
						}
					}
				}
			}
		}
		if(mid.getEnemy().bullet.bossbullet == null){
			return;
		}
		for(i=0; i<bossbullet.length; i++){
			if(bossbullet[i].isVisible()){
				if( bossbullet[i].getY()<=0 ||
						bossbullet[i].getX()<=0 ||
						bossbullet[i].getX()>=Configg.WIDTH ||
					   bossbullet[i].getY()>=Configg.HEIGHT)
					{
						bossbullet[i].setVisible(false);
					}else{
						for(int j=0;j<bossbullet[i].getCollidesCount();j++){
							// This check does not test show, so a boss bullet can hit before it is
							// drawn. hit acts only once, because it tests isDead.
							if(!mid.getPlayer().isDead && !mid.getPlayer().isWudi && SpriteX.collide(bossbullet[i], (byte)j, mid.getPlayer().sp, (byte)0)){//碰撞玩家
								hit();
								// Only map 1 hides a boss bullet on hit, and there animations 2
								// and 3 stay visible. On other maps the bullet stays after
								// hitting.
								switch(mid.mapindex)
								{
									case 1:
										if(bossbullet[i].getAction() == 3 || bossbullet[i].getAction() == 2)
										{
	
										}else
										{
											bossbullet[i].setVisible(false);
										}
										break;
								}
							}
						}
					}
				// Boss bullets playing action 4 are removed after their last frame.
				if(bossbullet[i].getAction() == 4 && bossbullet[i].getFrame() == bossbullet[i].getSequenceLength()-1)bossbullet[i].setVisible(false);
			}else if(!bossbullet[0].isVisible() && bossbullet[0].type == 9){
				mid.getEnemy().xiaodi[0].isFireOver = true;
				bossbullet[0].type = 100;
			}
		}
	}
	
	public void hit(){
		if(!mid.getPlayer().isDead){
			mid.getPlayer().isDead = true;
		}
	}
	
	/**
	 * show counts paint calls. A delayed bullet is neither animated nor drawn until it reaches 0.
	 */
	public void paint(Graphics g){
		for(int i=0; i<sp.length; i++){
			if(sp[i].isVisible()){
				if(sp[i].show == 0){
					sp[i].nextFrame();
					sp[i].paint(g);
				}else{
					sp[i].show--;
				}
			}
		}
		if(mid.getEnemy().bullet.bossbullet == null){
			return;
		}
		for(int i=0; i<bossbullet.length; i++){
			if(bossbullet[i].isVisible()){
				if(bossbullet[i].show == 0){
					bossbullet[i].nextFrame();
					bossbullet[i].paint(g);
				}else{
					bossbullet[i].show--;
				}
			}
		}
	}
	
	/**
	 * Removal and collisions use the positions from the previous move. A bullet that leaves the
	 * screen during move is freed on the next tick.
	 */
	public void run(){
		cleanBullet();
		move();
	}
}
