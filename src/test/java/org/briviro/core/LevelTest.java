package org.briviro.core;

import static org.briviro.core.Frames.count;
import static org.briviro.core.Frames.current;
import static org.briviro.core.Frames.midlet;
import static org.briviro.core.Frames.near;
import static org.briviro.core.Frames.shows;
import static org.briviro.core.Frames.until;
import static org.briviro.core.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Lau.main.Midlet;
import Lau.npc.Player;
import Lau.show.ShowLVHead;
import Lau.show.ShowLVName;
import Lau.show.ShowLoading;
import Lau.show.ShowMainGame;
import Lau.show.ShowMap;
import Lau.util.Configg;
import Lau.util.SpriteX;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class LevelTest {

	static final int SHIP = 0xff3a7bff, SHOT = 0xffffe040, ENEMY = 0xffe03030, CARRIER = 0xff9040c0,
			ENEMY_SHOT = 0xffff2060, BURST = 0xffff8020, BANNER = 0xffffc020, BAR = 0xff40d040;
	/** The power-up kinds a drop cycles through, and the blade kind. */
	static final int[] ITEMS = { 0xffffee44, 0xff44eeff, 0xffff55ff, 0xff88ff44 };

	Midlet m;
	final int[] bar = new int[2];
	boolean banner, name;

	/** Whether the number n shows in the bar's digits (ui/num.png, 12 px apart) at (x, y). */
	static boolean number(Bitmap f, int n, int x, int y) throws IOException {
		String s = String.valueOf(n);
		for (int i = 0; i < s.length(); i++) {
			// Digit d is the 12×20 slice at y = 20 d in ui/num.png. Digit i is checked at x + (24
			// i + 1) / 2, that is at offsets 0, 12 and 24. So 35 at x 319 checks '3' at 319 and
			// '5' at 331.
			if (!shows(f, "ui/num.png", 0, (s.charAt(i) - '0') * 20, 12, 20, x + (i * 24 + 1) / 2, y)) {
				return false;
			}
		}
		return true;
	}

	/** The centre of a disc of colour c at least 2 r + 10 px wide in the play area, or null. */
	static Point disc(Bitmap f, int c, int r) {
		// Scans every third pixel, keeping y at least r from the top and below 567 − r. A hit
		// needs colour c at the left, right, top and bottom points of a circle of radius r around
		// (x + r, y).
		for (int y = r; y < 567 - r; y += 3) {
			for (int x = 0; x < 480 - 2 * r; x += 3) {
				if (near(f.getPixel(x, y), c) && near(f.getPixel(x + 2 * r, y), c)
						&& near(f.getPixel(x + r, y - r), c) && near(f.getPixel(x + r, y + r), c)) {
					return new Point(x + r, y);
				}
			}
		}
		return null;
	}

	/** Follows the intro, the loading bar and the level name until the level runs. */
	boolean intro() throws IOException {
		Bitmap f = screen();
		Object s = current();
		banner |= s instanceof ShowLVHead && near(f.getPixel(240, 427), BANNER);
		int w = 0;
		// The bar's width is the run of BAR pixels along y 565 from x 165, capped at 150.
		while (w < 150 && near(f.getPixel(165 + w, 565), BAR)) {
			w++;
		}
		if (s instanceof ShowLoading && w > 0) {
			// bar[0] keeps the first width seen and bar[1] the widest, so the test can tell the
			// bar grew.
			bar[0] = bar[0] == 0 ? w : bar[0];
			bar[1] = Math.max(bar[1], w);
		}
		// The level name has to show all three slices at once for name to be set.
		name |= s instanceof ShowLVName && shows(f, "lv/lvNum.png", 40, 0, 40, 60, 175, 427)
				&& shows(f, "lv/lvA.png", 0, 0, 40, 8, 220, 457)
				&& shows(f, "lv/lvNum.png", 40, 0, 40, 60, 265, 427);
		// The level counts as running once the main game is current and the player's isOpen is
		// false.
		return s instanceof ShowMainGame && !m.player.isOpen;
	}

	boolean noEnemyOnScreen() {
		for (SpriteX e : m.enemy.sp) {
			// An enemy counts only while it is visible, has HP left and has y strictly between 0
			// and Configg.HEIGHT. The frame must also show none of the enemy colours.
			if (e.isVisible() && e.HP > 0 && e.getY() > 0 && e.getY() < Configg.HEIGHT) {
				return false;
			}
		}
		Bitmap f = screen();
		return count(f, ENEMY) + count(f, CARRIER) + count(f, ENEMY_SHOT) == 0;
	}

	/**
	 * Steers the ship at a power-up on screen; whether one was picked up. A touch above the pad
	 * releases the held directions and heads for its point, so a point level with the ship on an
	 * axis stops it on that axis.
	 */
	boolean chase() {
		// Any level or DaoLv above 0 counts as picked up. From then on, no disc is searched for
		// and the touch holds the ship where it is.
		boolean eaten = Configg.level > 0 || Configg.DaoLv > 0;
		Bitmap f = screen();
		Point p = null;
		for (int c : ITEMS) {
			// The first item colour found is kept, and the later colours are not searched.
			p = p == null && !eaten ? disc(f, c, 15) : p;
		}
		int x = Player.i_playX, y = Player.i_playY;
		boolean steer = p != null && !m.player.isDead;
		// An offset of 12 px or less counts as reached on that axis. The target is 32 px below the
		// disc, matching the ship drawn at i_playY − 32.
		Phone.touch(MotionEvent.ACTION_DOWN, steer && Math.abs(p.x - x) > 12 ? p.x : x,
				steer && Math.abs(p.y + 32 - y) > 12 ? p.y + 32 : y);
		return eaten;
	}

	/** Sets off the super weapon by "0" or on its touch area while the ship lives; whether it went. */
	boolean bomb(boolean touch) throws Exception {
		return until(3000, () -> {
			// Read fresh before each press, so a press that did nothing is tried again until the 3
			// s run out. Success is Configg.baoxian falling by exactly one.
			int bombs = Configg.baoxian;
			if (!m.player.isDead && touch) {
				Phone.tap(392, 793);
			} else if (!m.player.isDead) {
				Phone.key(KeyEvent.KEYCODE_0);
			}
			return Configg.baoxian == bombs - 1;
		});
	}

	@Test
	public void startPlaysTheIntroAndTheLevelRuns() throws Exception {
		Phone.start(null);
		m = midlet();
		Phone.key(KeyEvent.KEYCODE_ENTER);
		Phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(until(8000, this::intro));
		assertTrue(banner);
		// The bar has to grow while it shows and reach at least 90 of its 150 px.
		assertTrue("bar " + bar[0] + ".." + bar[1], bar[1] > bar[0] && bar[1] >= 90);
		assertTrue(name);
		assertEquals(1, m.mapindex);
		// the map eases to a table speed of 12 (24 px a tick) and keeps it
		ShowMap map = new ShowMap(m, 0, 1);
		map.index = 5;
		map.num = map.mapnum[0][5];
		for (int i = 0; i < 20; i++) {
			map.run();
		}
		assertEquals(24, map.getMoveSpeed());

		int x = Player.i_playX, y = Player.i_playY;
		Phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(Player.i_playX < x);
		x = Player.i_playX;
		Phone.tap(193, 722);
		assertTrue(Player.i_playX > x);
		Phone.tap(120, 650);
		assertTrue(Player.i_playY < y);
		// a tap above the pad, below and beside the ship, leaves no direction held once lifted
		Phone.tap(Player.i_playX + (Player.i_playX < 240 ? 60 : -60), Player.i_playY + 20);
		assertFalse(Player.is_up || Player.is_down || Player.is_left || Player.is_right);
		assertTrue(near(screen().getPixel(Player.i_playX, Player.i_playY - 32), SHIP));
		assertTrue(until(1000, () -> count(screen(), SHOT) > 0));
		// The pixel at (100, 300) has to show the first colour and then the second, in this order.
		assertTrue(until(3000, () -> near(screen().getPixel(100, 300), 0xff2e6a2e)));
		assertTrue(until(3000, () -> near(screen().getPixel(100, 300), 0xff1c3a1c)));

		assertTrue(until(4000, () -> count(screen(), ENEMY) > 0));
		assertTrue(until(4000, () -> count(screen(), ENEMY_SHOT) > 0));
		// The ship has to be alive, so the burst cannot be from its own death, and the score has
		// to be above 0.
		assertTrue(until(6000, () -> Configg.Integral > 0 && !m.player.isDead && disc(screen(), BURST, 40) != null));
		assertTrue(until(1000, () -> {
			Bitmap f = screen();
			return number(f, Configg.i_life, 319, 652) && number(f, Configg.baoxian, 319, 699)
					&& number(f, Configg.Integral, 188, 597);
		}));

		assertTrue(until(10000, () -> count(screen(), CARRIER) > 0 && !m.player.isDead));
		assertTrue(bomb(false));
		// The weapon has to clear every enemy and enemy shot within 800 ms.
		assertTrue(until(800, this::noEnemyOnScreen));
		assertTrue(until(10000, this::chase));
		assertTrue(bomb(true));
	}
}
