package org.briviro.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

/**
 * Gives shared code one access point to the hosting Activity, its system services, menus, dialogs
 * and views.
 */
public interface AndroidActivityProxy {

	Activity getActivity();

	/** @category JAM Java Application Manager */
	void initJAM();

	void initActivity();

	void makeToast(final int stringId, final int duration);

	TelephonyManager getTelephonyManager();

	AudioManager getAudioManager();

	LocationManager getLocationManager();

	NotificationManager getNotificationManager();

	// ///////////////////////////////////////////////////////////////
	// Option menu

	void addOptionMenuItem(OptionMenuItem item);

	void removeOptionMenuItem(OptionMenuItem item);

	// ///////////////////////////////////////////////////////////////
	// Dialogs

	void showAbout();

	void showExit();

	/**
	 * Shows msgView inside a dialog titled with appName.
	 */
	void showDialog(final String appName, final View msgView);

	/** Exits the application. */
	void safeExit();

	// ///////////////////////////////////////////////////////////////
	// Input method

	void registerEditText(final EditText et);

	// ///////////////////////////////////////////////////////////////
	// Views
	/**
	 * Delegate of Activity.setContentView().
	 *
	 * @param layoutResID
	 *            Resource ID to change.
	 */
	void changeContentView(final int layoutResID);

	/**
	 * Delegate of Activity.setContentView().
	 *
	 * @param view
	 *            View to change to.
	 */
	void changeContentView(final View view);

	/** Get string from manifest meta data */
	String getManifestMetaValue(String key);
}
