package org.briviro.util;

/**
 * Names of the device keys; each is read as the property "key.&lt;name&gt;" of the raw resource
 * device. NAME_KEYS is indexed: 0..3 up, down, left, right, 4 select (fire), 5..8 game A..D, 9 and
 * 10 the soft keys (Android Enter and Back).
 */
public interface NamedAndSpecialKeys {

	/**
	 * Positions are the indexes given above, so add new names only at the end.
	 */
	String[] NAME_KEYS = { "UP", "DOWN", "LEFT", "RIGHT", "SELECT", "GAME_A", "GAME_B", "GAME_C",
			"GAME_D", "SOFT1", "SOFT2" };

	/** Extra key names of a device; this device has none. */
	String[] SPECIAL_KEYS = {};
}
