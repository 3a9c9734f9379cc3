package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.briviro.core.DeviceManager;
import org.briviro.core.JmeRunner;
import org.briviro.plugin.device.MIDPDevice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class GraphicsImageTest {

	private static final int RED = 0xFFFF0000;

	private static final int WHITE = 0xFFFFFFFF;

	@Before
	public void device() {
		DeviceManager.device = new MIDPDevice();
	}

	/** A 4x2 red image lands with its anchor point at (10,10): 0 is TOP|LEFT. */
	@Test
	public void imageAnchors() {
		Image red = Image.createRGBImage(new int[] { RED, RED, RED, RED, RED, RED, RED, RED }, 4, 2, false);
		assertEquals("10,10", topLeft(red, 0));
		// 4x2 centred: 10 - 4/2 = 8 across, 10 - 2/2 = 9 down.
		assertEquals("8,9", topLeft(red, Graphics.HCENTER | Graphics.VCENTER));
		// RIGHT|BOTTOM: 10 - 4 = 6 across, 10 - 2 = 8 down.
		assertEquals("6,8", topLeft(red, Graphics.RIGHT | Graphics.BOTTOM));
	}

	/** Where the first red pixel lands when img is drawn at (10,10) on a 20x20 image. */
	private static String topLeft(Image img, int anchor) {
		Image target = Image.createImage(20, 20);
		target.getGraphics().drawImage(img, 10, 10, anchor);
		int[] rgb = new int[400];
		target.getRGB(rgb, 0, 20, 0, 0, 20, 20);
		int i = 0;
		// Scans rows top to bottom, so i ends at the first red pixel; one must exist.
		while (rgb[i] != RED) {
			i++;
		}
		// Index back to x,y in rows of 20, e.g. 168 gives 8,8.
		return i % 20 + "," + i / 20;
	}

	/** A VCENTER string is centred on its y: ink within half the font height above and below, none further up. */
	@Test
	public void stringAnchors() {
		Image img = Image.createImage(60, 80);
		Graphics g = img.getGraphics();
		g.drawString("Wg", 0, 40, Graphics.LEFT | Graphics.VCENTER);
		assertTrue(ink(img, 40 - Font.getDefaultFont().getHeight() / 2, 40));
		assertTrue(ink(img, 40, 40 + Font.getDefaultFont().getHeight() / 2));
		// Above the top of the text box there must be no ink.
		assertFalse(ink(img, 0, 40 - Font.getDefaultFont().getHeight() / 2 - 1));
	}

	private static boolean ink(Image img, int top, int bottom) {
		int[] rgb = new int[img.getWidth() * (bottom - top)];
		img.getRGB(rgb, 0, img.getWidth(), 0, top, img.getWidth(), bottom - top);
		for (int c : rgb) {
			// Any non-white pixel counts as ink, since the image starts white.
			if (c != WHITE) {
				return true;
			}
		}
		return false;
	}

	/** The second clip replaces the first instead of narrowing it. */
	@Test
	public void setClipReplaces() {
		Image img = Image.createImage(20, 20);
		Graphics g = img.getGraphics();
		g.setColor(0xFF0000);
		g.setClip(0, 0, 5, 5);
		g.setClip(10, 10, 5, 5);
		g.fillRect(0, 0, 20, 20);
		int[] rgb = new int[3];
		// (2,2) lies only in the first clip, (7,7) in neither, (12,12) in the second.
		img.getRGB(rgb, 0, 1, 2, 2, 1, 1);
		img.getRGB(rgb, 1, 1, 7, 7, 1, 1);
		img.getRGB(rgb, 2, 1, 12, 12, 1, 1);
		assertArrayEquals(new int[] { WHITE, WHITE, RED }, rgb);
	}

	/** createImage(w, h) is mutable and white; getRGB gives 0xAARRGGBB at the offset asked for. */
	@Test
	public void mutableImageIsWhiteAndGetRgbIsArgb() {
		Image img = Image.createImage(3, 2);
		assertTrue(img.isMutable());
		Graphics g = img.getGraphics();
		g.setColor(0x123456);
		g.fillRect(1, 1, 2, 1);
		int[] rgb = new int[7];
		// Offset 1 leaves rgb[0] at 0; scanlength 3 packs rows 0 and 1 after it.
		img.getRGB(rgb, 1, 3, 0, 0, 3, 2);
		assertArrayEquals(new int[] { 0, WHITE, WHITE, WHITE, WHITE, 0xFF123456, 0xFF123456 }, rgb);
	}

	/** TRANS_ROT90 turns clockwise: the left pixel of a 2x1 image goes to the top. */
	@Test
	public void rot90TurnsClockwise() {
		Image img = Image.createRGBImage(new int[] { RED, 0xFF0000FF }, 2, 1, false);
		// Clockwise: the 2x1 becomes 1x2 with the left pixel on top.
		Image turned = Image.createImage(img, 0, 0, 2, 1, Sprite.TRANS_ROT90);
		int[] rgb = new int[2];
		turned.getRGB(rgb, 0, 1, 0, 0, 1, 2);
		assertArrayEquals(new int[] { RED, 0xFF0000FF }, rgb);
	}

	@Test(expected = IllegalStateException.class)
	public void immutableImageHasNoGraphics() {
		// Immutable images refuse getGraphics with IllegalStateException, as MIDP requires.
		Image.createRGBImage(new int[] { RED }, 1, 1, false).getGraphics();
	}
}
