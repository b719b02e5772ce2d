package com.Garbemex.PhotoZipperLock;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Lets the app's delayed posts and AsyncTasks run to their end, as the device would. */
final class Background {

	private Background() {
	}

	/** Runs what is posted within the delay, waits for every queued AsyncTask, then idles. */
	static void settle(long delayMillis) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(60, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
