package javax.wireless.messaging;

/**
 * Message: the common part of every WMA message, its address ("sms://number").
 */
public interface Message {
	String getAddress();

	void setAddress(String address);
}
