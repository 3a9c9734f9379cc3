/*
 * Drives the options menu through Phone.menu and checks each item's effect.
 */
package org.briviro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Lau.main.BaseCanvas;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(JmeRunner.class)
public class OptionsMenuTest {

	/** The Menu key lists the music item, about and exit, and each does its work. */
	@Test
	public void menuItemsDoTheirWork() throws Exception {
		palin activity = Phone.start(null);
		// The title is read before the item is chosen, so "Music on" is the title that turns play
		// on, and the next title reads "Music off".
		assertEquals("Music on", Phone.menu(0));
		assertTrue(BaseCanvas.isplay);
		assertEquals("Music off", Phone.menu(0));
		assertFalse(BaseCanvas.isplay);

		assertEquals("About", Phone.menu(1));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must be the launcher's about string.
		assertEquals(activity.getString(R.string.about_tri), shadowOf(about).getMessage());
		about.dismiss();

		assertEquals("Exit", Phone.menu(2));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_string), shadowOf(exit).getMessage());
		// Button 1 is Cancel, which closes the exit dialog without exiting.
		Phone.dialog(1);
		assertFalse(exit.isShowing());
	}
}
