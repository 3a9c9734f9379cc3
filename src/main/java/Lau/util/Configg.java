/*
 * Holds the shared static state and constants that other classes read and write directly, with no
 * instances. The mutable fields carry screen size, the current and previous screen state, lives,
 * score, level, input flags and a scratch image. The constants cover screen states, movement and
 * attack codes, image indices, drawing anchors and key codes. The static helpers give a bounded
 * random number, PNG loading, vibration, and sine and cosine in whole degrees from lookup tables.
 */
package Lau.util;

import com.nokia.mid.ui.DeviceControl;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Configg {

	/**
	 * These start at 0 and stay 0 until some code assigns them, so any size arithmetic done before
	 * that sees a zero screen.
	 */
	public static int CHEIGHT, WIDTH, HEIGHT;

	/** LOGO 值 */
	public static final int LOGO = 1;
	/** 主菜单 值 */
	public static final int MENU = 2;
	/** 主游戏界面 值 */
	public static final int MAIN = 3;
	/** 教程 值 */
	public static final int HELP = 4;
	/** 关于 值 */
	public static final int ABOUT = 5;
	/** 设置界面 值 */
	public static final int SETING = 6;
	/**
	 * ZHUANGJIA and PAUSE share the value 7, so a comparison of state against either one matches
	 * both.
	 */
	public static final int ZHUANGJIA = 7;
	public static final int PAUSE = 7;
	/** 最大等级 */
	public static final int MAX_LEVEL = 4;
	/** GAME OVER 值 */
	public static final int OVER = 10;
	/** 游戏状态 */
	public static int state = LOGO;
	/**
	 * This is set once at class load from state's initial value, LOGO, and does not follow later
	 * changes to state.
	 */
	public static int backstate = state;
	/** 玩家生命 */
	public static int i_life = 0;
	// 玩家爆炸动画次数
	public static int baoxian = 0;

	/** 游戏积分 */
	public static int Integral = 0;
	/** 记录关卡 */
	public static int i_level = 1;

	/** 七种状态的静态量题 */
	public static final byte ENEMY_BULLET1 = 0;
	public static final byte ENEMY_BULLET2 = 1;
	public static final byte ENEMY_BULLET3 = 2;
	public static final byte ENEMY_BULLET4 = 3;
	public static final byte ENEMY_BULLET5 = 4;
	public static final byte ENEMY_BULLET6 = 5;
	public static final byte ENEMY_BULLET7 = 6;
	/** IMG */
	public static final int TANK = 1;
	/**
	 * XIAODI and LOAD share the value 9, so an image index of 9 matches both names.
	 */
	public static final int HONGNIAO = 4;
	public static final int LANNIAO = 6;
	public static final int HUANGSE = 5;
	public static final int NIAOHU = 0;
	public static final int XIAODI = 9;
	public static final int LOAD = 9;
	public static final int BOSS1 = 8;
	public static final int FLYHUILIBIAO = 3;
	public static final int FLYJILAN = 2;
	public static final int BOSS2 = 10;
	// 静灵标记
	public static final int LT = 20;
	/**
	 * LT, LB, RT and RB are sums of MIDP Graphics anchor bits, LEFT 4, RIGHT 8, TOP 16 and BOTTOM
	 * 32: LT = 4+16 = 20, LB = 4+32 = 36, RT = 8+16 = 24, RB = 8+32 = 40.
	 */
	public static final int LB = 36;
	public static final int RT = 24;
	public static final int RB = 40;

	/**
	 * These also combine Graphics anchors, with HCENTER 1 and VCENTER 2: HT = 1+16, HB = 1+32, LV
	 * = 4+2, HV = 1+2.
	 */
	public static final int HT = 17;
	public static final int HB = 33;
	public static final int LV = 6;
	public static final int HV = 3;
	// 飞船状态
	public static final byte STAND = 0;
	public static final byte RUN_UP = 1;
	public static final byte RUN_DOWN = 2;
	public static final byte RUN_LEFT = 3;
	public static final byte RUN_RIGHT = 4;
	public static final byte RUN_LEFTUP = 6;
	public static final byte RUN_LEFTDOWN = 7;
	public static final byte RUN_RIGHTUP = 8;
	public static final byte RUN_RIGHTDOWN = 9;
	public static final byte RUN_OUT = 10;
	// 固定敌机的状态 敌机状态
	public static final byte ENEMY_STAND = 0;
	public static final byte ENEMY_FLYUP = 1;// 上
	public static final byte ENEMY_FLYDOWN = 2;// 下
	public static final byte ENEMY_FLYLEFT = 3;// 左
	public static final byte ENEMY_FLYRIGHT = 4;// 右

	// BOSS状态
	public static final byte BOSS_STAND = 0; // 站立
	// BOSS1
	public static final byte BOSS1_0 = 0; // 扇形取中间爆炸
	public static final byte BOSS1_1 = 1; // 扇形取左侧爆炸
	public static final byte BOSS1_2 = 2; // 扇形取右侧爆炸
	public static final byte BOSS1_3 = 3; // 扩散爆炸
	public static final byte BOSS1_HIT = 4; //伤血
	// BOSS2
	public static final byte BOSS2_5 = 5;
	public static final byte BOSS2_6 = 6;

	// 静灵
	public static final byte JIGUANG2 = 0;
	public static final byte JIGUANG3 = 1;
	public static final byte JIGUANG_HIT = 2;
	public final static byte MOVEENEMYUP = 1;
	public final static byte MOVEENEMYDOWN = 0;
	public final static byte MOVEENEMYLEFT = 2;
	public final static byte MOVEENEMYRIGHT = 3;

	// 敌机方向的标记
	// up
	public static final byte ENEMYUP = 1;
	// right
	public static final byte ENEMYRIGHT = 3;
	// left
	public static final byte ENEMYLEFT = 2;
	// down
	public static final byte ENEMYDOWN = 0;
	// rightdown
	public static final byte ENEMYDOWNRIGHT45 = 7;
	// leftdwon
	public static final byte ENEMYDOWNLEFT45 = 5;

	// 三段弹
	public static final byte SANDAN_UP = 0; // 上
	public static final byte SANDAN_LEFT15 = 1; // 左15
	public static final byte SANDAN_LEFT30 = 2;
	public static final byte SANDAN_LEFT45 = 3;
	public static final byte SANDAN_RIGHT15 = 4;
	public static final byte SANDAN_RIGHT30 = 5;
	public static final byte SANDAN_RIGHT45 = 6;
	public static final byte SANDAN_HIT = 7; // 打中

	// 电流束扫射
	public static final byte DIANLIU1 = 0;
	public static final byte DIANLIU2 = 1;
	public static final byte DIANLIU1_HIT = 2; // 打中
	public static final byte DIANLIU2_HIT = 3; // 打中

	// 飞弹雨
	public static final byte FIYOUT = 5;
	
	//散弹
	public static final byte DAODANBAO=7;//能量包
	public static final byte DAODANUP=0;
	public static final byte DAODANLEFT15=1;
	public static final byte DAODANLEFT30=2;
	public static final byte DAODANLEFT45=3;
	public static final byte DAODANRIGHT15=4;
	public static final byte DAODANRIGHT30=5;
	public static final byte DAODANRIGHT45=6;
	
	/** 玩家重生是否有无敌时间 */
	public static int OffAll = 0;

	/** -1 向上动画 一般为静止动画 */
	/** 0 向上动画 */
	/** 1 向下动画 */
	/** 2 向左动画 */
	/** 3 向右动画 */
	/** 4 向左上动画 */
	/** 5 向左下动画 */
	/** 6 向右上动画 */
	/** 7 向右下动画 */

	/** 按键 */
	public final static int KEY_XING = 42;// *
	public final static int KEY_JING = 35;// #
	/**
	 * The digit codes, with KEY_XING 42 and KEY_JING 35, equal the MIDP Canvas standard key codes,
	 * which are the character codes of '0' to '9', '*' and '#'.
	 */
	public final static int KEY_NUM0 = 48;
	public final static int KEY_NUM1 = 49;
	public final static int KEY_NUM2 = 50;
	public final static int KEY_NUM3 = 51;
	public final static int KEY_NUM4 = 52;
	public final static int KEY_NUM5 = 53;
	public final static int KEY_NUM6 = 54;
	public final static int KEY_NUM7 = 55;
	public final static int KEY_NUM8 = 56;
	public final static int KEY_NUM9 = 57;
	public final static int KEY_UP = -1;
	public final static int KEY_DOWN = -2;
	public final static int KEY_LEFT = -3;
	public final static int KEY_RIGHT = -4;
	public final static int KEY_FIRE = -5;
	public final static int KEY_LEFTSOFT = -6;
	public final static int KEY_RIGHTSOFT = -7;
	/** 二级变量 */
	public static int DaoLv = 0, type;

	public static boolean mohu = false, isEAT = false;

	public static int daodanType = 0;
	/** 按键用到 */
	public static boolean[] is_key = new boolean[6];
	
	public static int textindex=0;

	public static Image tempimg=null;
	
	/**
	 * One generator is shared by every random call, so its sequence is consumed by all callers in
	 * turn.
	 */
	static Random ran = new Random();
	
	/**
	 * The font and both metrics are computed once at class load; FONT_WIDTH measures a single CJK
	 * character, so it gives the width of one such glyph, not of Latin text.
	 */
	public static final Font	FONT_LARGE		= Font.getFont(0, 0, Font.SIZE_LARGE);
	public static final int		FONT_HEIGHT	= FONT_LARGE.getHeight();
	public static final int		FONT_WIDTH	= FONT_LARGE.charWidth('好');
	
	public static boolean isvs = true;
	
	public static int level = 0;

	/**
	 * The result lies between i and j inclusive: nextInt()>>>1 drops the sign bit, so the
	 * remainder is 0 to j-i before i is added. For random(3, 5) the modulus is 3, giving 3, 4 or
	 * 5. The caller must keep j >= i, because j = i-1 makes the modulus zero and throws
	 * ArithmeticException.
	 */
	public static int random(int i, int j) {

		return ((ran.nextInt() >>> 1) % ((j + 1) - i)) + i;

	}

	/**
	 * The name is resolved as a root resource with ".png" appended, so "a" loads "/a.png". A
	 * missing or bad file is only printed and the method returns null, so callers must handle a
	 * null image.
	 */
	public static Image getImage(String imgname) {
		Image img = null;
		try {
			img = Image.createImage("/" + imgname + ".png");
		} catch (Exception ex) {
			System.out.println("----------------" + ex);
		}
		return img;
	}
	
	public static void vibrate(int vibr) {
		int v		= 50;
		long time	= vibr;
		try {
			// The first argument sets the vibration strength and the second, vibr widened to long,
			// the duration. Any exception, for example on a handset without this API support, is
			// printed and ignored.
			DeviceControl.startVibra(v, time);
		} catch (Exception ex) {
			System.out.println("======= 震动 " + ex);
		}
	}
	
	/**
	 * Takes a whole-degree angle from 0 to 360 and mirrors the 91-entry first-quadrant table by
	 * quadrant. The result is negated for 0 to 180 and positive for 181 to 360, so 30 gives
	 * -sin[30] and 210 gives sin[30]. Inputs below 0 or above 360 index past the table and throw
	 * ArrayIndexOutOfBoundsException; for example, -5 reaches sin[365].
	 */
	public static int sin1048576(int i) {

		int sin[] = { //
				1, 18290, 36576, 54850, 73107, 91343, 109550, 127724, 145860, //
				163950, 181991, 199977, 217902, 235760, 253547, 271257, 288884, //
				306423, 323868, 341216, 358459, 375594, 392614, 409514, 426290, //
				442937, 459448, 475820, 492047, 508124, 524046, 539810, 555408, //
				570838, 586094, 601172, 616067, 630774, 645289, 659609, 673727, //
				687640, 701344, 714835, 728108, 741159, 753985, 766582, 778945, //
				791072, 802957, 814598, 825992, 837134, 848021, 858650, 869018, //
				879121, 888957, 898523, 907814, 916830, 925567, 934022, 942193, //
				950077, 957672, 964976, 971986, 978700, 985116, 991233, 997048, //
				1002559, 1007766, 1012666, 1017257, 1021540, 1025511, 1029170, 1032516, //
				1035548, 1038265, 1040665, 1042750, 1044516, 1045965, 1047096, 1047908, //
				1048401, 1048575//
		};
		// Each branch folds the angle into a 0 to 90 index: 120 becomes 180-120 = 60, 300 becomes
		// 360-300 = 60.
		return (i >= 0 && i <= 90) ? -sin[i] : (//
				(i > 90 && i <= 180) ? -sin[180 - i] : (//
						(i > 180 && i <= 270) ? sin[i - 180] : sin[360 - i])//
				);
	}

	/**
	 * Folds the angle the same way as sin1048576 but with cosine signs: positive for 0 to 90 and
	 * 271 to 360, negated for 91 to 270. For example, 135 gives -cos[45] and 315 gives cos[45].
	 * The same 0 to 360 range applies.
	 */
	public static int cos1048576(int i) {
		int cos[] = { //
				1048576, 1048416, 1047937, 1047140, 1046024, 1044589, 1042837, 1040767, 1038381, //
				1035679, 1032661, 1029330, 1025685, 1021728, 1017460, 1012882, 1007996, //
				1002804, 997306, 991505, 985402, 978999, 972299, 965302, 958012, //
				950430, 942559, 934401, 925959, 917235, 908232, 898953, 889400, //
				879576, 869485, 859129, 848512, 837636, 826506, 815124, 803494, //
				791619, 779504, 767151, 754565, 741750, 728709, 715445, 701965, //
				688270, 674366, 660257, 645947, 631441, 616742, 601856, 586786, //
				571538, 556116, 540525, 524770, 508854, 492784, 476564, 460199, //
				443693, 427053, 410283, 393388, 376373, 359244, 342005, 324663, //
				307221, 289686, 272063, 254357, 236574, 218719, 200797, 182814, //
				164775, 146686, 128553, 110381, 92175, 73940, 55684, 37410, //
				19125, 835 //
		};
		// The third test reads i >= 180, but 180 is already caught by the second test, so this
		// branch only sees 181 to 270.
		return i >= 0 && i <= 90 ? cos[i] : (//
				(i > 90 && i <= 180) ? -cos[180 - i] : (//
						(i >= 180 && i <= 270) ? -cos[i - 180] : cos[360 - i]) //
				);
	}
}
