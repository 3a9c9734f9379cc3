/*
 * A local bound service whose binder returns the service instance itself. onCreate only fetches
 * the shared JavaApplicationManager and logs.
 */
package org.briviro.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class BriviroService extends Service {

	private final IBinder mBinder = new LocalBinder();
	private JavaApplicationManager jam;

	@Override
	public void onCreate() {
		super.onCreate();
		
		jam = JavaApplicationManager.getInstance();
		
		Log.i("BriviroService", "OnCreate");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("BriviroService", "OnBind: " + intent); 
		return mBinder;
	}

	public class LocalBinder extends Binder {
		/**
		 * Package-private, so only classes in org.briviro.core, such as BriviroApplication, can
		 * reach the service through it.
		 */
		BriviroService getService() {
			return BriviroService.this;
		}
	}
}
