package org.briviro.plugin.gcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;

import org.briviro.core.Frames;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.DataMessageParams;

/** Connector.open as a MIDlet uses it, in the app started with TestMIDlet4 (a plain form, no connections of its own). */
@RunWith(JmeRunner.class)
public class ConnectorTest {

	/** socket: talks to a server, file: writes then reads back a file, sms: sends; other schemes and bad URLs throw IOException. */
	@Test
	public void opensConnectionByScheme() throws Exception {
		// All three schemes are tried in one started app.
		Phone.start("org.briviro.test.TestMIDlet4");
		socketTalksToServer();
		fileWritesThenReadsBack();
		binarySmsGoesToTheNumberAndPort();
		try {
			// ftp has no handler, so open must throw IOException.
			Connector.open("ftp://127.0.0.1/a.txt");
			fail("ftp: opened");
		} catch (IOException expected) {
		}
		try {
			// The unclosed bracket makes the URL malformed, and that too must come out as
			// IOException.
			Connector.open("http://[127.0.0.1/a.png");
			fail("malformed http: opened");
		} catch (IOException expected) {
		}
	}

	/** A binary sms: message to number:port is sent to the number, at the port. */
	void binarySmsGoesToTheNumberAndPort() throws Exception {
		MessageConnection mc = (MessageConnection) Connector.open("sms://10086:5000");
		BinaryMessage m = (BinaryMessage) mc.newMessage(MessageConnection.BINARY_MESSAGE);
		// send waits for the radio's answer, so it runs on its own thread while the test plays the
		// radio.
		Thread sender = new Thread(() -> {
			try {
				mc.send(m);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		sender.start();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Waits up to 5 s for the message to reach the SMS manager.
		Frames.until(5000, () -> sms.getLastSentDataMessageParams() != null);
		DataMessageParams sent = sms.getLastSentDataMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals(5000, sent.getDestinationPort());
		// Fires the sent intent with RESULT_OK, as the radio would, and idles so the answer is
		// delivered and send can return.
		sent.getSentIntent().send(Phone.activity, Activity.RESULT_OK, null);
		Phone.idle(200);
		// The join is bounded, so a send that never returns does not hang the test.
		sender.join(5000);
	}

	/** A socket: URL connects to the server, and the streams talk to it both ways. */
	void socketTalksToServer() throws Exception {
		// Port 0 takes any free port, with a backlog of 1, on loopback only.
		final ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		Thread echo = new Thread(() -> {
			try (Socket s = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
				// The reply ends with a newline, so readLine on the client returns.
				s.getOutputStream().write(("got " + line + "\n").getBytes("UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		echo.start();
		StreamConnection c = (StreamConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
		// The newline ends the server's readLine; without it the server would wait for more.
		c.openOutputStream().write("ping\n".getBytes("UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(c.openInputStream(), "UTF-8"));
		assertEquals("got ping", in.readLine());
		c.close();
		// The join is bounded, so a server that never got the connection does not hang the test.
		echo.join(5000);
		server.close();
	}

	/** A file: URL writes the file it names and reads it back; the open mode bars the other stream. */
	void fileWritesThenReadsBack() throws Exception {
		File f = new File(Phone.activity.getFilesDir(), "score.dat");
		String url = "file://" + f.getAbsolutePath();
		StreamConnection c = (StreamConnection) Connector.open(url);
		DataOutputStream out = c.openDataOutputStream();
		out.writeUTF("level 3");
		out.writeInt(1200);
		// Both are closed before reopening, so the bytes are in the file for the read.
		out.close();
		c.close();
		// A READ connection must give the data back and refuse an output stream.
		c = (StreamConnection) Connector.open(url, Connector.READ, false);
		DataInputStream in = c.openDataInputStream();
		assertEquals("level 3", in.readUTF());
		assertEquals(1200, in.readInt());
		in.close();
		try {
			c.openOutputStream();
			fail("READ connection gave an output stream");
		} catch (IOException expected) {
		}
		// A WRITE connection must refuse an input stream.
		try {
			((StreamConnection) Connector.open(url, Connector.WRITE, false)).openInputStream();
			fail("WRITE connection gave an input stream");
		} catch (IOException expected) {
		}
	}
}
