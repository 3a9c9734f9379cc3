package org.briviro.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's part of a run, under Robolectric (our Android host): builds the real launcher
 * activity palin and plays a script of user and radio events on it, one command a line (see
 * README). Not part of the test run; tests use its methods to drive the app the same way.
 */
@RunWith(JmeRunner.class)
public class Phone {

	/**
	 * Set by start. Every other method drives the activity started last.
	 */
	public static palin activity;

	/** Starts the app as the launcher does; with a MIDlet class, starts that one instead. */
	public static palin start(String midletClass) throws Exception {
		// The media player's stand-in needs to know each file it is given: a 10 s sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Auto launch is on only when no class is given, so the launcher does not start its own
		// MIDlet next to the one asked for.
		JavaApplicationManager.getInstance().setAutoLaunch(midletClass == null);
		activity = Robolectric.buildActivity(palin.class).setup().get();
		if (midletClass != null) {
			// newInstance needs a public no-argument constructor.
			MIDlet midlet = (MIDlet) Class.forName(midletClass).newInstance();
			JavaApplicationManager.getInstance().startMIDlet(midlet.getMidletAccess());
		}
		idle(300);
		return activity;
	}

	/** Lets the app run for ms, idling the main looper meanwhile; its clock keeps real time. */
	public static void idle(long ms) throws InterruptedException {
		// Sleeps in real time too, so the app's own threads keep pace. Steps are 10 ms, so ms is
		// rounded up to a multiple of 10: 25 runs for 30.
		for (long t = 0; t < ms; t += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Runs whatever has come due at the end.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void key(int code) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		// The key is held 60 ms between down and up. The 300 ms after the release let the result
		// draw.
		idle(60);
		now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
		idle(300);
	}

	static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		// Each event is recycled once dispatched, so it must not be kept.
		e.recycle();
	}

