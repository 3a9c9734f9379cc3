package org.briviro.plugin.gcf.util;

import javax.wireless.messaging.TextMessage;

/**
 * AndroidTextMessage: a text message, as created for sending and for each received SMS.
 */
public class AndroidTextMessage implements TextMessage {
	/**
	 * Both fields start null and hold whatever was last set, without checks.
	 */
	private String address;
	private String payloadText;

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getPayloadText() {
		return payloadText;
	}

	@Override
	public void setPayloadText(String text) {
		this.payloadText = text;
	}
}
