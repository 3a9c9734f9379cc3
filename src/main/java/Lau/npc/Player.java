/*
 * Runs the player sprite: input sets the static direction flags, run() turns them into an
 * animation action and a position each tick, and paint() advances and draws the sprites. The
 * player passes through phases: spawn while isOpen, normal control, death with respawn while
 * isDead, and the post-boss flyout. Key, touch and sensor input all end in the same flags, is_up,
 * is_down, is_left and is_right. Position lives in the static i_playX and i_playY, which paint()
 * copies onto each sprite every frame.
 */
package Lau.npc;

import Lau.bullet.Bullet;
import Lau.main.ICanvas;
import Lau.main.Midlet;
import Lau.show.ShowUI;
import Lau.util.Configg;
import Lau.util.SpriteX;

import android.util.Log;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 处理主角
 **/
public class Player implements ICanvas {

	/**
	 * Static, so the static SensorMove and every Player instance share it; the constructor resets
	 * it to the horizontal centre and 60 pixels above the bottom.
	 */
	public static int i_playX = Configg.WIDTH >> 1;// 主角位置
	public static int i_playY = Configg.HEIGHT >> 1;// 主角位置
	/**
	 * Set by keyPressed, keyReleased, SensorMove and the pointer handlers; read by setAction() to
	 * choose an action and by move() to shift the position.
	 */
	public static boolean is_up = false, is_down = false, is_left = false,
			is_right = false;// 上下左右
	private static boolean sensorMgr_boolean = false;// 传感器左右值
	private static boolean sensorMgr_y_boolean = false;// 传感器值
	/**
	 * The first SensorMove call stores its y as the baseline Sensor_Y_Start_flost, and later y
	 * readings are compared against it.
	 */
	private static boolean Sensor_Y_Start_boolean = false;// 判断传感器是否开始
	private static float Sensor_Y_Start_flost;// 传感器val
	private static float sensorMgr_y_start;
	public static boolean ismove = false;// 判断主角是否在移动
	public static boolean leftdown = false;// 左键

	int baseX;
	int baseY;
	public int getXxx;
	public int getYyy;

	public boolean isOpen = true;
	public byte playerindex = 0;// 主角类型
	public boolean is_hit = false;// 碰撞
	public boolean isDead = false;// 死亡
	/**
	 * Pixels moved per tick on each axis in move(), and the base climb speed in flyout().
	 */
	public final int I_OFF = 12;// 主角速度
	/**
	 * Ticks paint() waits after death before the respawn animation starts; restored to 30 on
	 * respawn.
	 */
	public int deadWait = 30;// 死亡间隔
	/**
	 * 0 until the death animation ends, then 1, so the three enemy objects are placed only once
	 * per death.
	 */
	int xianshi = 0;// 显示
	/**
	 * Ticks of invulnerability counted down in paint(); set back to 100 on each respawn.
	 */
	public int WudiTime = 100;// 出现时无敌时间
	public boolean isWudi = true;// 无敌状态
	public boolean isstop = false;// 停止状态
	boolean spawnDone = false;
	/**
	 * Ticks the player stays in action 0 after the spawn animation before isOpen ends.
	 */
	int opentime = 20;// 开门时间

	/**
	 * Grows by 1 each flyout tick, so the climb takes 12, 13, 14... pixels per tick.
	 */
	int addSpeed = 0;// 加速速度
	/**
	 * Counts ticks after the boss dies; the climb starts once it passes 20, that is, on the 22nd
	 * call.
	 */
	int waittime = 0;// 飞出前等待时间
	public boolean flyout = false;// 飞出状态

	Midlet mid;// 主类
	Image pl;// 人物图

	public SpriteX sp;// 人物
	public SpriteX dead;// 死亡
	public Bullet bullet;// 子弹类
	public ShowUI ui;// UI类
	SpriteX baoxian;// 保险
	SpriteX safe;// 无敌状态

	/**
	 * Starts the player sprite on action 5, the spawn animation, at the start position; the death,
	 * baoxian and safe sprites stay hidden until needed.
	 */
	public Player(Midlet mi) {
		mid = mi;
		pl = Configg.getImage("NPC/player");// 人物图sprite
		i_playX = Configg.WIDTH >> 1;
		i_playY = Configg.HEIGHT - 60;// 初始位置
		sp = new SpriteX("/NPC/player.sprite",pl);
		sp.setAction((byte)5);
		sp.setPosition(i_playX, i_playY);
	
		dead = new SpriteX("/bullet/dead.sprite", "/bullet/dead.png");// 死亡动画
		dead.setVisible(false);
		bullet = new Bullet(mi);// 子弹类

		ui = new ShowUI(mi);

		baoxian = new SpriteX("/bullet/baoxian.sprite", "/bullet/baoxian.png");
		baoxian.setVisible(false);

		safe = new SpriteX("/bullet/safe.sprite", "/bullet/safe.png");
		safe.setVisible(false);

	}

