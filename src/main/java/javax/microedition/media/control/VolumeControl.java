package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * VolumeControl: reads and sets a player's volume level (0-100) and mute state.
 */
public interface VolumeControl extends Control {
	int getLevel();

	boolean isMuted();

	/**
	 * Returns the level actually set, which MMAPI keeps within 0 to 100.
	 */
	int setLevel(int level);

	void setMute(boolean mute);
}
