/*
 * Keeps a runtime broadcast receiver alive for as long as the service exists. onCreate registers
 * it, onDestroy unregisters it, and every screen-off broadcast in between launches the lock screen
 * activity. LockScreenTest shows that once the service is destroyed, a screen-off broadcast starts
 * nothing.
 */
package com.Garbemex.PhotoZipperLock.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.Garbemex.PhotoZipperLock.LockScreenActivity;

/**
 * Runs while the zipper lock is on and shows LockScreenActivity each time the screen turns off.
 * ACTION_SCREEN_OFF reaches only a receiver registered at run time, so it lives here.
 */
public class LockscreenService extends Service {

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			// The receiver runs outside any activity, so starting an activity from it needs a new
			// task.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lockIntent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, and recreation
		// registers the receiver again through onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// This pairs with the registration in onCreate; without it the lock screen would keep
		// appearing after the service is stopped.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null lets clients start the service but gives them no interface to bind to.
		return null;
	}
}
