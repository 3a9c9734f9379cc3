package org.briviro.plugin.gcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An SMS the phone receives, in the app started with TestMIDlet4 (a plain form, no connections of its own). */
@RunWith(JmeRunner.class)
public class IncomingSmsTest {

	/** A thread that puts what mc.receive() gives in got[0] (null if it fails). */
	static Thread receiving(MessageConnection mc, Message[] got) {
		Thread t = new Thread(() -> {
			try {
				got[0] = mc.receive();
			} catch (IOException e) {
				// A failed or interrupted receive leaves null, which the test checks.
				got[0] = null;
			}
		});
		t.start();
		return t;
	}

	/** receive() waits for an SMS and gives it once; one arriving reaches the listener, which reads it at once. */
	@Test
	public void incomingSmsReachesConnection() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet4");
		// With no number before the port, this connection listens on port 5000.
		final MessageConnection mc = (MessageConnection) Connector.open("sms://:5000");
		final Message[] got = new Message[1];
		Thread reader = receiving(mc, got);
		// If the thread is still alive after 300 ms, receive is blocking while nothing has come.
		reader.join(300);
		assertTrue("receive waits for a message", reader.isAlive());
		Phone.smsIn("10010", "first");
		reader.join(5000);
		assertEquals("first", ((TextMessage) got[0]).getPayloadText());

		final List<String> heard = new ArrayList<String>();
		// The listener runs within smsIn, so heard is checked right after without waiting.
		mc.setMessageListener(conn -> {
			try {
				TextMessage m = (TextMessage) conn.receive();
				assertSame(mc, conn);
				heard.add(m.getAddress() + ": " + m.getPayloadText());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		Phone.smsIn("10086", "hello");
		assertEquals("[10086: hello]", heard.toString());
		// each message is given once: the next receive waits again, until interrupted
		reader = receiving(mc, got);
		reader.join(300);
		assertTrue(reader.isAlive());
		// The interrupt ends the waiting receive with IOException; got[0] held "first" before, so
		// null proves the catch ran.
		reader.interrupt();
		reader.join(5000);
		assertNull(got[0]);
	}
}