	/**
	 * 操作动作
	 */
	public void setAction() {
		// The spawn plays in two phases: action 5 until paint() sees its last frame and sets
		// spawnDone, then action 0 for opentime (20) more ticks before control is handed over.
		if(isOpen){
			if(!spawnDone){
				if (sp.getAction() != 5)
					sp.setAction((byte)5);
			}else{
				if (sp.getAction() != 0)
					sp.setAction((byte)0);
				if(opentime>0)
					opentime--;
				else
					isOpen = false;
			}
		}else if (isDead) {// 死亡
			// When the death animation reaches its last frame, the player sprite is hidden and the
			// last three entries of the enemy obj array are placed at the player's position with
			// arguments 1, 2 and 3.
			if (dead.getFrame() == dead.getSequenceLength() - 1) {
				if (xianshi == 0) {
					sp.setVisible(false);
					xianshi = 1;
					mid.getEnemy().obj[mid.getEnemy().obj.length - 1].initXY(
							i_playX, i_playY, 1);
					mid.getEnemy().obj[mid.getEnemy().obj.length - 2].initXY(
							i_playX, i_playY, 2);
					mid.getEnemy().obj[mid.getEnemy().obj.length - 3].initXY(
							i_playX, i_playY, 3);
				}

			} else {// 死亡动画

				if (!dead.isVisible()) {
					dead.setVisible(true);
				}

			}

		} else if (flyout) {// 打败Boss后飞出
			if (sp.getAction() != 10) {
				sp.setAction((byte)10);
				isstop = true;
			}
		} else {

			// An item pickup (Configg.isEAT) shows the dead sprite on action 1; paint() plays it
			// once, then clears isEAT.
			if (Configg.isEAT && !dead.isVisible()) {// 碰撞道具，保险
				dead.setVisible(true);
				if (dead.getAction() != 1)
					dead.setAction((byte)1);
			}

			// Each allowed flag combination maps to one action, for example up plus left gives 6.
			// A combination holding opposite flags, such as up plus down, matches no branch, so
			// the action stays as it was.
			if (!is_up && !is_down && !is_left && !is_right) {// 站立
				if (sp.getAction() != 0)
					sp.setAction((byte)0);
			} else if (is_up && !is_down && !is_left && !is_right) {// 向上
				if (sp.getAction() != 1)
					sp.setAction((byte)1);
			} else if (!is_up && is_down && !is_left && !is_right) {// 向下
				if (sp.getAction() != 2)
					sp.setAction((byte)2);
			} else if (!is_up && !is_down && is_left && !is_right) {// 向左
				if (sp.getAction() != 3)
					sp.setAction((byte)3);
			} else if (!is_up && !is_down && !is_left && is_right) {// 向右
				if (sp.getAction() != 4)
					sp.setAction((byte)4);
			} else if (is_up && !is_down && is_left && !is_right) {// 上左
				if (sp.getAction() != 6)
					sp.setAction((byte)6);
			} else if (is_up && !is_down && !is_left && is_right) {// 上右
				if (sp.getAction() != 7)
					sp.setAction((byte)7);
			} else if (!is_up && is_down && is_left && !is_right) {// 下左
				if (sp.getAction() != 8)
					sp.setAction((byte)8);
			} else if (!is_up && is_down && !is_left && is_right) {// 下右
				if (sp.getAction() != 9)
					sp.setAction((byte)9);
			}

		}
	}

	/**
	 * Sets the position directly, without the bounds checks that move() applies.
	 */
	public void Move_android(int playX,int playY){
		i_playX = playX;
		i_playY = playY;
	}
	
