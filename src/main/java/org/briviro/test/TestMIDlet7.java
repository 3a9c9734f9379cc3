package org.briviro.test;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class TestMIDlet7 extends MIDlet {
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {

	}

	protected void pauseApp() {

	}

	private boolean started;

	protected void startApp() throws MIDletStateChangeException {
		// startApp runs again on each resume; the message is sent once.
		if (started) {
			return;
		}
		started = true;
		// Sending runs on its own thread so that startApp returns without waiting for a network
		// operation that may block.
		new Thread() {
			public void run() {
				try {
					MessageConnection mc = (MessageConnection) Connector
							.open("sms://10086");
					// Only the text message type gives a TextMessage; another type fails the cast.
					TextMessage msg = (TextMessage) mc.newMessage(MessageConnection.TEXT_MESSAGE);
					msg.setPayloadText("test");
					mc.send(msg);
					mc.close();
					System.out.println("send ok");
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("send fail");
				}
			};
		}.start();

	}

}
