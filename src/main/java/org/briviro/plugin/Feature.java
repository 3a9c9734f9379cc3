/*
 * Declares a pluggable add-on with lifecycle calls, a name, and a type code of either
 * ADVERTISEMENT or CARRIER.
 */
package org.briviro.plugin;

import android.app.Activity;

import java.util.Properties;

public interface Feature {
	public static final int ADVERTISEMENT = 0;
	public static final int CARRIER = 1;

	public void onCreate(Properties props);

	public void onCreate(Activity activity);

	public void onResume();

	public void onStop();

	public void onDestroy();

	public String getName();

	public int getType();
}
