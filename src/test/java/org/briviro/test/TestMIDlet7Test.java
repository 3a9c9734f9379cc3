package org.briviro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.briviro.core.Frames.until;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.midlet.MIDlet;

import org.briviro.core.JavaApplicationManager;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(JmeRunner.class)
public class TestMIDlet7Test {
	/**
	 * Collects what the MIDlet prints; it is reset before each radio answer, so only that answer's
	 * lines are matched.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** Waits for the MIDlet to hand its text to the radio, gives the radio's answer, and gives what the MIDlet printed. */
	String send(boolean ok) throws Exception {
		// Waits for the text to reach the SMS manager before the radio's answer is given.
		until(10000, () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("test", sent.getText());
		out.reset();
		Phone.smsResult(ok);
		until(10000, () -> out.toString().matches("(?s).*send (ok|fail).*"));
		// Cleared so the next send waits for a new message instead of seeing this one.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		return out.toString();
	}

	/** TestMIDlet7 sends "test" to 10086 and prints (its only way to show it) "send ok" or "send fail" after the radio answers. */
	@Test
	public void sendsTextAndReportsTheRadiosAnswer() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet7");
		PrintStream console = System.out; // the host's log stays there
		System.setOut(new PrintStream(out, true));
		try {
			String shown = send(true);
			assertTrue(shown, shown.contains("send ok"));
			assertFalse(shown, shown.contains("send fail"));
			// A second instance sends again, this time to get a failing answer.
			JavaApplicationManager.getInstance().startMIDlet(((MIDlet) new TestMIDlet7()).getMidletAccess());
			shown = send(false);
			assertTrue(shown, shown.contains("send fail"));
			assertFalse(shown, shown.contains("send ok"));
		} finally {
			System.setOut(console);
		}
	}
}
