package org.briviro.plugin;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.SensorEventListener;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.Properties;

/**
 * The virtual device is created by reflection from a properties file and configured in onCreate.
 */
public interface VirtualDevice {

	/**
	 * The props may be empty when no resolution file was found.
	 */
	public void onCreate(Properties props) throws IOException;

	/**
	 * The interface for the controllable features in the virtual device
	 * 
	 */
	public static interface VirtualDeviceFeatureList {

		public static final int AUDIO = 0;
		public static final int ACCELEROMETERS = 1;
		public static final int VIRTUALKEYBOARD = 2;
		public static final int SMOOTHSCALE = 3;
	}

	/*
	 * Here put all of the plugins for building all kinds of virtual devices.
	 */

	/**
	 * The SensorChangeEventListener interface.
	 */
	public interface SensorChangeEventListener extends SensorEventListener {
		public void init();
	}

	/**
	 * The KeyEventListener interface.
	 */
	public interface KeyEventListener {
		/**
		 * Returning true consumes the event, so older listeners do not see it.
		 */
		public boolean onKey(KeyEvent event);
	}

	/**
	 * The MotionEventListener interface.
	 */
	public interface MotionEventListener {
		public boolean onTouch(MotionEvent event);
	}

	/**
	 * The TrackballEventListener interface.
	 */
	public interface TrackballEventListener {
		public boolean onTrackballEvent(MotionEvent event);
	}

	/**
	 * The SimpleGestureEventListener interface.
	 */
	public interface SimpleGestureEventListener {

		/**
		 * Slide direction codes.
		 */
		public static final int GESTURE_SLIDE_UP = 1;
		public static final int GESTURE_SLIDE_DOWN = 2;
		public static final int GESTURE_SLIDE_LEFT = 3;
		public static final int GESTURE_SLIDE_RIGHT = 4;

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);
	}

	/**
	 * The Layer interface, which allows displays with an extra layer.
	 */
	public interface Layer {
		/**
		 * Called on every draw in registration order while a virtual device exists.
		 */
		public void onDraw(Canvas c, Rect screenRect);
	}

	/* Monitor & Control */

	public void turnOnFeature(int feature);

	public void turnOffFeature(int feature);

	public boolean isFeatureOn(int feature);

	public int getDeviceOrientation();

	public int getFullWidth();

	public int getFullHeight();

	/**
	 * The meaning of type and value is set by the implementation.
	 */
	public void scaleScreen(int type, int value);
	
	public void onDestroy();

}
