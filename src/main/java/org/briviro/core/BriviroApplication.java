/*
 * Binds to BriviroService as soon as the application process starts. While connected, it keeps a
 * direct reference to the service, taken from the service's local binder. The binding is released
 * in onTerminate.
 */
package org.briviro.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class BriviroApplication extends Application {
	
	public static final String LOG_TAG = "BriviroApplication";

	private BriviroService briviroService;
	
	private ServiceConnection jamServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
			briviroService = null;
			
			Log.i(LOG_TAG, "BriviroService is disconnected.");
			
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			// This cast only works because BriviroService runs in the same process and returns its
			// LocalBinder.
			briviroService = ((BriviroService.LocalBinder)service).getService();
			
			Log.i(LOG_TAG, "BriviroService is connected.");
			
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// BIND_AUTO_CREATE creates BriviroService and keeps it alive while bound.
		// briviroService stays null until onServiceConnected and again after a disconnect.
		bindService(new Intent(this, BriviroService.class), jamServiceConnection, BIND_AUTO_CREATE);
		
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		unbindService(jamServiceConnection);
		
	}
	
	
}
