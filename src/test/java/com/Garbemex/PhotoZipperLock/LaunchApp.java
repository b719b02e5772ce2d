/*
 * Builds the launcher intent's activity through its full setup, advances time, and, if that screen
 * started another, builds the next activity from the recorded intent. It then prints the reached
 * screen's class name and walks its view tree, printing the text of every visible, non-empty
 * TextView. It asserts nothing.
 */
package com.Garbemex.PhotoZipperLock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric as the launcher would, lets the splash run and prints the screen
 * it reaches. Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = start(intent);
		// Three seconds of simulated time let any delayed start scheduled by the first screen
		// fire.
		TestSupport.settle(3000);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Only one hop is followed; if the first screen started nothing, the first screen is what
		// gets printed.
		if (next != null) {
			screen = start(next);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The class is loaded by name so Robolectric can build whichever activity the intent
		// names; asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews, including buttons without a label, are left out of the output.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
