package org.briviro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class TestMIDlet6Test {

	/** The picture comes over HTTP from the web server (here a local stand-in, reached as the proxy) and is drawn. */
	@Test
	public void downloadsAndDrawsTheImage() throws Exception {
		Bitmap png = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		png.eraseColor(Color.BLUE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		final byte[] body = bytes.toByteArray();
		final List<String> asked = new CopyOnWriteArrayList<String>();
		// Stand-in web server, used as the HTTP proxy: serves the PNG for any URL it is asked for.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Online-Host"));
			ex.getResponseHeaders().add("Content-Type", "image/png");
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Phone.start("org.briviro.test.TestMIDlet6");
			for (int i = 0; i < 100 && Phone.screen().getPixel(20, 15) != Color.BLUE; i++) {
				Phone.idle(100);
			}
			Bitmap screen = Phone.screen();
			assertEquals(Color.BLUE, screen.getPixel(0, 0));
			assertEquals(Color.BLUE, screen.getPixel(39, 29));
			assertNotEquals(Color.BLUE, screen.getPixel(40, 15));
			assertNotEquals(Color.BLUE, screen.getPixel(20, 30));
			assertEquals("http://10.0.0.172/intl/zh-CN/images/logo_cn.png www.google.com.hk", asked.get(asked.size() - 1));
		} finally {
			server.stop(0);
		}
	}
}