	public static void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(60);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(200);
	}

	public static void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			// Five moves at fifths of the way. From (0, 0) to (100, 50), they go to (20, 10), (40,
			// 20) and on to (100, 50), before the up.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			idle(20);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(200);
	}

	/** Opens the options menu as the Menu key does and chooses item n; gives its title. */
	public static String menu(int n) throws InterruptedException {
		Menu menu = new RoboMenu(activity);
		// A fresh menu on each call, created and prepared now, so its titles match the current
		// state.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		String title = String.valueOf(menu.getItem(n).getTitle());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(n));
		idle(200);
		return title;
	}

	/** Presses list item n of the dialog on screen, or its button n (0 OK, 1 Cancel). */
	public static void dialog(int n) throws InterruptedException {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// In a list dialog, n picks an item. In any other dialog, n picks a button.
		if (d.getListView() != null) {
			shadowOf(d).clickOnItem(n);
		} else {
			d.getButton(n == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		idle(200);
	}

	/**
	 * What the phone's screen shows: the window's views as they draw, the virtual device's layers
	 * where its surface is shown, and the dialog on screen on top, centred as the window manager
	 * places it.
	 */
	public static Bitmap screen() {
		View decor = activity.getWindow().getDecorView();
		// Before layout the decor measures 0 by 0, so 480 by 854 is used instead.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 854;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		decor.draw(c);
		if (DeviceManager.device.getSurfaceUpdater().getSurfaceView().isShown()) {
			// The surface only ever gets whole frames: a Canvas paints holding the display's lock.
			synchronized (Display.getCurrentDisplayAccess()) {
				VirtualDeviceManager.onDraw(c, null);
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View v = d.getWindow().getDecorView();
			if ((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				// A dimAmount of 0.6 gives black at alpha 153 over the window.
				c.drawColor((int) (255 * d.getWindow().getAttributes().dimAmount) << 24);
			}
			// A 400 by 300 dialog on a 480 by 854 screen is drawn from (40, 277).
			c.translate((w - v.getWidth()) / 2, (h - v.getHeight()) / 2);
			v.draw(c);
		}
		return b;
	}

	public static void shot(String file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The accelerometer held at x, y, z for 30 readings. */
	public static void tilt(float x, float y, float z) throws InterruptedException {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < 30; i++) {
			// Timestamps run from 0 to 29, so each of the 30 readings is a separate event.
			shadowOf(sm).sendSensorEventToListeners(
					org.robolectric.shadows.SensorEventBuilder.newBuilder()
							.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
							.setValues(new float[] { x, y, z }).setTimestamp(i).build());
		}
		idle(200);
	}

	public static void call() throws InterruptedException {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		idle(200);
	}

	/** An SMS-DELIVER from number with text in the GSM 7-bit alphabet, as the radio hands it on. */
	public static void smsIn(String number, String text) throws Exception {
		byte[] ud = com.android.internal.telephony.GsmAlphabet.stringToGsm7BitPacked(text);
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(0); // no service centre address
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: 10086 gives 5.
		pdu.write(number.length());
		pdu.write(0x81); // unknown type, ISDN numbering
		// Digits go two to a byte with the first digit in the low nibble, and an odd count is
		// padded with F. So 10086 is written 0x01, 0x80, 0xF6.
		String digits = number.length() % 2 == 0 ? number : number + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol identifier
		pdu.write(0); // 7-bit data coding
		pdu.write(new byte[] { 0x62, 0x21, 0x31, 0x00, 0x00, 0x00, 0x00 }); // time stamp
		pdu.write(ud);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The "3gpp" format makes the receiver parse the pdus as GSM.
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		activity.sendBroadcast(intent);
		idle(200);
	}

	/** The radio's answer to the last sent SMS. */
	public static void smsResult(boolean ok) throws Exception {
		SmsManager sms = SmsManager.getDefault();
		ShadowSmsManager.TextSmsParams sent = shadowOf(sms).getLastSentTextMessageParams();
		PendingIntent pi = sent.getSentIntent();
		// The sent intent of the last message gets RESULT_OK, or a generic failure.
		pi.send(activity, ok ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		idle(200);
	}

	/**
	 * Stand-in web server for the run: a local server, reached through the JVM's standard proxy
	 * settings, that answers each GET with the file under root at the URL's path (404 if none).
	 */
	public static HttpServer web(final File root) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the proxy
		// settings.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			File file = new File(root, ex.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A length of −1 means no body. This covers a 404, and also a found but empty file,
			// sent as 200.
			ex.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// These properties reroute only plain http.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** The status the app gave System.exit while it was trapped; null if it has not called it. */
	public static volatile Integer exitStatus;

	public interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs step with System.exit trapped, on any thread: the JVM goes on, the status is kept and
	 * the caller of exit gets a ThreadDeath, which ends its thread without a word as the process
	 * would have ended. Gives the status, or null if the app did not exit.
	 */
	public static Integer trapExit(Step step) throws Exception {
		// Cleared first, so a status from an earlier trap cannot show through.
		exitStatus = null;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new ThreadDeath();
			}
		});
		try {
			step.run();
		} catch (ThreadDeath e) {
			// A ThreadDeath that did not come from exit is thrown on.
			if (exitStatus == null) {
				throw e;
			}
		} finally {
			// Removed even when step throws, so code after the trap exits the JVM for real.
			System.setSecurityManager(null);
		}
		return exitStatus;
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		if (System.getProperty("web") != null) {
			web(new File(System.getProperty("web")));
		}
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("script")));
		Integer status = trapExit(() -> play(in));
		if (status != null) {
			System.out.println("  the app exited with status " + status);
		}
	}

	/** Plays the script's commands until it ends or the app exits. */
	private static void play(BufferedReader in) throws Exception {
		String line = in.readLine();
		// Only the first line may name a MIDlet. A later "midlet" line is an unknown command.
		if (line != null && line.trim().startsWith("midlet ")) {
			System.out.println("> " + line);
			// substring(7) drops "midlet ".
			start(line.trim().substring(7).trim());
			line = in.readLine();
		} else {
			start(null);
		}
		AlertDialog said = null;
		// Once the trap has caught an exit, no further line is played.
		for (; line != null && exitStatus == null; line = in.readLine()) {
			// a splits into at most three fields, so sms-in keeps the spaces in its text: "sms-in
			// 10086 hi there" sends "hi there".
			String[] a = line.trim().split("\\s+", 3), p = line.trim().split("\\s+");
			// A blank line trims to "" and splits to one empty field, so it is skipped like a #
			// comment.
			if (p[0].length() == 0 || p[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String c = p[0];
			if (c.equals("key")) {
				key(Integer.parseInt(p[1]));
			} else if (c.equals("tap")) {
				tap(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			} else if (c.equals("drag")) {
				drag(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]));
			} else if (c.equals("menu")) {
				System.out.println("  chose " + menu(Integer.parseInt(p[1])));
			} else if (c.equals("dialog")) {
				dialog(Integer.parseInt(p[1]));
			} else if (c.equals("wait")) {
				idle(Long.parseLong(p[1]));
			} else if (c.equals("shot")) {
				shot(p[1]);
			} else if (c.equals("tilt")) {
				tilt(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
			} else if (c.equals("call")) {
				call();
			} else if (c.equals("sms-in")) {
				smsIn(a[1], a.length > 2 ? a[2] : "");
			} else if (c.equals("sms-result")) {
				smsResult(p[1].equals("ok"));
			} else {
				System.out.println("  unknown command");
			}
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Each dialog is reported once, the first time it is seen showing.
			if (d != said && d != null && d.isShowing()) {
				System.out.println("  dialog " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage());
				said = d;
			}
		}
	}
}
