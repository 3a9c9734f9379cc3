/*
 * Serves a generated 40 by 30 blue PNG over a local HTTP server and checks that TestMIDlet6
 * downloads it and draws it at the top left, covering exactly pixels 0..39 by 0..29.
 */
package org.briviro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.briviro.core.Frames.until;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class TestMIDlet6Test {

	/** The picture comes over HTTP from the web server (a local stand-in, reached as the proxy) and is drawn. */
	@Test
	public void downloadsAndDrawsTheImage() throws Exception {
		File root = Files.createTempDirectory("web").toFile();
		// The path under root has to match the one the MIDlet requests.
		File file = new File(root, "intl/zh-CN/images/logo_cn.png");
		file.getParentFile().mkdirs();
		Bitmap png = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		png.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		HttpServer server = Phone.web(root);
		try {
			Phone.start("org.briviro.test.TestMIDlet6");
			// until's result is not asserted; a timeout falls through to the pixel checks, which
			// then fail.
			until(10000, () -> Phone.screen().getPixel(20, 15) == Color.BLUE);
			Bitmap screen = Phone.screen();
			assertEquals(Color.BLUE, screen.getPixel(0, 0));
			assertEquals(Color.BLUE, screen.getPixel(39, 29));
			// Pixels just past the right and bottom edges must not be blue, so the image is not
			// drawn larger.
			assertNotEquals(Color.BLUE, screen.getPixel(40, 15));
			assertNotEquals(Color.BLUE, screen.getPixel(20, 30));
		} finally {
			// stop(0) shuts the server down at once, even when an assertion fails.
			server.stop(0);
		}
	}
}
