package org.briviro.plugin.gcf.util;

import javax.wireless.messaging.BinaryMessage;

/**
 * AndroidBinaryMessage: a binary message for sending as an SMS data message.
 */
public class AndroidBinaryMessage implements BinaryMessage {
	/**
	 * Null until setAddress; this class keeps no payload of its own.
	 */
	private String address;

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public byte[] getPayloadData() {
		// No caller sets a payload, so there is none to return.
		return null;
	}
}
