/*
 * Robolectric tests for the zipper lock path. They cover the service launching the lock screen on
 * screen-off, the drag that steps through frames and unlocks, the PIN screen's keypad, and the
 * call watcher that releases both screens. Every test starts from one prepared image set. The
 * helpers store a PIN in settings, simulate a ringing call, detect the home lock by its overlay
 * window type and dispatch touches at fractions of the root view's size.
 */
package com.Garbemex.PhotoZipperLock;

import static com.Garbemex.PhotoZipperLock.TestSupport.assertStarted;
import static com.Garbemex.PhotoZipperLock.TestSupport.prepareImageSets;
import static com.Garbemex.PhotoZipperLock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Garbemex.PhotoZipperLock.utils.LockscreenService;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void prepareOneSet() {
		// One set, with id 1 current, so assertShows reads its frames from .ParentFolder/1.
		prepareImageSets(app, 1, 1);
	}

	@Test
	public void serviceShowsTheLockScreenWhenTheScreenTurnsOffUntilStopped() {
		ServiceController<LockscreenService> service = Robolectric.buildService(LockscreenService.class).create()
				.startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(LockScreenActivity.class, shadowOf(app).getNextStartedActivity());

		// After destroy the receiver is unregistered, so the same broadcast must start nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void draggingDownTheMiddleStripPlaysTheFramesAndUnlocksWithoutAPin() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		// Creating the lock screen also starts the lock service and takes the home lock.
		assertStarted(LockscreenService.class, shadowOf(app).getNextStartedService());
		assertTrue(homeLockHeld(lock));
		ImageView image = lock.findViewById(R.id.imageView);
		assertShows(image, 0);

		// The touch starts at the top centre, 5% of the way down.
		touch(image, MotionEvent.ACTION_DOWN, 0.5f, 0.05f);
		// A move at 20% of the width, outside the middle strip, leaves the image at frame 0.
		touch(image, MotionEvent.ACTION_MOVE, 0.2f, 0.45f);
		assertShows(image, 0);
		touch(image, MotionEvent.ACTION_MOVE, 0.5f, 0.45f);
		// Back in the middle at 45% of the height, the image advances to frame 4 without unlocking
		// yet.
		assertShows(image, 4);
		assertFalse(lock.isFinishing());
		// At 95% of the height the last frame, 9, shows. With no PIN set, the screen finishes,
		// drops the home lock and starts nothing.
		touch(image, MotionEvent.ACTION_MOVE, 0.5f, 0.95f);
		assertShows(image, 9);
		assertTrue(lock.isFinishing());
		assertFalse(homeLockHeld(lock));
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void bottomBandAsksForThePinWhenOneIsSet() {
		// storePin sets the check flag to 0, which is the value meaning a PIN is required, as
		// MainActivityTest's enable flow shows.
		storePin(123);
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		ImageView image = lock.findViewById(R.id.imageView);
		// A touch that lands directly in the bottom band hands over to the PIN screen at once.
		touch(image, MotionEvent.ACTION_DOWN, 0.5f, 0.95f);
		assertStarted(PasswordActivity.class, shadowOf(lock).getNextStartedActivity());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void lockScreenSwallowsBackAndKeysUntilACallRingsAndKillRestoresTheKeyguard() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		// Back is swallowed, so the screen does not finish.
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
		// A ringing call finishes the lock screen and removes the overlay.
		ring();
		assertTrue(lock.isFinishing());
		assertFalse(homeLockHeld(lock));

		// A launch carrying the kill extra takes no home lock and stays open.
		Intent kill = new Intent(app, LockScreenActivity.class).putExtra("kill", 1);
		LockScreenActivity killed = Robolectric.buildActivity(LockScreenActivity.class, kill).setup().get();
		assertFalse(homeLockHeld(killed));
		assertFalse(killed.isFinishing());
	}

	@Test
	public void rightPinUnlocksEvenWithALeadingZero() {
		// Integer.parseInt("0123") stores 123, so the presses 0, 1, 2, 3 must still match a value
		// that has lost its leading zero.
		storePin(Integer.parseInt("0123"));
		PasswordActivity pin = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		assertTrue(homeLockHeld(pin));
		press(pin, R.id.zero_number, R.id.one_number, R.id.two_number);
		// After three digits the third field shows a mask star, and the screen waits for the
		// fourth digit.
		assertEquals("*", text(pin, R.id.password_check_edittext3));
		assertFalse(pin.isFinishing());
		press(pin, R.id.three_number);
		assertTrue(pin.isFinishing());
	}

	@Test
	public void wrongPinShowsTheErrorAndClearsWhileDeleteAndExitWork() {
		storePin(4567);
		PasswordActivity pin = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		// Two digits followed by delete leave only the first field filled.
		press(pin, R.id.four_number, R.id.five_number, R.id.delete_number);
		assertEquals("*", text(pin, R.id.password_check_edittext));
		assertEquals("", text(pin, R.id.password_check_edittext2));
		// Pressing 5, 6 and 8 completes 4568 against the stored 4567; the error band appears and
		// all four fields are cleared.
		press(pin, R.id.five_number, R.id.six_number, R.id.eight_number);
		View error = pin.findViewById(R.id.custom_layout_toast_Visibility);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("", text(pin, R.id.password_check_edittext));
		assertEquals("", text(pin, R.id.password_check_edittext4));
		assertFalse(pin.isFinishing());
		// Three simulated seconds are enough for the error band to hide again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, error.getVisibility());
		press(pin, R.id.four_number, R.id.five_number, R.id.six_number, R.id.seven_number);
		assertTrue(pin.isFinishing());

		PasswordActivity again = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		// The exit key returns to the lock screen and closes the PIN screen.
		press(again, R.id.exit_number);
		assertStarted(LockScreenActivity.class, shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	@Test
	public void ringingCallReleasesThePinScreen() {
		PasswordActivity pin = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		ring();
		assertFalse(homeLockHeld(pin));
		assertTrue(pin.isFinishing());
	}

	@Test
	public void callWatchAndHomeLockEndWithTheLockAndPinScreens() {
		// Each screen must register the call-state listener on create, then unregister it and drop
		// the home lock on destroy.
		for (Class<? extends Activity> screen : List.of(LockScreenActivity.class, PasswordActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
			assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(telephony).getEventFlags());
			controller.get().finish();
			controller.destroy();
			assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
			assertFalse(homeLockHeld(controller.get()));
		}
	}

	private void storePin(int value) {
		SettingDataManger manager = new SettingDataManger(app);
		AppSetting setting = manager.getAppSetting();
		setting.setPassword_check(0);
		setting.setMyPasswordValue(value);
		manager.storeAppSetting(setting);
	}

	private void ring() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the ringing state through the shadow notifies registered listeners once the
		// looper idles.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean homeLockHeld(Activity activity) {
		// Shadow.extract exposes the views the window manager holds; the overlay is the one whose
		// params type is TYPE_SYSTEM_ERROR.
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type
					== WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
				return true;
			}
		}
		return false;
	}

	private static void touch(View view, int action, float widthShare, float heightShare) {
		View root = view.getRootView();
		long now = SystemClock.uptimeMillis();
		// Coordinates are shares of the root view's size, so 0.5 and 0.95 mean horizontally
		// centred and near the bottom on any screen size.
		MotionEvent event = MotionEvent.obtain(now, now, action, root.getWidth() * widthShare,
				root.getHeight() * heightShare, 0);
		view.dispatchTouchEvent(event);
	}

	private void assertShows(ImageView image, int frame) {
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// A frame file is named by the frame number followed by the set id, so frame 4 of set 1 is
		// 41.png.
		File file = new File(app.getExternalFilesDir(null), ".ParentFolder/1/" + frame + "1.png");
		// sameAs compares size, config and every pixel of the shown bitmap with the decoded frame
		// file.
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(file.getPath())));
	}

	private static void press(Activity activity, int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}
}
