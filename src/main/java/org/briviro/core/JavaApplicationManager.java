/*
 * Runs MIDlets inside an Android activity as a lazily created singleton. requestMIDletLauncher
 * reads the bundled META-INF/MANIFEST.MF from the activity's assets. It splits the entries into
 * MIDlet display names mapped to class names, and all other attributes, which are served as
 * application properties. It then picks the MIDlet directly or through a chooser dialog, and
 * creates and starts it by reflection. Pause and resume calls are gated by the paused flag, so a
 * repeated pause without a resume in between does nothing. Device services are delegated to
 * DeviceManager's static device.
 */
package org.briviro.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import org.briviro.plugin.Device;
import org.briviro.plugin.gcf.util.SMSRecvListener;
import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.MIDletAccess;
import org.briviro.util.PlatformRequestListener;

public final class JavaApplicationManager {
	public static final String LOG_TAG = "JAM";

	// Private fields

	private static JavaApplicationManager jam;

	/**
	 * When false, a chosen MIDlet is only recorded in targetLaunchMIDletName, and launchMIDlet()
	 * must be called to start it.
	 */
	private boolean autoLaunch = true;

	private MIDletAccess currentMIDlet;

	private String targetLaunchMIDletName;

	private final static int[] nullArray = new int[100];

	/**
	 * Display name to class name, in manifest order, so the chooser lists MIDlets in the order
	 * they appear in the manifest.
	 */
	private Map<String, String> midlets;

	/**
	 * Every manifest attribute that is not a MIDlet-n entry, keyed by attribute name;
	 * getAppProperty reads from this map.
	 */
	private Map<String, String> jad;

	private PlatformRequestListener platformRequestListener;
	private SMSRecvListener smsRecvListener;

	private AndroidActivityProxy briviroActivity;

	/**
	 * True between a pause that ran and the next successful resume.
	 */
	private boolean paused = false;

	private JavaApplicationManager() {
		
	}

	public final static JavaApplicationManager getInstance() {
		if (jam == null) {
			jam = new JavaApplicationManager();
		}
		return jam;
	}

