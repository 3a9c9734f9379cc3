package org.briviro.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of BriviroApplication (it looks for "Test" + the manifest's
 * application class). The host's part only: Robolectric's bindService hands no binder on unless told
 * which one, so the real BriviroService's binder is given to it, as Android would, before the app
 * binds.
 */
public class TestBriviroApplication extends BriviroApplication {

	@Override
	public void onCreate() {
		// This must come before super.onCreate, which binds; a binder set after that would not
		// reach the bind.
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BriviroService.class),
				Robolectric.setupService(BriviroService.class).onBind(null));
		super.onCreate();
	}
}
