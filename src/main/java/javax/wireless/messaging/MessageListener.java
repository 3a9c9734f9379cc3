package javax.wireless.messaging;

/**
 * MessageListener: told when a message has arrived on a MessageConnection.
 */
public interface MessageListener {
	/**
	 * Only signals arrival; the listener calls conn.receive() to get the message.
	 */
	void notifyIncomingMessage(MessageConnection conn);
}