	/**
	 * setBriviroActivity must be called first, because the activity's assets and context are
	 * used here.
	 */
	public void requestMIDletLauncher() {
		try {
			// Both maps are rebuilt on every call, so entries from an earlier parse are dropped.
			midlets = new LinkedHashMap<String, String>();
			jad = new LinkedHashMap<String, String>();
			AssetManager assetMgr = briviroActivity.getActivity().getAssets();

			InputStream is = assetMgr.open("META-INF/MANIFEST.MF");

			String line;
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			while ((line = br.readLine()) != null) {
				line = line.trim();

				// Lines without a colon are skipped. The key is the trimmed text before the first
				// colon, and the value is the trimmed rest.
				int pos = line.indexOf(':');

				if (pos > -1) {
					String midletKey = line.substring(0, pos).trim();
					String midletValue = line.substring(pos + 1).trim();

					// For example, "MIDlet-1: Game, /icon.png, app.Game" matches and yields name
					// "Game", icon "/icon.png" and class "app.Game".
					Pattern pattern = Pattern.compile("\\bMIDlet-\\d");
					Matcher matcher = pattern.matcher(line);
					if (matcher.find()) {
						// The name is taken before the first comma and the class after the last
						// one, so any commas in between stay in the icon part.
						int p1 = midletValue.indexOf(',');
						int p2 = midletValue.lastIndexOf(',');
						if (p1 > -1 && p2 > -1) {
							String midletName = midletValue.substring(0, p1)
									.trim();
							String midletIcon = midletValue
									.substring(p1 + 1, p2).trim();
							String midletClass = midletValue.substring(p2 + 1)
									.trim();
							// If two entries share a display name, the later entry's class
							// replaces the earlier one.
							midlets.put(midletName, midletClass);
							Log.d(LOG_TAG, "The midlet " + line + " has added.");
						} else {
							Log.w(LOG_TAG, "The midlet " + midletKey + ":"
									+ midletValue + " where p1=" + p1 + " p2="
									+ p2);
						}
					} else {
						jad.put(midletKey, midletValue);
					}

				}
			}
			br.close();
			if (midlets.isEmpty()) {
				Toast.makeText(briviroActivity.getActivity(), R.string.no_midlet_found,
						Toast.LENGTH_LONG).show();

			} else if (midlets.size() == 1) {
				// With exactly one entry, its class name becomes the target and no chooser is
				// shown.
				targetLaunchMIDletName = (String) midlets.values().toArray()[0];
				if (isAutoLaunch()) {
					launchMIDlet(targetLaunchMIDletName);
				}
			} else {
				// The dialog lists display names, and a click maps the chosen name back to its
				// class through midlets.
				final String[] midletNames = new String[midlets.keySet().size()];
				midlets.keySet().toArray(midletNames);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						briviroActivity.getActivity());
				builder.setTitle(R.string.launcher);
				builder.setItems(midletNames,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								targetLaunchMIDletName = midlets
										.get(midletNames[item]);
								if(isAutoLaunch()) {
									launchMIDlet(targetLaunchMIDletName);
								}
							}
						});
				builder.create().show();

			}
		} catch (IOException e) {
			// A missing or unreadable manifest is only printed; the maps keep whatever was parsed
			// before the failure.
			e.printStackTrace();
		}
	}

	public void launchMIDlet() {
		if (targetLaunchMIDletName != null) {
			launchMIDlet(targetLaunchMIDletName);
		} else {
			Log.w(LOG_TAG, "Target launch MIDlet is null.");
		}
	}

	/**
	 * If creation fails, currentMIDlet keeps its previous value, which is started again if there
	 * is one.
	 */
	private void launchMIDlet(String midletClass) {

		try {
			// Loads the class through Class.forName, which needs an accessible no-argument
			// constructor.
			MIDlet midlet = (MIDlet) Class.forName(midletClass).newInstance();
			currentMIDlet = midlet.getMidletAccess();
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
			briviroActivity.makeToast(R.string.midlet_not_found,
					Toast.LENGTH_SHORT);
		}

		if (currentMIDlet != null) {
			startMIDlet(currentMIDlet);
		}
	}

	/**
	 * Lookups go to the device set by DeviceManager.loadDevice, whatever class is passed as orig.
	 */
	public static InputStream getResourceAsStream(Class orig, String filename)
			throws IOException {
		return DeviceManager.device.getResourceAsStream(filename);
	}

	/**
	 * Every caller gets the same 100-element array, so all callers share its contents.
	 */
	public static int[] getNullArray() {
		return nullArray;
	}

	public final static void notifyGC() {
		DeviceManager.device.onGC();
	}

	public void initRMS(Activity context) {
		RecordStore.initRecordStore(context);
	}

	public boolean startMIDlet(MIDletAccess midlet) {
		// Recorded before startApp, so a MIDlet whose start fails stays current and the method
		// returns false.
		currentMIDlet = midlet;
		try {
			midlet.startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
			Log.w(LOG_TAG, "StartApp exception!" + e.toString());
			return false;
		}
		Log.i(LOG_TAG, "StartApp " + midlet.midlet.getClass().getName()
				+ " success!");
		return true;
	}

	/**
	 * Only non-MIDlet-n manifest attributes are found, and the same map answers every MIDlet.
	 */
	public final String getAppProperty(MIDletAccess midlet, String key) {
		return jad.get(key);
	}

	/**
	 * Calls destroyApp unconditionally, and the reference remains in currentMIDlet afterwards.
	 */
	public final void notifyDestroyed() {
		try {
			if (currentMIDlet != null) {
				currentMIDlet.destroyApp(true);
				Log.d(LOG_TAG, "DestroyApp "
						+ currentMIDlet.midlet.getClass().getName()
						+ " success.");
			}
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
			Log.w(LOG_TAG, e.toString());
		}

	}

	public final void notifyExit() {
		// Shuts down the virtual device first, then the device, and only then lets the activity
		// exit.
		VirtualDeviceManager.virtualDevice.onDestroy();
		DeviceManager.device.onDestroy();
		briviroActivity.safeExit();
	}

	/**
	 * Pause & resume Android enrivonment.
	 */
	public final void notifyPaused() {

		if (currentMIDlet != null) {
			if (!paused) {
				currentMIDlet.pauseApp();
				// hideNotify is sent only when a Displayable is currently shown.
				if (Display.getCurrentDisplayAccess().getCurrent() != null) {
					Display.getCurrentDisplayAccess().hideNotify();
				}
				paused = true;
				Log.d(LOG_TAG, "PauseApp "
						+ currentMIDlet.midlet.getClass().getName()
						+ " success.");
			}
		}
	}

	public final void notifyResumed() {

		if (currentMIDlet != null) {
			if (paused) {
				// Restore the touch event focus.
				Displayable displayable = Display.getCurrentDisplayAccess()
						.getCurrent();
				// showNotify is sent only when the current Displayable has a view to take focus.
				if (displayable != null && displayable.getView() != null) {
					displayable.getView().requestFocus();
					Display.getCurrentDisplayAccess().showNotify();
				}

				try {
					currentMIDlet.startApp();
					// The flag clears only after startApp succeeds, so a failed resume is
					// attempted again on the next notifyResumed.
					paused = false;
				} catch (MIDletStateChangeException e) {
					e.printStackTrace();
					Log.w(LOG_TAG, "ResumeApp exception!" + e.toString());
				}
				Log.d(LOG_TAG, "ResumeApp "
						+ currentMIDlet.midlet.getClass().getName()
						+ " success.");

			}
		}

	}

	public final boolean platformRequest(String URL)
			throws ConnectionNotFoundException {
		// With no listener registered, the request is declined by returning false instead of
		// throwing.
		if (platformRequestListener != null) {
			return platformRequestListener.platformRequest(URL);
		}

		return false;
	}

	public MIDletAccess getCurrentMIDlet() {
		return currentMIDlet;
	}

	public void setCurrentMIDlet(MIDletAccess currentMIDlet) {
		this.currentMIDlet = currentMIDlet;
	}

	public void setAutoLaunch(boolean autoLaunch) {
		this.autoLaunch = autoLaunch;
	}

	public boolean isAutoLaunch() {
		return autoLaunch;
	}

	public Device getDevice() {
		return DeviceManager.device;
	}

	/**
	 * Must be called before requestMIDletLauncher or launchMIDlet, which use the activity for
	 * assets, dialogs and toasts.
	 */
	public void setBriviroActivity(BriviroActivity briviroActivity) {
		this.briviroActivity = briviroActivity;
	}

	public AndroidActivityProxy getAndroidActivityProxy() {
		return briviroActivity;
	}

	public void setPlatformRequestListener(
			PlatformRequestListener platformRequestListener) {
		this.platformRequestListener = platformRequestListener;
	}

	public PlatformRequestListener getPlatformRequestListener() {
		return platformRequestListener;
	}

	public void setSmsRecvListener(SMSRecvListener smsRecvListener) {
		this.smsRecvListener = smsRecvListener;
	}

	public SMSRecvListener getSmsRecvListener() {
		return smsRecvListener;
	}
	
	
}