	public void move() {
		if (sensorMgr_boolean) {
			if (is_up) {
				if (i_playY - sp.getFrameHeight() > 0) {
					i_playY -= I_OFF;
				} else {
					keyReleased(Configg.KEY_UP);
				}
			}
			if (is_down) {
				if (i_playY < Configg.HEIGHT) {
					i_playY += I_OFF;
				} else {
					keyReleased(Configg.KEY_DOWN);
				}
			}
			if (is_left) {
				if (i_playX - (sp.getFrameWidth() >> 1) > 0) {
					i_playX -= I_OFF;
				} else {

					keyReleased(Configg.KEY_LEFT);
				}
			}
			if (is_right) {
				if (i_playX + (sp.getFrameWidth() >> 1) < Configg.WIDTH) {
					i_playX += I_OFF;
				} else {

					keyReleased(Configg.KEY_RIGHT);
				}
			}
		} else {

			// The four checks are independent, so a diagonal moves 12 pixels on both axes. The top
			// limit uses the full frame height and the sides use half the frame width. The bottom
			// check happens before the step, so y can overshoot: at HEIGHT-1, one step gives
			// HEIGHT+11.
			if (is_up && i_playY - sp.getFrameHeight() > 0) {
				i_playY -= I_OFF;
			}
			if (is_down && i_playY < Configg.HEIGHT) {
				i_playY += I_OFF;
			}
			if (is_left && i_playX - (sp.getFrameWidth() >> 1) > 0) {
				i_playX -= I_OFF;
			}
			if (is_right && i_playX + (sp.getFrameWidth() >> 1) < Configg.WIDTH) {
				i_playX += I_OFF;
			}
		}
	}

	/**
	 * Positive x beyond 1 sets left and negative x beyond -1 sets right; inside that band both are
	 * cleared. ismove is only ever set here, since run() recomputes it.
	 */
	public static void SensorMove(float x, float y) {
		/**
		 * 感应器x
		 */
		if (x > 1 || x < -1) {
			if (x > 1) {
				is_right = false;
				is_left = true;
				ismove = true;
			}
			if (x < -1) {
				is_left = false;
				is_right = true;
				ismove = true;
			}

		} else {
			is_right = false;
			is_left = false;

		}

		/**
		 * 感应器y
		 */
		if (!Sensor_Y_Start_boolean) {
			Sensor_Y_Start_flost = y;
			Sensor_Y_Start_boolean = true;

		}
		// With a baseline of 5.0, a y of 6.5 sets down, 3.5 sets up, and 5.8 clears both.
		if (y > (Sensor_Y_Start_flost + 1) || y < (Sensor_Y_Start_flost - 1)) {
			if (y > (Sensor_Y_Start_flost + 1)) {
				is_up = false;
				is_down = true;
				ismove = true;
			}
			if (y < (Sensor_Y_Start_flost - 1)) {
				is_down = false;
				is_up = true;
				ismove = true;
			}

		} else {
			is_up = false;
			is_down = false;

		}
	}

