/*
 * Presents a MIDlet's offscreen bitmap as an Android view layer and feeds Android touch and key
 * input back to the current Display access. onCreate must run first: it takes the buffer through
 * setupScreen, stretches it to the full window with scaleScreen, then registers the key, optional
 * pointer and trackball listeners, the V_SCREEN layer and a menu item. The screen size, offset,
 * scale factors and both rectangles are static. scaleScreen writes them and the touch listener and
 * the layer read them, so a rescale takes effect on their next event or frame. Key releases are
 * delayed by a background thread so that a quick up and down is delivered as a held key.
 */
package org.briviro.plugin.vd;

import Lau.main.BaseCanvas;
import Lau.main.Midlet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.Properties;

import javax.microedition.lcdui.Display;

import org.briviro.core.DeviceManager;
import org.briviro.core.JavaApplicationManager;
import org.briviro.core.R;
import org.briviro.core.VirtualDeviceManager;
import org.briviro.plugin.VirtualDevice;
import org.briviro.util.OptionMenuItem;

public class DefaultVirtualDevice implements VirtualDevice {

	public static final String LOG_TAG = "VirtualDevice";

	/**
	 * Size of the virtual screen buffer in buffer pixels, set by setupScreen; scaleScreen divides
	 * by these, so they must be set before it runs.
	 */
	public static int screenWidth;

	public static int screenHeight;

	/**
	 * Offset of the drawn screen inside the window; onCreate sets both to 0, and V_SCREEN
	 * translates by them before drawing.
	 */
	public static int screenX;

	public static int screenY;

	/**
	 * Window pixels per buffer pixel on each axis; touch coordinates are divided by these and clip
	 * rectangles multiplied by them.
	 */
	public static float widthScale;

	public static float heightScale;

	/**
	 * Destination for the stretched bitmap, relative to the screen offset; scaleScreen writes only
	 * right and bottom, so left and top keep their initial 0.
	 */
	public static final Rect targetRect = new Rect();

	/**
	 * The same area in window coordinates, shifted by the offset; the touch listener accepts only
	 * points inside it.
	 */
	public static final Rect deviceRect = new Rect();

	/**
	 * Used only while smoothScale is on; setupScreen turns on bitmap filtering for it.
	 */
	private static final Paint scalePaint = new Paint();

	public void onCreate( Properties props ) throws IOException {

		screenX = 0;
		screenY = 0;

		// setupScreen must come first because it sets screenWidth and screenHeight, which
		// scaleScreen divides by; its own call yields scale 1, and the next call stretches the
		// buffer to the whole window.
		setupScreen();
		scaleScreen( getFullWidth(), getFullHeight() );

		// Add key event listener
		VirtualDeviceManager.addKeyEventListener( PHYSICAL_KEY_EVENT_LISTENER );

		// Add motion event supporter
		if ( DeviceManager.device.hasPointerEvents() ) {
			// Only devices that report pointer events get the touch listener.
			VirtualDeviceManager.addMotionEventListener( MOTION_EVENT_LISTENER );
		}

		// Add trackball event listener
		VirtualDeviceManager
				.addTrackballEventListener( TRACKBALL_EVENT_LISTENER );

		// Add layers
		VirtualDeviceManager.addLayer( V_SCREEN );

		// Add menu item
		JavaApplicationManager.getInstance().getAndroidActivityProxy()
				.addOptionMenuItem( MUSIC_OPTIONMENU_ITEM );

		// targetRect now holds the full window size from the second scaleScreen call, not the
		// buffer size.
		Log.i(LOG_TAG, "Device properties loading complete . Screen width is "
				+ targetRect.width() + " and height is " + targetRect.height());
	}

	public void setupScreen() {

		// V_SCREEN reads this bitmap through the static field on every draw.
		screenBuffer = DeviceManager.device.getSurfaceUpdater()
				.getVirtualScreen();

		screenWidth = screenBuffer.getWidth();
		screenHeight = screenBuffer.getHeight();

		scaleScreen( screenWidth, screenHeight );
		scalePaint.setFilterBitmap( true );
	}

