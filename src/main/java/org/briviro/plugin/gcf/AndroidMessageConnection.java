/*
 * Carries WMA messages over Android SMS. Construction makes this object the application's SMS
 * listener: recv stores each incoming message in a one-message slot, wakes any receive waiting on
 * the monitor, then tells the message listener. send registers this object for the SMS_SENT
 * broadcast and hands the message to SmsManager with a pending intent for that broadcast. It then
 * waits on the same monitor until onReceive records the outcome in send_state or about ten seconds
 * pass.
 */
package org.briviro.plugin.gcf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.briviro.core.JavaApplicationManager;
import org.briviro.plugin.gcf.util.AndroidBinaryMessage;
import org.briviro.plugin.gcf.util.AndroidTextMessage;
import org.briviro.plugin.gcf.util.SMSRecvListener;

/**
 * MessageConnection implemention for Android.
 * 
 */
public class AndroidMessageConnection extends BroadcastReceiver implements
		MessageConnection, SMSRecvListener {
	public static final String LOG_TAG = "WMA";
	private static final int NOT_SENT = 0;
	private static final int SENT_OK = 1;
	private static final int SENT_FAIL = 2;
	/**
	 * NOT_SENT lasts during a send's wait; onReceive sets SENT_OK or SENT_FAIL, and ten waits
	 * without a result also set SENT_FAIL.
	 */
	private int send_state = NOT_SENT;
	/**
	 * Message listener
	 */
	private MessageListener messageListener;
	/**
	 * The connection address; when set, it replaces any address given to newMessage.
	 */
	private String address;
	private PendingIntent sentPending;
	/**
	 * One-message slot filled by recv and cleared by receive; a second arrival before receive
	 * replaces the first.
	 */
	private SmsMessage smsMessage;

	/**
	 * Creates a new MessageConnection
	 */
	public AndroidMessageConnection(String address) {
		JavaApplicationManager.getInstance().setSmsRecvListener(this);
		this.address = address;
	}

	// ////////////////////////////////////////////
	// MessageConnection Implemention
	// ////////////////////////////////////////////
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wireless.messaging.MessageConnection#newMessage(java.lang.
	 * String)
	 */
	@Override
	public Message newMessage(String type) {
		return newMessage(type, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wireless.messaging.MessageConnection#newMessage(java.lang.
	 * String, java.lang.String)
	 */
	@Override
	public Message newMessage(String type, String address) {
		Message result;
		if (type.equals(MessageConnection.TEXT_MESSAGE)) {
			result = new AndroidTextMessage();
		} else if (type.equals(MessageConnection.BINARY_MESSAGE)) {
			result = new AndroidBinaryMessage();
		} else {
			// Any other type is rejected with the type as its message.
			throw new IllegalArgumentException(type);
		}

		if (address != null) {
			result.setAddress(address);
		}
		if (this.address != null) {
			result.setAddress(this.address);
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.wireless.messaging.MessageConnection#numberOfSegments(javax.wireless
	 * .messaging.Message)
	 */
	@Override
	public int numberOfSegments(Message msg) {
		// Always one segment, whatever the payload length.
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wireless.messaging.MessageConnection#receive()
	 */
	@Override
	public synchronized Message receive() throws IOException, InterruptedIOException {
		// Blocks until a message has arrived, and gives each message once.
		while (this.smsMessage == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		// Incoming messages always come back as text messages built from the display address and
		// body.
		AndroidTextMessage result = new AndroidTextMessage();
		result.setAddress(this.smsMessage.getDisplayOriginatingAddress());
		result.setPayloadText(this.smsMessage.getDisplayMessageBody());
		this.smsMessage = null;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wireless.messaging.MessageConnection#send(javax.wireless.
	 * messaging.Message)
	 */
	@Override
	public void send(Message msg) throws IOException, InterruptedIOException {
		// Reset before registering, so a previous send's result cannot end this wait.
		send_state = NOT_SENT;
		// Every send registers this receiver for the SMS_SENT broadcast until its answer.
		sentPending = PendingIntent.getBroadcast(JavaApplicationManager
				.getInstance().getAndroidActivityProxy().getActivity(), 0,
				new Intent("SMS_SENT"), 0);
		// Registered before SmsManager gets the message, so the sent broadcast cannot arrive
		// unheard.
		JavaApplicationManager.getInstance().getAndroidActivityProxy()
				.getActivity()
				.registerReceiver(this, new IntentFilter("SMS_SENT"));
		if (msg != null && msg.getAddress().startsWith("sms://")) {
			msg.setAddress(msg.getAddress().substring(6));
		} else {
			Log.w(LOG_TAG, "Send invalid sms " + msg.getAddress() + " .");
		}
		// A message of neither class sends nothing; the wait then runs out and send throws.
		if (msg instanceof AndroidTextMessage) {
			TextMessage txtmsg = (TextMessage) msg;
			sendTextMsg(txtmsg.getAddress(), txtmsg.getPayloadText(),
					sentPending);
		} else if (msg instanceof AndroidBinaryMessage) {
			BinaryMessage binmsg = (BinaryMessage) msg;
			String addr = binmsg.getAddress();
			short port = 0;
			// A port after the colon is parsed as a short and taken off the address.
			int pos = addr.indexOf(":");
			if (pos != -1) {
				// From "123:5000" this takes port 5000 and address "123"; a port above 32767 makes
				// parseShort throw NumberFormatException.
				port = Short.parseShort(addr.substring(pos + 1));
				addr = addr.substring(0, pos);
			}
			sendBinaryMsg(addr, port, binmsg.getPayloadData(),
					sentPending);
		}
		synchronized (this) {
			int times = 0;
			// Each round waits up to a second and counts, whether woken by onReceive, by timeout
			// or by a swallowed interrupt; ten rounds without a result end in SENT_FAIL.
			while (send_state == NOT_SENT) {
				try {
					wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				times++;
				if (times >= 10) {
					send_state = SENT_FAIL;
				}
			}
		}
		// Unregistered after the wait on both outcomes, before any exception.
		JavaApplicationManager.getInstance().getAndroidActivityProxy()
				.getActivity().unregisterReceiver(this);
		if (send_state == SENT_FAIL) {
			// Both a failed send and a timeout surface as InterruptedIOException.
			throw new InterruptedIOException();
		}
	}

	private void sendTextMsg(String to, String txt, PendingIntent sentPending) {
		SmsManager smsManager = SmsManager.getDefault();
		// Only a sent intent is given, no delivery intent, so send waits for the radio's send
		// result and not for delivery.
		smsManager.sendTextMessage(to, null, txt, sentPending, null);
		Log.d(LOG_TAG, "Send " + txt + " to " + to);
	}

	private void sendBinaryMsg(String to, short port, byte[] data,
			PendingIntent sentPending) {
		SmsManager smsManager = SmsManager.getDefault();
		// Sent as a data SMS to the given destination port, which is 0 when the address had none.
		smsManager.sendDataMessage(to, null, port, data, sentPending, null);
		Log.d(LOG_TAG, "Send " + data + " to " + to);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.wireless.messaging.MessageConnection#setMessageListener(javax.wireless
	 * .messaging.MessageListener)
	 */
	@Override
	public void setMessageListener(MessageListener listener) throws IOException {
		// Replaces any earlier listener; null stops notifications from recv.
		this.messageListener = listener;
	}

	// ////////////////////////////////////////////
	// Connection Implemention
	// ////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.io.Connection#close()
	 */
	@Override
	public void close() throws IOException {
	}

	// ////////////////////////////////////////////
	// SMSRecvListener Implemention
	// ////////////////////////////////////////////
	@Override
	public void recv(SmsMessage recvMsg) {
		// smsMessage is stored before the listener is told, so a receive called from it sees
		// this message; a receive already waiting wakes up.
		synchronized (this) {
			smsMessage = recvMsg;
			notifyAll();
		}
		// Called outside the lock, so a listener that blocks does not hold the monitor that
		// receive and send wait on.
		if (this.messageListener != null) {
			this.messageListener.notifyIncomingMessage(this);
		}
	}

	// ////////////////////////////////////////////
	// BroadcastReceiver Implemention
	// ////////////////////////////////////////////
	@Override
	public void onReceive(Context context, Intent intent) {
		// The sender sets the result code when the SMS_SENT intent fires; only RESULT_OK counts as
		// success, and every other code, listed or not, counts as failure.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			synchronized (this) {
				send_state = SENT_OK;
				Log.d(LOG_TAG, "Send success.");
				this.notify();
			}
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_NO_SERVICE:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_RADIO_OFF:
		default:
			synchronized (this) {
				send_state = SENT_FAIL;
				Log.d(LOG_TAG, "Send fail code " + getResultCode());
				this.notify();
			}
			break;
		}
	}
}