	@Override
	public void paint(Graphics g) {
		// Moves the sprite to the position that move(), flyout() or the respawn code changed
		// during this tick.
		sp.setPosition(i_playX, i_playY);

		if(isOpen){
			// Once the spawn animation shows its last frame, spawnDone lets setAction() start the
			// opentime countdown.
			if (sp.getFrame() == sp.getSequenceLength() - 1) {
				spawnDone = true;
				if (sp.getAction() != 0)
					sp.setAction((byte)0);
			}
		}else if (Configg.isEAT) {// 吃道具
			if (dead.getAction() != 1)
				dead.setAction((byte)1);
			dead.setPosition(i_playX, i_playY);
			if (dead.getFrame() == dead.getSequenceLength() - 1) {
				dead.setVisible(false);
				dead.setFrame((byte)0);
				Configg.isEAT = false;
			} else {
				dead.nextFrame();
			}
			dead.paint(g);
		} else if (isDead) {
			// The player is hidden on death frame 2. Respawn happens only while i_life is above 1;
			// otherwise the player stays dead.
			if (dead.getAction() != 0)
				dead.setAction((byte)0);
			dead.setPosition(i_playX, i_playY);
			if (dead.getFrame() == dead.getSequenceLength() - 1) {
				dead.setVisible(false);
			} else {
				dead.nextFrame();
				if (dead.getFrame() == 2) {
					sp.setVisible(false);
					safe.setFrame((byte)0);
				}
			}
			dead.paint(g);
			if (Configg.i_life > 1) {
				if (deadWait > 0) {
					deadWait--;
				} else {
					// After deadWait ends, the player respawns. The first pass restarts action 5
					// at the start position with baoxian reset to 3. When that animation ends,
					// death is cleared, one life is spent, 100 ticks of invulnerability begin, and
					// level, type and DaoLv reset to 0.
					if (sp.getAction() != 5) {
						sp.setAction((byte)5);
						i_playX = Configg.WIDTH >> 1;
						i_playY = Configg.HEIGHT - 60;
						Configg.baoxian = 3;
						sp.setVisible(true);
					} else if (sp.getFrame() == sp.getSequenceLength() - 1) {
						if (sp.getAction() != 0)
							sp.setAction((byte)0);
						isDead = false;
						dead.setVisible(false);
						dead.setFrame((byte)0);
						xianshi = 0;
						deadWait = 30;
						Configg.i_life--;
						WudiTime = 100;
						isWudi = true;
						Configg.level = Configg.type = Configg.DaoLv = 0;
					}
				}
			}
		} else {// 正常情况
			if (safe.isVisible()) {
				safe.setPosition(i_playX, i_playY);
				safe.nextFrame();
				safe.paint(g);
			}
			// The muzzle fire sprite is animated only while the boss is alive; the bullets are
			// drawn either way.
			bullet.paint(g);// 子弹
			if (!mid.getEnemy().BossDead) {

				bullet.fire.nextFrame();
				bullet.fire.paint(g);
			}
		}
		// While WudiTime lasts, the safe sprite shows and isWudi is forced on. Afterwards isWudi
		// is cleared unless a baoxian animation is still running, since that animation clears it
		// itself when it ends.
		if (WudiTime > 0) {
			if (!safe.isVisible())
				safe.setVisible(true);
			WudiTime--;
			if (!isWudi) {
				isWudi = true;
			}
		} else {
			if (!baoxian.isVisible())
				isWudi = false;
			safe.setVisible(false);
		}

		/**
		 * 主角
		 */
		if (sp.getAction() == 10) {// 飞出动作播完后停在最后一帧
			// Action 10 stops on its last frame instead of looping while the player climbs off
			// screen.
			if (sp.getFrame() < sp.getSequenceLength() - 1)
				sp.nextFrame();
		} else
			sp.nextFrame();
		sp.paint(g);
		// 保险
		if (baoxian.isVisible()) {
			// The baoxian animation plays once, following the player; on its last frame it hides,
			// rewinds and ends invulnerability.
			baoxian.setPosition(i_playX, i_playY);
			baoxian.nextFrame();
			baoxian.paint(g);
			if (baoxian.getFrame() == baoxian.getSequenceLength() - 1) {
				baoxian.setVisible(false);
				baoxian.setFrame((byte)0);
				isWudi = false;
			}
		}
		ui.paint(g);
	}

	@Override
	public void keyPressed(int keyCode) {
		// Arrow keys and digits 2, 4, 6 and 8 set one flag each, and digits 1, 3, 7 and 9 set two.
		// No case clears the opposite flag.
		switch (keyCode) {
		case Configg.KEY_UP:
		case '2':
			is_up = true;
			ismove = true;
			break;

		case Configg.KEY_RIGHT:
		case '6':
			is_right = true;
			ismove = true;
			break;

		case Configg.KEY_DOWN:
		case '8':
			is_down = true;
			ismove = true;
			break;

		case Configg.KEY_LEFT:
		case '4':
			is_left = true;
			ismove = true;
			break;

		/*********************************** 斜角 ***********************************/

		case '3':
			is_up = true;
			is_right = true;
			ismove = true;
			break;

		case '9':
			is_right = true;
			is_down = true;
			ismove = true;
			break;

		case '1':
			is_left = true;
			is_up = true;
			ismove = true;
			break;

		case '7':
			is_left = true;
			is_down = true;
			ismove = true;
			break;
		case Configg.KEY_LEFTSOFT:
			leftdown = true;
			break;
		case '0':// 保险
			// Uses one baoxian charge to give invulnerability, unless one is already playing, the
			// player is dead or the boss is dead.
			if (!baoxian.isVisible() && !isDead && !mid.getEnemy().BossDead
					&& Configg.baoxian > 0) {
				baoxian.setVisible(true);
				Configg.baoxian--;
				isWudi = true;
			}
			break;

		}

	}

	@Override
	public void keyReleased(int keyCode) {
		// Clears the same flags that keyPressed sets for each key; the soft key and '0' have no
		// case here.
		switch (keyCode) {

		case Configg.KEY_UP:
		case '2':
			is_up = false;
			break;
		case Configg.KEY_RIGHT:
		case '6':
			is_right = false;
			break;

		case Configg.KEY_DOWN:
		case '8':
			is_down = false;
			break;

		case Configg.KEY_LEFT:
		case '4':
			is_left = false;
			break;

		/*********************************** 斜角 ***********************************/

		case '3':
			is_up = false;
			is_right = false;
			break;

		case '9':
			is_right = false;
			is_down = false;
			break;

		case '1':
			is_left = false;
			is_up = false;
			break;

		case '7':
			is_left = false;
			is_down = false;
			break;
		}

	}

