/*
 * A full-screen lock screen that shows a picture sequence for the chosen image and unlocks when
 * the user drags down the middle of the screen. onCreate reads the saved settings, loads the
 * frames for the current image id and measures the display. Unless it was started with the extra
 * kill set to 1, it then disables the keyguard, locks the home button through LockscreenUtils,
 * starts LockscreenService and listens for incoming calls. The touch listener turns the finger's
 * height into a percentage of the screen and picks a frame from it; the bottom band ends the
 * unlock, and the back press is ignored.
 */
package com.Garbemex.PhotoZipperLock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Britevan.utils.ImageSaver;
import com.Garbemex.PhotoZipperLock.utils.LockscreenService;
import com.Garbemex.PhotoZipperLock.utils.LockscreenUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class LockScreenActivity extends Activity implements
		LockscreenUtils.OnLockStatusChangedListener {

	ImageSaver Img_OBJ;
	private AppSetting appsetting;
	private ImageView iv;
	public ArrayList<Bitmap> bitmap_Array;
	private int final_Screen_height;
	private int final_screen_width;
	private SettingDataManger datamanager;
	private float x, y;
	private LockscreenUtils mLockscreenUtils;
	private StateListener phoneStateListener;

	/**
	 * Sets keyguard window types and flags before attaching, so the window shows over the lock;
	 * the second setType replaces the first, leaving TYPE_KEYGUARD.
	 */
	@Override
	public void onAttachedToWindow() {
		this.getWindow().setType(
				WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);

		super.onAttachedToWindow();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockk);

		datamanager = new SettingDataManger(this);
		appsetting = datamanager.getAppSetting();

		AdView adview = (AdView) findViewById(R.id.adview);
		AdRequest adrequest = new AdRequest.Builder().build();

		adview.loadAd(adrequest);

		Img_OBJ = new ImageSaver(this);
		// Loads the frame bitmaps for the saved image id. The touch code reads indexes 0 to 9, so
		// ten frames are expected, and index 0 is shown first.
		bitmap_Array = Img_OBJ
				.getImages_fromSD_againstSpecificImage(String
						.valueOf(appsetting.getCurrent_image_ID_selection()));

		// getting screen dimensions
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Stored as pixel sizes so onTouch can turn touch coordinates into percentages.
		final_screen_width = size.x;
		final_Screen_height = size.y;

		iv = (ImageView) findViewById(R.id.imageView);
		iv.setOnTouchListener(onTouchListner);
		iv.setImageBitmap(bitmap_Array.get(0));

		mLockscreenUtils = new LockscreenUtils();

		// A start whose int extra kill equals 1 restores the keyguard and releases the home lock
		// instead of locking; any other start locks.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& 1 == getIntent().getExtras().getInt("kill")) {
			enableKeyguard();
			unlockHomeButton();

		} else {
			// Any exception from the keyguard, service or telephony setup is swallowed, so the
			// screen still shows without those steps.
			try {
				disableKeyguard();
				lockHomeButton();

				startService(new Intent(this, LockscreenService.class));

				phoneStateListener = new StateListener();
				TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				telephony.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);

			} catch (Exception e) {
			}

		}
		analyzer();
	}

	/**
	 * Creates a tracker from the XML config and sends one screen view and two fixed UX events each
	 * time this screen is created.
	 */
	private void analyzer() {

		Tracker t = GoogleAnalytics.getInstance(this.getApplicationContext())
				.newTracker(R.xml.tracker_config);
		t.setScreenName("LockScreenActivity");
		/*
		 * Enable Advertising Feature with Analytics to collect remarketing,
		 * demographics, interests, and Google Display Network impressions data
		 * from Advertising Identifier devices.
		 */

		t.enableAdvertisingIdCollection(true);

		/* Send HIT to Analytics */
		t.send(new HitBuilders.AppViewBuilder().build());

		t.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel("someButtonName").build());

		t.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel("somePopupAction").build());

	}

	/**
	 * The call watch and the home-button lock end with the screen, so a finished lock screen is not
	 * kept alive by the one and leaves no window of the other behind. A screen destroyed only to
	 * be made again, as on a rotation, keeps its lock, since releasing it finishes the screen.
	 */
	@Override
	protected void onDestroy() {
		if (isFinishing()) {
			unlockHomeButton();
		}
		if (phoneStateListener != null) {
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * When a call starts ringing, the home-button lock is released; every other call state is
	 * ignored.
	 */
	private class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				unlockHomeButton();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Left empty, so back never closes the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Returns true, consuming the key, for volume, power, camera and home; any other key returns
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_POWER)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_CAMERA)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_HOME);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP)
				&& (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN)
				&& (event.getKeyCode() != KeyEvent.KEYCODE_POWER)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_HOME);
	}

	public void lockHomeButton() {

		mLockscreenUtils.lock(this);

	}

	public void unlockHomeButton() {

		mLockscreenUtils.unlock();

	}

	/**
	 * Listener callback: a change to unlocked finishes this screen.
	 */
	@Override
	public void onLockStatusChanged(boolean isLocked) {
		if (!isLocked) {
			unlockDevice();
		}
	}

	/**
	 * Uses the deprecated KeyguardLock from LockscreenUtils.keyguardLock; calling reenableKeyguard
	 * in enableKeyguard undoes this.
	 */
	@SuppressWarnings("deprecation")
	private void disableKeyguard() {
		LockscreenUtils.keyguardLock(this).disableKeyguard();
	}

	@SuppressWarnings("deprecation")
	private void enableKeyguard() {
		LockscreenUtils.keyguardLock(this).reenableKeyguard();

	}

	private void unlockDevice() {
		this.finish();
	}

	public void send_Intent() {
		// Every move in the bottom band lands here; only the first one opens the PIN screen.
		if (isFinishing()) {
			return;
		}

		Intent gotonext = new Intent(LockScreenActivity.this,
				PasswordActivity.class);
		startActivity(gotonext);
		finish();
	}

	View.OnTouchListener onTouchListner = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			x = event.getX();
			y = event.getY();

			// y becomes a percentage of screen height, while x is converted inline, so only
			// touches between 40% and 60% of the width move the picture. On a 1080x1920 screen,
			// for example, a touch at (540, 960) gives x 50% and y 50%, which selects frame 4.
			y = ((y / final_Screen_height) * 100);

			int action = event.getAction();

			if ((((x / final_screen_width) * 100) >= 40)
					&& (((x / final_screen_width) * 100) <= 60)) {

				// The first branch also matches ACTION_UP, so lifting the finger anywhere in the
				// middle band returns to frame 0. Values between bands, such as y 10.5, match no
				// branch and leave the frame unchanged.
				if ((y >= 0f && y <= 10f) || action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(0));
				} else if ((y >= 11f && y <= 20f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(1));
				} else if ((y >= 21f && y <= 30f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(2));
				} else if ((y >= 31f && y <= 40f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(3));
				}

				else if ((y >= 41f && y <= 50f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(4));
				}

				else if ((y >= 51f && y <= 60f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(5));
				}

				else if ((y >= 61f && y <= 70f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(6));
				}

				else if ((y >= 71f && y <= 80f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(7));
				}

				else if ((y >= 81f && y <= 85f)
						|| action == MotionEvent.ACTION_UP) {
					iv.setImageBitmap(bitmap_Array.get(8));
				}

				else if ((y >= 86f && y <= 100f)
						|| action == MotionEvent.ACTION_UP) {
					// Reaching the bottom band ends the zip. With the PIN check at 0 (a PIN is set) it
					// opens PasswordActivity; otherwise it releases the home-button lock.
					iv.setImageBitmap(bitmap_Array.get(9));
					
					
					if(appsetting.getPassword_check()==0)
					send_Intent();
					else {					
					unlockHomeButton();
					}
					
				}

			}

			// Always consumes the touch, so the later moves and the lift keep arriving at this
			// listener.
			return true;
		}
	};

}
