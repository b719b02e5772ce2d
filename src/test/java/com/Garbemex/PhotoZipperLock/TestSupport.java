/*
 * Holds two helpers shared by the Robolectric tests. settle lets timed main-thread work and serial
 * AsyncTasks finish, in that order. prepareImageSets writes masked image sets and records them in
 * settings, so a screen can start with sets already present.
 */
package com.Garbemex.PhotoZipperLock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Britevan.utils.ImageSaver;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** What the tests share: letting background work finish, and image sets made by ImageSaver. */
final class TestSupport {

	private TestSupport() {
	}

	/** Runs what is posted within the delay, waits for every queued AsyncTask, then idles. */
	static void settle(long delayMillis) throws Exception {
		// Moves the paused main looper's clock forward, running the posts that fall due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		// The serial executor runs tasks one at a time in order, so once this empty marker is
		// done, every earlier task is done; the 60 s cap makes a hung task fail the test.
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(60, TimeUnit.SECONDS);
		// Runs what those tasks posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Masks sets 1..count from plain photos, as the app does, and selects one of them. */
	static void prepareImageSets(Context context, int count, int selection) {
		ImageSaver saver = new ImageSaver(context);
		for (int id = 1; id <= count; id++) {
			Bitmap photo = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			// Each set gets its own colour: id 2 gives rgb(80, 100, 200).
			photo.eraseColor(Color.rgb(40 * id, 100, 200));
			saver.masking_apply_method(photo, id, context);
		}
		SettingDataManger manager = new SettingDataManger(context);
		AppSetting setting = manager.getAppSetting();
		setting.setCurrent_image_ID_count(count);
		setting.setCurrent_image_ID_selection(selection);
		manager.storeAppSetting(setting);
	}

	static void assertStarted(Class<?> screen, Intent intent) {
		// A null intent, meaning nothing was started, ends in a NullPointerException here.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
