package com.Garbemex.PhotoZipperLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Garbemex.database.SqliteHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstLaunchPreparesEverySampleSetThenLaterLaunchesGoStraightOn() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Background.settle(3000);

		int samples = splash.getResources().obtainTypedArray(R.array.sample_images).length();
		File files = splash.getExternalFilesDir(null);
		for (int id = 1; id <= samples; id++) {
			assertTrue(new File(files, ".BasicImage/" + id + ".png").exists());
			for (int frame = 0; frame < 11; frame++) {
				assertTrue(new File(files, ".ParentFolder/" + id + "/" + frame + id + ".png").exists());
			}
		}
		Bitmap frame5 = BitmapFactory.decodeFile(new File(files, ".ParentFolder/1/51.png").getPath());
		assertEquals(Color.rgb(30, 136, 229), frame5.getPixel(20, 400));
		assertEquals(0, Color.alpha(frame5.getPixel(240, 10)));
		assertEquals(samples, new SqliteHelper(splash).getlist_of_images_index().size());
		AppSetting setting = new SettingDataManger(splash).getAppSetting();
		assertEquals(samples, setting.getCurrent_image_ID_count());
		assertEquals(samples, setting.getCurrent_image_ID_selection());
		assertEquals("value= " + samples, ShadowToast.getTextOfLatestToast());
		assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());

		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Background.settle(3000);
		assertStarted(MainActivity.class, shadowOf(later).getNextStartedActivity());
		assertEquals(samples, new SqliteHelper(later).getlist_of_images_index().size());
	}

	static void assertStarted(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}
}
