package org.briviro.core;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's clock: Robolectric's SystemClock.sleep only moves its clock on, so a thread that
 * polls with it (the virtual device's key release daemon) would spin and race the clock ahead.
 * Here it sleeps for real, and Phone.idle moves the clock on as real time passes.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class PhoneClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		try {
			// This is a real sleep, so a thread polling with it gives up time instead of spinning
			// and racing the clock ahead.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is set again, so the caller can still see it after the sleep is
			// cut short.
			Thread.currentThread().interrupt();
		}
	}
}
