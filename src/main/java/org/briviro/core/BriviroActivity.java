/*
 * Hosts the emulated Java application on Android. onCreate registers this activity with the shared
 * JavaApplicationManager, sets up RMS and the window, and loads devices and features; it then asks
 * for the launcher when no MIDlet is current. Window attach and detach, the exit dialog, and
 * onPause and onResume send pause and resume notices to that manager, stop or restart game music,
 * and set Player.leftdown. An accelerometer listener passes every 30th reading to Player, and a
 * phone listener is registered at the end of onCreate. A static list of option items backs the
 * options menu, and safeExit empties it before ending the process.
 */
package org.briviro.core;

import Lau.main.BaseCanvas;
import Lau.main.Midlet;
import Lau.npc.Player;
import Lau.util.Configg;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.OptionMenuItem;
import org.briviro.util.PlatformRequestListener;

/**
 * Main Activity
 */
public class BriviroActivity extends Activity implements
		PlatformRequestListener, AndroidActivityProxy {

	public static final String LOG_TAG="Briviro";

	/**
	 * One shared manager instance. initJAM gives it this activity both as its host and as the
	 * handler for platformRequest.
	 */
	private JavaApplicationManager jam = JavaApplicationManager.getInstance();

	/**
	 * Keeps showExit to one open exit dialog at a time. It is set after the dialog is shown.
	 */
	private boolean isShownExit = false;

	/**
	 * safeExit cancels the notification with this ID and the one just below it.
	 */
	public static final int RUNNING_NOTIFICATION_ID = 0xff;

	/**
	 * The minimum heap handed to VMRuntime in initActivity is 12 * 1024 * 1024 = 12582912 bytes.
	 * The 0.75 below is the target heap utilization.
	 */
	private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Set to true by MyPhoneCallListener when a call rings or is answered.
	 */
	public static boolean leftdown = false;

	/**
	 * The list is static, so its entries outlive any one activity instance. addOptionMenuItem
	 * inserts at index 0, so the last item added comes first. For example, initActivity adds Exit
	 * and then About, which gives [About, Exit]. Each entry's index is also its menu item ID.
	 */
	private static final Vector<OptionMenuItem> OPTION_MENU_ITEMS = new Vector<OptionMenuItem>();
/**
 * wasPaused is set by onPause, and musicWasPlaying records whether BaseCanvas was playing at that
 * moment, so onResume restarts music only if it was playing before.
 */
private boolean wasPaused;
private boolean musicWasPlaying=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	initJAM();

		// initActivity must run before any content view is set, because requestWindowFeature has
		// to come before setContentView.
		initActivity();

		// Ends processes of other apps whose importance is lower than service level, before the
		// game's devices load.
		killBackgroundProcess();

		// The devices loaded here are the ones safeExit later shuts down by calling onDestroy on
		// them.
		DeviceManager.loadDevice(this);
		VirtualDeviceManager.loadVirtualDevice(this);

		// Features
		FeatureManager.initFeatures(this);

		// If this activity is created from the launcher
		if (jam.getCurrentMIDlet() == null) {
			// No current MIDlet means the activity was started from the launcher rather than by a
			// running MIDlet, so the manager is asked to show the launcher.
			jam.requestMIDletLauncher();
		}
		 // The logical screen size is fixed at 480x854, whatever the display metrics
		 // say.
		 Configg.WIDTH=480;
		 Configg.CHEIGHT=854;
		 
		 // Accelerometer updates start here and stop in onDestroy.
		 this.registerSensorListener();
		 // Call state changes go to MyPhoneCallListener, which flags a pause when a call rings or
		 // is answered.
		 getTelephonyManager().listen(new MyPhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}
	/**
	 * Counts the readings since the last hand-off to Player. It goes back to 0 on the 30th
	 * reading.
	 */
	private int sensorReadings=0;
	/**
	 * Kept in a field so that onDestroy can unregister the same listener.
	 */
	private SensorEventListener sensorListener;
	private float x = 0.0f;// 获取x轴方向的重力加速度
	private float y = 0.0f;// 获取y轴方向的重力加速度
	private float z = 0.0f;// 获取z轴方向的重力加速度
	/**
	* 监听加速度传感器，每30次读数把x、y值传给Player
	*/
	public void registerSensorListener() {
	SensorManager sensorMgr;
	sensorMgr = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);// 获取传感体管理
	// SensorManager对象
	Sensor sensor;
	sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器
	sensorListener = new SensorEventListener() {
	public void onSensorChanged(SensorEvent e) {
	// 传感器信息改
	x = e.values[SensorManager.DATA_X];
	y = e.values[SensorManager.DATA_Y];
	z = e.values[SensorManager.DATA_Z];
	sensorReadings++;
	// Only the 30th reading's x and y reach Player. Readings 1 to 29 just overwrite the fields,
	// and z is stored but never passed on.
	if (sensorReadings==30) {
	Player.SensorMove(x, y);
	sensorReadings=0;
	}
	}
	// Accuracy changes are ignored.
	public void onAccuracyChanged(Sensor s, int accuracy) {
	}
	};
	sensorMgr.registerListener(sensorListener, sensor,
	SensorManager.SENSOR_DELAY_GAME);// 注册一个传感器监听器sensorListener
	}

	@Override
	public void onLowMemory() {

		// The same sweep of background processes as in onCreate runs again before the framework's
		// own low-memory handling.
		killBackgroundProcess();
		super.onLowMemory();
	}

	@SuppressWarnings("deprecation")
	public void killBackgroundProcess() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
		// The own process ID is skipped so the sweep never ends the game itself.
		int myPid = Process.myPid();
		for (RunningAppProcessInfo runningAppProcessInfo : mList) {
			if (runningAppProcessInfo.pid != myPid) {
				// Importance values grow as a process becomes less important, so "greater than
				// IMPORTANCE_SERVICE" picks background and empty processes.
				if (runningAppProcessInfo.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					
					Process.killProcess(runningAppProcessInfo.pid);
					Log.d(LOG_TAG, "Kill background process:" + runningAppProcessInfo.processName + " pid:"
							+ runningAppProcessInfo.pid);
				

				}
			}
		}
		
	}

	@Override
	public void onAttachedToWindow() {
		
		
		// Window attach counts as a resume for the manager and detach counts as a pause. showExit
		// and its dialog callbacks send the same notices.
		jam.notifyResumed();
	}

	@Override
	public void onDetachedFromWindow() {
		jam.notifyPaused();
	}

	@Override
	public void initActivity() {

		// Sets a Dalvik heap of at least 12 MiB. A target utilization of 0.75 asks the collector
		// to size the heap so that live objects fill about three quarters of it.
		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		// keep screen lighton
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Full screen
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Add default options menu
		if (OPTION_MENU_ITEMS.isEmpty()) {
			// The defaults are added only when the static list is empty, so a recreated activity
			// does not get a second Exit and About. After safeExit empties the list, they are
			// added again.
			addOptionMenuItem(new OptionMenuItem() {

				@Override
				public void onSelect() {
					showExit();
				}

				@Override
				public int getStringId() {
					return R.string.exit_briviro;
				}

			});
			addOptionMenuItem(new OptionMenuItem() {

				@Override
				public void onSelect() {
					showAbout();
				}

				@Override
				public int getStringId() {
					return R.string.about;
				}

			});
		}
	}

	@Override
	public void initJAM() {
		

		jam.setBriviroActivity(this);
		Log.i(LOG_TAG, "Bind Activity success.");

		jam.setPlatformRequestListener(this);
		// RMS record storage is set up with this activity as its context.
		jam.initRMS(this);

		Log.i(LOG_TAG, "RMS initilized complete.");
	}

	/**
	 * Unlike showDialog, this is not posted to the UI thread, so it must be called on that thread,
	 * as the options menu does.
	 */
	public void showAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BriviroActivity.this);
		builder.setTitle(R.string.about);
		builder.setMessage(R.string.about_tri);
		
		builder.create().show();
	}

	@Override
	/**
	 * Pops up a dialog.
	 * 
	 * @param title
	 * @param view
	 */
	public void showDialog(final String title, final View view) {
		// Posted to the UI thread so the game thread can call it. A null title leaves the dialog
		// without a title.
		this.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BriviroActivity.this);
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setView(view);
				builder.create().show();
			}
			
		});
	}

	@Override
	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Only the first Back event opens the exit dialog; repeats fall through to the
		  // framework. The first Power event is logged and consumed. All other keys go to the
		  // framework.
		  boolean flag = false;
		  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		   this.showExit();
		   flag = true;
		  } else if (keyCode == KeyEvent.KEYCODE_POWER && event.getRepeatCount() == 0) {
		   Log.v(" KeyEvent.KEYCODE_POWER"," KeyEvent.KEYCODE_POWER");
		   
		   flag = true;
		  } else {
		   flag = super.onKeyDown(keyCode, event);
		  }
		  return flag;
		 }

	/**
	 * Stores all EditText from every different contentViews.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	/**
	 * Change current content view of this BriviroActivity. The soft input of
	 * every registered EditText is hidden and the view is set in
	 * {@link #runOnUiThread(Runnable)}.
	 * 
	 * @param view
	 *            The view which will be set.
	 * @see android.app.Activity#setContentView(View)
	 */
	public void changeContentView(final View view) {
		// Keyboards for every registered EditText are hidden on the calling thread before the swap
		// is posted, so a keyboard opened for the old view does not stay up.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		for (EditText et : editTexts) {
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setContentView(view);
				// Focus moves to the new view so that it receives key events.
				view.requestFocus();
			}

		});
	}

	/**
	 * Set the activity content from a layout resource in
	 * {@link #runOnUiThread(Runnable)}.
	 * 
	 * @param resId
	 *            Resource ID to be inflated.
	 * @see android.app.Activity#setContentView(int)
	 */
	public void changeContentView(final int resId) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setContentView(resId);
			}

		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt each time the menu opens, so an item's label follows its current state.
		menu.clear();
		// The list index serves as both the item ID and the order, and onOptionsItemSelected uses
		// it to find the entry again. With [About, Exit], ID 1 runs Exit.
		for (int i = 0; i < OPTION_MENU_ITEMS.size(); i++) {
			menu.add(Menu.NONE, i, i, OPTION_MENU_ITEMS.get(i).getStringId());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection is reported as handled.
		OPTION_MENU_ITEMS.get(item.getItemId()).onSelect();
		return true;
	}

	@Override
	public void showExit() {
		// This flag keeps repeated Back presses from stacking dialogs. Cancel, Back or a touch
		// outside clears it, because OK ends the process.
		if (!isShownExit) {
			android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
			dialog.setTitle(R.string.exit_title);
			dialog.setMessage(R.string.exit_string);
			dialog.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The manager is told the app is being destroyed before safeExit tears
					// everything down.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						jam.notifyDestroyed();
						safeExit();
					}
				}
			});

			dialog.setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel resumes the manager that was paused before the dialog opened, and
					// lets showExit open a dialog again.
					dialog.dismiss();
					jam.notifyResumed();
					isShownExit = false;
				}
			});
			// Back or a touch outside the dialog cancels it instead of clicking, so this listener
			// repeats what the Cancel button does.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					jam.notifyResumed();
					isShownExit = false;
				}
			});
			// The manager is paused before the dialog is shown, so the game halts while the dialog
			// is up.
			jam.notifyPaused();
			dialog.create().show();
			isShownExit = true;
		}
	}

	@Override
	public void safeExit() {
		// Clears both notification IDs, 0xff and 0xff - 1 = 0xfe.
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID - 1);
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);
		
		// Features and both devices are shut down before the menu list is emptied and the process
		// ends.
		FeatureManager.destroyFeatures();
		
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();
		
		// Remove all items of OPTION_MENU_ITEMS
		OPTION_MENU_ITEMS.removeAllElements();
		
		System.gc();
	    finish();  
	    System.exit(0);

	    android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "OnStart."); 
		super.onStart();
	}
	

	@Override
	protected void onRestart() {
		
		super.onRestart();
		Log.i(LOG_TAG, "OnRestart."); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// wasPaused is cleared only after the music is restarted, but the Player touch flag is
		// reset on every resume following a pause.
		if (wasPaused) {
			if (musicWasPlaying) {
				Midlet.bCan.playMusic();
				wasPaused=false;
			}
			Player.leftdown=false;
		}
		
	}
	
	

	@Override
	protected void onPause() {
		// Sampled first, so onResume knows whether music was playing before this pause stopped it.
		musicWasPlaying = BaseCanvas.isplay;
		super.onPause();
		// Set to true while paused; onResume resets it.
		Player.leftdown=true;
		wasPaused=true;
		Log.v("Music_play", "true");
					// Music is stopped on every pause, whether or not it was playing.
					Midlet.bCan.stopMusic();
		Log.i(LOG_TAG, "OnPause.");
	}
	
	 @Override
	    protected void onStop() {
	        super.onStop();
	        Log.i(LOG_TAG, "OnStop."); 
	    }
	 /**
	  * Removes the accelerometer listener registered in onCreate, then runs the normal teardown.
	  */
	 @Override
	    protected void onDestroy() {
	        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
	        super.onDestroy();
	        Log.i(LOG_TAG, "OnDestroy."); 
	    }
	
	@Override
	public boolean platformRequest(String URL) throws ConnectionNotFoundException {

		if (URL.startsWith("http://")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			Log.w(LOG_TAG, "Not supported " + URL);
			throw new ConnectionNotFoundException(URL);
		}
		return true;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public AudioManager getAudioManager() {
		// These accessors fetch the system service on each call instead of caching it.
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void registerEditText(EditText editText) {
		// Duplicates are ignored, so changeContentView hides each EditText's keyboard once per
		// call.
		if (!editTexts.contains(editText)) {
			editTexts.add(editText);
		}
	}

	/**
	 * Access Meta-Data in Manifest
	 * 
	 * @param toGet
	 *            to get
	 * @return The value of the data, null if the key is not found.
	 */
	public String getManifestMetaValue(String toGet) {
		// Returns null when the own package is not found (the exception is logged), when there is
		// no metaData bundle, or when the key is absent.
		String result = null;
		try {
			final PackageManager packageManager = getPackageManager();
			final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				result = applicationInfo.metaData.getString(toGet);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, e.getMessage());
		}
		return result;
	}

	@Override
	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	@Override
	public void makeToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	@Override
	public void addOptionMenuItem(OptionMenuItem optionMenuItem) {
		// Duplicates are skipped. A new item goes to the front, which shifts every earlier item's
		// index, and so its menu ID, up by one.
		if (!OPTION_MENU_ITEMS.contains(optionMenuItem)) {
			OPTION_MENU_ITEMS.insertElementAt(optionMenuItem, 0);
		}
	}

	@Override
	public void removeOptionMenuItem(OptionMenuItem optionMenuItem) {
		// Removing an item shifts later indexes down, so their menu IDs change the next time the
		// menu is prepared.
		OPTION_MENU_ITEMS.remove(optionMenuItem);
	}

}
