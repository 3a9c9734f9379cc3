package javax.wireless.messaging;

/**
 * BinaryMessage: a message whose payload is bytes.
 */
public interface BinaryMessage extends Message {
	/**
	 * Bytes of the message body; may be null when no payload was set.
	 */
	byte[] getPayloadData();
}
