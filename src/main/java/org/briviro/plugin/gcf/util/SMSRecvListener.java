package org.briviro.plugin.gcf.util;

import android.telephony.gsm.SmsMessage;

/**
 * SMSRecvListener: takes each incoming SMS that SmsReceiver hands on through
 * JavaApplicationManager.getSmsRecvListener().
 */
public interface SMSRecvListener {
	/**
	 * Called on the receiver's thread, once for each PDU in the broadcast.
	 */
	void recv(SmsMessage msg);
}
