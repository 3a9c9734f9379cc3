/*
 * Maps the VolumeControl percent scale onto device volume steps. Field initializers read the music
 * stream's step maximum through the activity proxy's AudioManager. The device object reads and
 * writes the volume in steps, and getLevel and setLevel convert between the two by percentPerStep.
 */
package org.briviro.plugin.device.util;

import android.media.AudioManager;
import android.util.Log;

import javax.microedition.media.control.VolumeControl;

import org.briviro.core.DeviceManager;
import org.briviro.core.JavaApplicationManager;

/**
 * AndroidVolumeControl is a VolumeControl implementation for Android.
 * 
 */
public class AndroidVolumeControl implements VolumeControl {
	private AudioManager audioManager = JavaApplicationManager.getInstance()
			.getAndroidActivityProxy().getAudioManager();
	private int maxVolume = this.audioManager
			.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	/**
	 * Percent per device step: 100/15, about 6.67, for a maximum of 15.
	 */
	private float percentPerStep = 100f / maxVolume;

	public AndroidVolumeControl() {
		Log.d("Volume", "MaxVolume is " + maxVolume);
	}

	@Override
	public int getLevel() {
		// Steps times percent, truncated, so 7 steps give 46.
		return (int) (DeviceManager.device.getDeviceVolume() * percentPerStep);
	}

	@Override
	public boolean isMuted() {
		return getLevel() == 0;
	}

	@Override
	public int setLevel(int level) {
		if (level < 0)
			level = 0;
		// Converts percent back to device steps: 50 becomes 7 with maxVolume 15; the returned
		// value is the level those steps give, in percent.
		level /= percentPerStep;
		// Levels above 100 come out above maxVolume and are held at it.
		if (level > maxVolume)
			level = maxVolume;
		DeviceManager.device.setDeviceVolume(level);
		Log.d("Volume", "Volume is set to " + level);
		// With 7 steps this returns 46, not the 50 asked for.
		return (int) (level * percentPerStep);
	}

	@Override
	public void setMute(boolean mute) {
		if (mute) {
			DeviceManager.device.mute();
		} else {
			DeviceManager.device.unmute();
		}
	}
}
