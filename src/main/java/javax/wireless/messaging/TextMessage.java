package javax.wireless.messaging;

/**
 * TextMessage: a message whose payload is text.
 */
public interface TextMessage extends Message {
	/**
	 * Body text as last set by setPayloadText.
	 */
	String getPayloadText();

	void setPayloadText(String text);
}
