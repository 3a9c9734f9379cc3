/*
 * Declares the WMA connection that creates, sends and receives SMS messages. newMessage takes one
 * of the two type strings below, and a MessageListener can be set to hear of arrivals.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

/**
 * MessageConnection: sends and receives WMA messages (SMS).
 */
public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";
	String BINARY_MESSAGE = "binary";

	Message newMessage(String type);

	Message newMessage(String type, String address);

	int numberOfSegments(Message msg);

	Message receive() throws IOException, InterruptedIOException;

	void send(Message msg) throws IOException, InterruptedIOException;

	void setMessageListener(MessageListener listener) throws IOException;
}