	/**
	 * Reads the current music stream volume from the Android audio service, in that stream's own
	 * index scale.
	 */
	public int deviceVolume() {
		AudioManager manager = (AudioManager) JavaApplicationManager
				.getInstance().getAndroidActivityProxy().getActivity()
				.getSystemService( Context.AUDIO_SERVICE );
		return manager.getStreamVolume( AudioManager.STREAM_MUSIC );
	}

	/**
	 * Cleanup is handed to the manager; the static fields here keep their last values.
	 */
	public void onDestroy() {
		VirtualDeviceManager.recycle();
	}

	public int getDeviceOrientation() {
		return 4;
	}

	/**
	 * Window size from the default display in pixels, used as the stretch target in onCreate.
	 */
	public int getFullWidth() {
		return JavaApplicationManager.getInstance().getAndroidActivityProxy()
				.getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public int getFullHeight() {
		return JavaApplicationManager.getInstance().getAndroidActivityProxy()
				.getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	/**
	 * Sets the drawing target and the touch area to width by height at the screen offset, and
	 * stores the scale factors. For example, a 240x320 buffer on a 480x800 window gives
	 * widthScale 2.0 and heightScale 2.5.
	 */
	public void scaleScreen( int width, int height ) {
		targetRect.right = width;
		targetRect.bottom = height;

		deviceRect.left = screenX;
		deviceRect.top = screenY;
		deviceRect.right = screenX + width;
		deviceRect.bottom = screenY + height;

		// Float division, so if screenWidth is still 0 the result is infinity or NaN rather than
		// an exception.
		widthScale = ( float ) width / screenWidth;
		heightScale = ( float ) height / screenHeight;

		Log.d(LOG_TAG,"Scale Screen width is "+widthScale+" and height is "+heightScale+", smooth scale is "+smoothScale);
	}

	public static boolean smoothScale = false;

	/**
	 * Only SMOOTHSCALE changes state; any other id is only logged.
	 */
	public void turnOnFeature( int featureId ) {
		switch ( featureId ) {
			case VirtualDeviceFeatureList.SMOOTHSCALE:
				smoothScale = true;
				break;
			default:
				Log.d(LOG_TAG,
						"Turn on Virtual Device Feature:" + featureId);
		}
	}

	public void turnOffFeature( int featureId ) {
		switch ( featureId ) {
			case VirtualDeviceFeatureList.SMOOTHSCALE:
				smoothScale = false;
				break;
			default:
				Log.d(LOG_TAG,
						"Turn off Virtual Device Feature:" + featureId);
		}
	}

	/**
	 * Unknown ids always report off.
	 */
	public boolean isFeatureOn( int featureId ) {
		switch ( featureId ) {
			case VirtualDeviceFeatureList.SMOOTHSCALE:
				return smoothScale;
			default:
		}
		return false;
	}

	/**
	 * Pressed flag per key, indexed by the absolute value of the translated key code, so codes of
	 * magnitude 64 or more never get a slot. Shared by the input thread and KeyStateDaemon.
	 */
	static final boolean[] PHYSICAL_KEY_STATES = new boolean[64];

	public final static KeyEventListener PHYSICAL_KEY_EVENT_LISTENER = new PhysicalKeyEventListener();

	public final static MotionEventListener MOTION_EVENT_LISTENER = new MotionEventListener() {
		public boolean onTouch( MotionEvent event ) {
			boolean result = false;
			final int type = event.getAction();
			int x = ( int ) event.getX();
			int y = ( int ) event.getY();

			// Points outside the drawn area return false and are not dispatched.
			if ( deviceRect.contains( x, y ) ) {
				// Maps window pixels back to buffer pixels. For example, x 300 with widthScale 2.0
				// becomes 150.
				x = ( int ) ( ( x - screenX ) / widthScale );
				y = ( int ) ( ( y - screenY ) / heightScale );

				switch ( type ) {
					case MotionEvent.ACTION_DOWN:
						Display.getCurrentDisplayAccess().pointerPressed( x, y );
						break;
					case MotionEvent.ACTION_UP:
						Display.getCurrentDisplayAccess()
								.pointerReleased( x, y );
						break;
					case MotionEvent.ACTION_MOVE:
						Display.getCurrentDisplayAccess().pointerDragged( x, y );
						break;
					default:
						Log.w(
								LOG_TAG,
								"Unkown pointer event type:" + type + "["
										+ x + "][" + y + "]"
						);
				}
				// Inside the area every event counts as handled, including unknown actions that
				// were only logged.
				result = true;
			}

			return result;
		}
	};

	public final static TrackballEventListener TRACKBALL_EVENT_LISTENER = new TrackballEventListener() {
		public boolean onTrackballEvent( MotionEvent event ) {
			final int type = event.getAction();
			final int x = ( int ) event.getRawX();
			final int y = ( int ) event.getRawY();

			switch ( type ) {
				default:
					Log.d(LOG_TAG, "Trackball event type:" + type + "["
							+ x + "][" + y + "]"
					);
			}

			// Trackball events are only logged and always reported as not handled.
			return false;
		}
	};

	/**
	 * Set by setupScreen; while null, V_SCREEN draws nothing.
	 */
	private static Bitmap screenBuffer;

	public static final Layer V_SCREEN = new Layer() {

		// Reused scratch rectangle so a draw allocates nothing; the parameter of the same name
		// shadows it inside onDraw.
		private final Rect clip = new Rect();

		public void onDraw( Canvas canvas, Rect clip ) {
			if ( screenBuffer != null ) {
				canvas.save();
				canvas.translate( screenX, screenY );
				// The incoming clip is in buffer pixels and is scaled to window pixels, for
				// example left 10 and right 20 with widthScale 2.0 become 20 and 40; the translate
				// above already covers the offset.
				if ( clip != null ) {
					this.clip.left = ( int ) ( clip.left * widthScale );
					this.clip.top = ( int ) ( clip.top * heightScale );

					this.clip.right = ( int ) ( clip.right * widthScale );
					this.clip.bottom = ( int ) ( clip.bottom * heightScale );
					canvas.clipRect( this.clip );
				}
				// At exactly 1:1 the bitmap is drawn unscaled at the origin; otherwise it is
				// stretched over targetRect, filtered only when smoothScale is on.
				if ( widthScale == 1f && heightScale == 1f ) {
					canvas.drawBitmap( screenBuffer, 0, 0, null );
				} else {
					canvas.drawBitmap(
							screenBuffer,
							null,
							targetRect,
							smoothScale ? scalePaint : null
					);
				}
				// Undoes the translate and clip so later layers draw in plain window coordinates.
				canvas.restore();
			}
		}
	};

	// Dispatches the delayed key release once the key has stayed up long enough
	private final static class KeyStateDaemon extends Thread {

		final PhysicalKeyEventListener owner;

		KeyStateDaemon( PhysicalKeyEventListener o ) {
			super();
			owner = o;
		}

		public void run() {
			while ( true ) {
				// Only the most recent release is tracked here; an earlier key going up within the
				// interval is released by onKey. The key is read once, so check and release match.
				final int keyCode = owner.lastReleaseKeycode;
				// Fires only while the key is still marked pressed and at least LONGPRESS_INTERVAL
				// ms have passed since its up event, both on the uptime clock. With polls every 40
				// ms, an up at 1000 is released on the first poll at or after 1120.
				if (	PHYSICAL_KEY_STATES[Math.abs( keyCode )]
						&& keyCode != 0
						&& ( SystemClock.uptimeMillis() - owner.lastReleaseTime ) >= PhysicalKeyEventListener.LONGPRESS_INTERVAL ) {
					Display.getCurrentDisplayAccess().keyReleased(
							keyCode
					);
					Log.d(LOG_TAG, "Dispatch physical key event type: " + KEY_ACTION_NAMES[1] + " ["
							+ keyCode + "]"
					);
					// Clearing the flag stops this release from firing again on later polls, since
					// lastReleaseKeycode is not reset.
					PHYSICAL_KEY_STATES[Math.abs( keyCode )] = false;
				}
				SystemClock.sleep( 40 );
			}
		}
	}

	private static final class PhysicalKeyEventListener implements KeyEventListener {

		/**
		 * Milliseconds a released key must stay up before its release is sent.
		 */
		public static final int LONGPRESS_INTERVAL = 120;

		/**
		 * Written by the input thread and read by KeyStateDaemon, hence volatile; 0 means no
		 * release is pending.
		 */
		volatile int lastReleaseKeycode = 0;

		volatile long lastReleaseTime = 0;

		/**
		 * Started by the first onKey call; its loop never ends.
		 */
		private final Thread keyStateDaemon = new KeyStateDaemon( this );

		public boolean onKey( KeyEvent event ) {
			boolean result = false;

			if ( !keyStateDaemon.isAlive() ) {
				keyStateDaemon.start();
				Log.d(LOG_TAG, "Dispatch physical key state daemon thread start.");
			}

			final int type = event.getAction();
			// Codes are translated to the MIDlet side first; a result of 0 or of magnitude 64 or
			// more is dropped, and onKey returns false.
			final int keyCode = DeviceManager.device.transNativeKeyCode( event.getKeyCode() );
			final long eventTime = event.getEventTime();
			final int keyIndex = Math.abs( keyCode );

			if ( keyCode != 0 && keyIndex < PHYSICAL_KEY_STATES.length ) {

				switch ( type ) {
					case KeyEvent.ACTION_DOWN:

						// The key is held again, so its pending release is dropped.
						if ( lastReleaseKeycode == keyCode ) {
							lastReleaseKeycode = 0;
						}

						// Still marked pressed, either held or pressed again within the interval,
						// so this is a repeat, sent only if the device supports repeats. Example:
						// up at 1000 and down at 1050 clears the pending release, and no release
						// or new press is sent.
						if ( PHYSICAL_KEY_STATES[keyIndex] ) {
							if ( DeviceManager.device.hasRepeatEvents() ) {
								Display.getCurrentDisplayAccess().keyRepeated(
										keyCode
								);
								Log.d(LOG_TAG, "Dispatch physical key event type: REPEAT ["
										+ keyCode + "]"
								);
							}
						} else {
							PHYSICAL_KEY_STATES[keyIndex] = true;
							Display.getCurrentDisplayAccess().keyPressed(
									keyCode
							);
							Log.d(LOG_TAG, "Dispatch physical key event type: "
									+ KEY_ACTION_NAMES[0] + " [" + keyCode + "]"
							);
						}

						result = true;
						break;
					case KeyEvent.ACTION_UP:

						// Only records the release here; KeyStateDaemon sends keyReleased after
						// the delay. A different key still waiting for its release gets it now.
						if ( lastReleaseKeycode != 0 && lastReleaseKeycode != keyCode
								&& PHYSICAL_KEY_STATES[Math.abs( lastReleaseKeycode )] ) {
							PHYSICAL_KEY_STATES[Math.abs( lastReleaseKeycode )] = false;
							Display.getCurrentDisplayAccess().keyReleased( lastReleaseKeycode );
						}
						lastReleaseTime = eventTime;
						lastReleaseKeycode = keyCode;

						result = true;
						break;
					// Other actions are logged and not handled.
					default:
						Log.d(
							LOG_TAG,
							"Unkown key event type:" + type + "["
									+ keyCode + "]"
						);
				}
			}

			return result;
		}
	}

	/**
	 * Used only in log lines: index 0 for a press, 1 for a release.
	 */
	public final static String[] KEY_ACTION_NAMES = { "DOWN", "UP" };

	/**
	 * The label id is picked by BaseCanvas.isplay, and selecting starts music when it is false and
	 * stops it when it is true.
	 */
	public final OptionMenuItem MUSIC_OPTIONMENU_ITEM = new OptionMenuItem() {

		public int getStringId() {
			return BaseCanvas.isplay ? R.string.enable_smooth_scale
					: R.string.disable_smooth_scale;
		}

		public void onSelect() {
			if ( !BaseCanvas.isplay )
				Midlet.bCan.playMusic();
			else
				Midlet.bCan.stopMusic();

		}
	};
}
