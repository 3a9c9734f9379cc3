/*
 * Creates the platform Device object by reflection and configures it from the app's raw "device"
 * resource. The class is looked up by simple name under org.briviro.plugin.device. The result sits
 * in the static field device, which JavaApplicationManager reads for resource, GC and exit calls.
 * setTargetDevice must be called before loadDevice to pick anything other than MIDPDevice.
 */
package org.briviro.core;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.briviro.plugin.Device;
import org.briviro.util.ResourceUtils;

public final class DeviceManager {
	public static final String LOG_TAG = "DeviceManager";

	private static String targetDevice;
	public static Device device;

	/**
	 * Device list
	 */
	public static final String MIDP = "MIDPDevice";

	/**
	 * Load device and initialize it.
	 */
	public static final Device loadDevice(Activity activity) {

		// With no target set, the class created is org.briviro.plugin.device.MIDPDevice.
		if (targetDevice == null) {
			targetDevice = MIDP;
		}

		try {
			device = (Device) Class.forName(
					"org.briviro.plugin.device." + targetDevice)
					.newInstance();
		} catch (IllegalAccessException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		}

		// A failed read is only logged, so onCreate still runs with whatever properties were
		// loaded, possibly none.
		Properties device_properties = new Properties();

		try {
			InputStream is = activity.getResources().openRawResource(
					ResourceUtils.getRawId("device"));
			device_properties.load(is);
			is.close();
		} catch (IOException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		}
		
		// Each call replaces the shared static device with a fresh instance.
		device.onCreate(device_properties);

		return device;
	}

	public static final void setTargetDevice(String targetDevice) {
		DeviceManager.targetDevice = targetDevice;
	}

	
}
