package org.briviro.plugin.gcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An SMS the phone receives, in the app started with TestMIDlet4 (a plain form, no connections of its own). */
@RunWith(JmeRunner.class)
public class IncomingSmsTest {

	/** An SMS arriving at the phone reaches receive() and the listener, which reads it at once. */
	@Test
	public void incomingSmsReachesConnection() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet4");
		final MessageConnection mc = (MessageConnection) Connector.open("sms://:5000");
		assertNull(mc.receive());
		final List<String> heard = new ArrayList<String>();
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
		TextMessage m = (TextMessage) mc.receive();
		assertEquals("10086", m.getAddress());
		assertEquals("hello", m.getPayloadText());
	}
}
