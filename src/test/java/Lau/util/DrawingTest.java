package Lau.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core.DeviceManager;
import org.briviro.core.JmeRunner;
import org.briviro.plugin.device.MIDPDevice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The game's drawing helpers on our MIDP images. */
@RunWith(JmeRunner.class)
public class DrawingTest {

	@Before
	public void device() {
		// Each test gets a fresh MIDPDevice before any image is made.
		DeviceManager.device = new MIDPDevice();
	}

	/** Scaling four rows down to two samples source rows 1 and 3. */
	@Test
	public void zoomSamplesTheMappedRows() {
		int[] rows = { 0xFF000010, 0xFF000020, 0xFF000030, 0xFF000040 };
		// Four rows down to two: target rows 0 and 1 take source rows 1 and 3.
		Image zoomed = ImageUtil.zoomImage(Image.createRGBImage(rows, 1, 4, false), 1, 2);
		int[] got = new int[2];
		zoomed.getRGB(got, 0, 1, 0, 0, 1, 2);
		assertArrayEquals(new int[] { rows[1], rows[3] }, got);
	}

	/** A message box at x 100 and 150 wide fills its first line up to x 250. */
	@Test
	public void messageWrapsAtTheBoxsRightEdge() {
		Image img = Image.createImage(300, 60);
		Graphics g = img.getGraphics();
		g.setColor(0);
		// 30 W's are wider than 150 pixels, so the first line reaches the box's right edge.
		new Utils().drawMessage(g, new String[] { "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" }, 100, 0, 150, 60);
		int h = Font.getDefaultFont().getHeight();
		int[] line = new int[90 * h];
		// Reads x 160 to 249, the end of the first line, left of x 250.
		img.getRGB(line, 0, 90, 160, 0, 90, h);
		boolean drawn = false;
		for (int p : line) {
			drawn |= p == 0xFF000000;
		}
		assertTrue(drawn);
	}
}
