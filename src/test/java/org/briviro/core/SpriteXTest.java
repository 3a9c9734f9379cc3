package org.briviro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/** The rules of the game's sprite, on the .sprite files the game ships. */
@RunWith(JmeRunner.class)
public class SpriteXTest {

	/**
	 * Every test needs a started device for the sprite files to load.
	 */
	@Before
	public void device() throws Exception {
		Phone.start(null);
	}

	/**
	 * A file is read once for all its sprites; a frame is tiles at offsets from the reference
	 * point, its size their bounding box, and its boxes follow it.
	 */
	@Test
	public void fileIsParsedOnceIntoFramesSizesAndBoxes() {
		SpriteX ship = null;
		// 300 sprites are made from one file, yet the file may be read only once, counted by the
		// log lines that name its path.
		for (int i = 0; i < 300; i++) {
			ship = new SpriteX("/NPC/player.sprite", (Image) null);
		}
		int reads = 0;
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			reads += l.msg.contains("/NPC/player.sprite") ? 1 : 0;
		}
		assertEquals(1, reads);

		// At (240,507) the second box lands at (234,431), so box offsets are added to the
		// reference point.
		ship.setPosition(240, 507);
		assertEquals(56, ship.getFrameWidth());
		assertEquals(64, ship.getFrameHeight());
		assertEquals(2, ship.getCollidesCount());
		assertEquals(234, ship.getCollidesX(1));
		assertEquals(431, ship.getCollidesY(1));
		// Action 5 has 10 frames, and a frame with no tiles has a width of 0.
		ship.setAction((byte) 5);
		assertEquals(10, ship.getSequenceLength());
		assertEquals(0, ship.getFrameWidth());

		SpriteX burst = new SpriteX("/bullet/enemydead.sprite", (Image) null);
		// A file with no boxes gives a count of 0.
		burst.setAction((byte) 2);
		assertEquals(236, burst.getFrameWidth());
		assertEquals(166, burst.getFrameHeight());
		assertEquals(0, burst.getCollidesCount());
	}

	/** nextFrame wraps to 0, setAction restarts even the running action, indexes are clamped. */
	@Test
	public void actionsWrapRestartAndClamp() {
		SpriteX dead = new SpriteX("/bullet/dead.sprite", (Image) null);
		// The first action has 8 frames: 7 steps reach the last one, and the 8th wraps to 0.
		for (int i = 0; i < 7; i++) {
			dead.nextFrame();
		}
		assertEquals(dead.getSequenceLength() - 1, dead.getFrame());
		dead.nextFrame();
		assertEquals(0, dead.getFrame());
		dead.nextFrame();
		// Switching action resets the frame to 0, even from a later frame.
		dead.setAction((byte) 1);
		assertEquals(0, dead.getFrame());
		assertEquals(4, dead.getSequenceLength());
		dead.nextFrame();
		// Setting the running action again still restarts it.
		dead.setAction((byte) 1);
		assertEquals(0, dead.getFrame());

		// setFrame is clamped into 0..length-1, so in this 4-frame action 9 gives 3 and -1 gives
		// 0.
		dead.setFrame((byte) 9);
		assertEquals(3, dead.getFrame());
		dead.setFrame((byte) -1);
		assertEquals(0, dead.getFrame());
		// An action past the last is clamped to the last one, here 1.
		dead.setAction((byte) 7);
		assertEquals(1, dead.getAction());
		SpriteX ship = new SpriteX("/NPC/player.sprite", (Image) null);
		// A box index past the last (5 of 2 boxes) is clamped to the last box.
		assertEquals(ship.getCollidesX(1), ship.getCollidesX(5));
	}

	/**
	 * paint draws the frame around the reference point, nothing when hidden, and does not step;
	 * collide tests two boxes on screen, where touching edges and missing boxes do not meet.
	 */
	@Test
	public void paintAndCollideWorkOnScreen() throws Exception {
		Image canvas = Image.createImage(100, 100);
		Graphics g = canvas.getGraphics();
		SpriteX ship = new SpriteX("/NPC/player.sprite", "/NPC/player.png");
		ship.setPosition(50, 90);
		ship.setVisible(false);
		ship.paint(g);
		// After a hidden paint the image is still white, so nothing was drawn.
		assertEquals(0xffffffff, canvas.getBitmap().getPixel(50, 58));
		ship.setVisible(true);
		ship.paint(g);
		// The frame lies above the reference point: 32 px above it is drawn, 2 px below stays
		// white.
		assertTrue(Frames.near(canvas.getBitmap().getPixel(50, 58), 0xff3a7bff));
		assertEquals(0xffffffff, canvas.getBitmap().getPixel(50, 92));
		// Painting does not step the animation.
		assertEquals(0, ship.getFrame());

		ship.setPosition(240, 507);
		SpriteX shot = new SpriteX("/bullet/enemybullet.sprite", (Image) null);
		// At x 266 the two boxes only touch edges, which is no hit; one pixel to the left they
		// overlap.
		shot.setPosition(266, 460);
		assertFalse(SpriteX.collide(ship, (byte) 0, shot, (byte) 0));
		shot.move(-1, 0);
		assertTrue(SpriteX.collide(ship, (byte) 0, shot, (byte) 0));
		// The ship's box 1 does not reach the shot, and the shot has no box 1, so neither pair
		// meets.
		assertFalse(SpriteX.collide(ship, (byte) 1, shot, (byte) 0));
		assertFalse(SpriteX.collide(ship, (byte) 0, shot, (byte) 1));
		shot.setPosition(240, 505);
		assertFalse(SpriteX.collide(ship, (byte) 0, shot, (byte) 0));
	}
}
