package org.briviro.plugin.gcf.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;

import org.briviro.core.JavaApplicationManager;

/**
 * SmsReceiver: hands each incoming SMS (android.provider.Telephony.SMS_RECEIVED) to the
 * SMSRecvListener that JavaApplicationManager holds, i.e. the open MessageConnection.
 */
public class SmsReceiver extends BroadcastReceiver {
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions reaching this receiver are ignored.
		if (!SMS_RECEIVED.equals(intent.getAction())) {
			return;
		}
		Bundle extras = intent.getExtras();
		SMSRecvListener listener = JavaApplicationManager.getInstance()
				.getSmsRecvListener();
		// Without an open message connection the SMS is left to the system.
		if (extras == null || listener == null) {
			return;
		}
		// The system puts the raw PDUs under "pdus", each one a byte[].
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		// A multi-part SMS gives one PDU per part; each is passed on separately, in order.
		for (Object pdu : pdus) {
			listener.recv(SmsMessage.createFromPdu((byte[]) pdu));
		}
	}
}