	public void flyout() {
		// After the boss dies and Configg.mohu is false, the player climbs until the sprite's y is
		// above -100 minus its frame height. Maps 4 and 8 then go to gotoLVOUT, and every other
		// map goes to gotoLoad.
		if (mid.getEnemy().BossDead && !Configg.mohu) {
			if (waittime > 20) {
				flyout = true;
				if (sp.getY() > -100 - sp.getFrameHeight()) {
					i_playY -= (I_OFF + addSpeed);
					addSpeed++;
				} else {
					flyout = false;
					if (mid.mapindex == 4 || mid.mapindex == 8) {
						mid.gotoLVOUT();
					} else
						mid.gotoLoad();
				}
			} else {
				waittime++;
			}
		}
	}

	@Override
	public void run() {
		// ismove is recomputed from the flags every tick, so it drops to false once all of them
		// are cleared.
		if (is_down || is_up || is_left || is_right)
			ismove = true;// 主角移动
		else
			ismove = false;
		setAction();
		// Movement is blocked during spawn, death and flyout. Bullets and flyout run only after
		// spawn ends.
		if (!isDead && !isOpen && !isstop) {
			move();// 移动
		}
		if(!isOpen){
			flyout();
			bullet.run();// 子弹
		}
	}

	/**
	 * Acts as a right-key press; nothing in this class releases it.
	 */
	public void pressRight() {
		keyPressed(Configg.KEY_RIGHT);
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {
		/*****************************************************
		 * 上：是 keyPressed( -1 ); 左：是 keyPressed( -3 ); 右：是 keyPressed( -4
		 * ); 下：是 keyPressed( -2 ); 射击：是 keyPressed( -6 );
		 ******************************************************/
		Log.v(String.valueOf(x), String.valueOf(y));

		// Touches below y 613 hit a fixed on-screen pad. The previous touch point is released
		// first, so only one pad direction stays held.
		if (y > 613) {
			pointerReleased(baseX, baseY);
			baseX = x;
			baseY = y;
			if (x > 78 && x < 163 && y > 613 && y < 687) {
				keyPressed(Configg.KEY_UP);
			} else if (x > 87 && x < 152 && y > 758 && y < 826) {
				keyPressed(Configg.KEY_DOWN);
			} else if (x > 19 && x < 77 && y > 688 && y < 758) {
				keyPressed(Configg.KEY_LEFT);
			} else if (x > 165 && x < 224 && y > 688 && y < 758) {
				keyPressed(Configg.KEY_RIGHT);
			} else if (x > 240 && x < 316 && y > 791 && y < 854) {
				leftdown = true;
			} else if (x > 334 && x < 451 && y > 742 && y < 845) {
				keyPressed('0');
			}
		} else {
			pointerReleased(baseX, baseY);
			// Above the pad, a tap steers toward the touch point. With the player at (240, 700), a
			// tap at (100, 200) presses both up and left.
			if (y < i_playY) {
				keyPressed(Configg.KEY_UP);
			} else if (y > i_playY) {
				keyPressed(Configg.KEY_DOWN);
			}
			if (x < i_playX) {
				keyPressed(Configg.KEY_LEFT);
			} else if (x > i_playX) {
				keyPressed(Configg.KEY_RIGHT);
			}

			if (x > 240 && x < 316 && y > 799 && y < 845) {
				leftdown = true;
			}
			if (x > 334 && x < 451 && y > 742 && y < 845) {
				keyPressed('0');
			}
		}

	}

	@Override
	public void pointerReleased(int x, int y) {

		if (y < 613) {
			// Above the pad a touch may have pressed one vertical and one horizontal direction,
			// so every direction is released.
			keyReleased(Configg.KEY_UP);
			keyReleased(Configg.KEY_DOWN);
			keyReleased(Configg.KEY_LEFT);
			keyReleased(Configg.KEY_RIGHT);

			if (x > 240 && x < 316 && y > 799 && y < 845) {

			} else if (x > 334 && x < 451 && y > 742 && y < 845) {
				keyReleased('0');
			}
		} else {
			// A release on the pad (y 613 or more) releases every direction whatever the point.
			keyReleased(Configg.KEY_UP);
			keyReleased(Configg.KEY_DOWN);
			keyReleased(Configg.KEY_LEFT);
			keyReleased(Configg.KEY_RIGHT);
		}
	}

}
