/*
 * Keeps a static, ordered sequence of Feature plugins, each created by reflection from a simple
 * class name under org.briviro.plugin.feature. Activity lifecycle steps are passed to every
 * feature in the order it was added. A feature gets onCreate only if addFeature ran before
 * initFeatures. Nothing here removes entries, so the same instances receive the stop, resume and
 * destroy calls that follow.
 */
package org.briviro.core;

import android.app.Activity;
import android.util.Log;

import java.util.Vector;

import org.briviro.plugin.Feature;

public class FeatureManager {
	public final static String LOG_TAG = "FeatureManager";

	//The Feature sequence
	private static Vector<Feature> features = new Vector<Feature>();

	/**
	 * Returns null when the class under org.briviro.plugin.feature cannot be made; that feature
	 * is then not added to the sequence.
	 */
	public static Feature addFeature(String featuretypename) {
		Feature feature = null;
		try {
			// For example, "Camera" resolves to org.briviro.plugin.feature.Camera, which needs an
			// accessible no-argument constructor.
			feature = (Feature) Class.forName(
					"org.briviro.plugin.feature." + featuretypename).newInstance();
			// The same name passed twice adds two separate instances, and each one gets every
			// later lifecycle call.
			features.add(feature);
			Log.i(LOG_TAG, feature.getName() + " has added.");
		} catch (IllegalAccessException e) {
			Log.w(LOG_TAG, e.toString());
		} catch (InstantiationException e) {
			Log.w(LOG_TAG, e.toString());
		} catch (ClassNotFoundException e) {
			Log.w(LOG_TAG, e.toString());
		}
		return feature;
	}

	public static void initFeatures(Activity activity) {
		if (features.isEmpty()) {
			return;
		}
		for (Feature f : features) {
			f.onCreate(activity);
			Log.i(LOG_TAG, f.getName() + " has initilized.");
		}
	}

	public static void destroyFeatures() {
		if (features.isEmpty()) {
			return;
		}
		for (Feature feature : features) {
			feature.onDestroy();
			Log.i(LOG_TAG, feature.getName() + " has destroyed.");
		}
	}

	public static void stopFeatures() {
		if (features.isEmpty()) {
			return;
		}
		for (Feature feature : features) {
			feature.onStop();
			Log.i(LOG_TAG, feature.getName() + " has stopped.");
		}
	}

	public static void resumeFeatures() {
		if (features.isEmpty()) {
			return;
		}
		for (Feature feature : features) {
			feature.onResume();
			Log.i(LOG_TAG, feature.getName() + " has resumed.");
		}
	}
}
