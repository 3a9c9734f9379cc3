package org.briviro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(JmeRunner.class)
public class ExitDialogTest {

	/** Back opens the exit dialog; Cancel or Back resumes, and OK destroys the MIDlet and exits. */
	@Test
	public void backOpensExitDialogCancelResumesOkExits() throws Exception {
		Phone.start(null);
		Phone.key(KeyEvent.KEYCODE_BACK);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		// Button 1 is Cancel.
		Phone.dialog(1);
		assertFalse(first.isShowing());

		Phone.key(KeyEvent.KEYCODE_BACK);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// Each Back builds a new dialog, so the one dismissed above is not shown again.
		assertNotSame(first, second);
		second.onBackPressed(); // Back on the dialog dismisses it as Cancel does
		// Lets the dismissal run on the main looper before the check.
		Phone.idle(200);
		assertFalse(second.isShowing());

		Phone.key(KeyEvent.KEYCODE_BACK);
		second = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(second.isShowing());
		// OK, button 0, exits with status 0. trapExit keeps the JVM running and returns the
		// status.
		assertEquals(Integer.valueOf(0), Phone.trapExit(() -> Phone.dialog(0)));
	}
}
