/*
 * lock adds an empty view to the window manager as a non-focusable, non-touchable overlay and
 * remembers it in overlay; unlock removes it. A non-null overlay is what marks the lock as held,
 * so repeated lock or unlock calls do nothing. The hosting activity is told of changes only if it
 * implements OnLockStatusChangedListener. LockScreenTest detects the held lock by looking for a
 * window of this type.
 */
package com.Garbemex.PhotoZipperLock.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the home-button lock: an overlay window of a system type that stays above the screen
 * while it is locked. unlock() removes it and tells the screen, when it listens, that it is free.
 */
public class LockscreenUtils {

	private WindowManager windowManager;
	private View overlay;
	private OnLockStatusChangedListener mLockStatusChangedListener;
	/**
	 * Static, so every instance and screen share one lock; keyguardLock(Context) creates it on
	 * first use.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;

	public interface OnLockStatusChangedListener {
		void onLockStatusChanged(boolean isLocked);
	}

	/**
	 * The one keyguard lock that the lock and PIN screens disable and a "kill" launch re-enables:
	 * only the lock that disabled the keyguard can give it back.
	 */
	public static KeyguardManager.KeyguardLock keyguardLock(Context context) {
		if (keyguardLock == null) {
			// The manager comes from the application context, since the cached lock outlives any
			// single screen.
			KeyguardManager km = (KeyguardManager) context.getApplicationContext()
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("IN");
		}
		return keyguardLock;
	}

	public void lock(Activity activity) {
		// A second lock call while the overlay is up returns early, so unlock only ever has one
		// view to remove.
		if (overlay != null) {
			return;
		}
		// The manager is kept so that unlock removes the view from the same manager that added it.
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		overlay = new View(activity);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(overlay, params);
		// Only an activity that implements the listener is told, and it hears true immediately.
		if (activity instanceof OnLockStatusChangedListener) {
			mLockStatusChangedListener = (OnLockStatusChangedListener) activity;
			mLockStatusChangedListener.onLockStatusChanged(true);
		}
	}

	public void unlock() {
		if (overlay == null) {
			return;
		}
		windowManager.removeView(overlay);
		// Clearing overlay lets a later lock call add a fresh view.
		overlay = null;
		// The field is null when no locking activity was a listener, and then nobody is told.
		if (mLockStatusChangedListener != null) {
			mLockStatusChangedListener.onLockStatusChanged(false);
		}
	}
}
