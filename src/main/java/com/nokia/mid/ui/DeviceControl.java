package com.nokia.mid.ui;

import org.briviro.core.DeviceManager;

/**
 * Nokia UI API device control: vibration through the emulated device.
 */
public class DeviceControl {

	/**
	 * Vibrates for duration milliseconds; the Android vibrator has no frequency, so it is ignored.
	 */
	public static void startVibra(int frequency, long duration) {
		// Durations above Integer.MAX_VALUE milliseconds wrap when cast to int.
		DeviceManager.device.vibrate((int) duration);
	}
}
