/*
 * Drives the splash screen under Robolectric and checks what it leaves behind: sample image sets
 * masked to disk, rows in the database and settings, and the next screen it starts. A loopback
 * HTTP server stands in for the promoted-apps endpoint. Each setup points the static urlsetting
 * field at that server, and the status and body fields decide what every request gets back.
 * Background work is awaited through settle, so each assertion runs only after the splash's tasks
 * and posted delays have finished.
 */
package com.Garbemex.PhotoZipperLock;

import static com.Garbemex.PhotoZipperLock.TestSupport.assertStarted;
import static com.Garbemex.PhotoZipperLock.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Britevan.utils.ImageSaver;
import com.Garbemex.database.PromotedApps;
import com.Garbemex.database.SqliteHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private HttpServer promoServer;
	/**
	 * Set by the test thread and read by the server's thread on each request, hence volatile; the
	 * defaults answer 200 with an empty JSON array.
	 */
	private volatile int status = 200;
	private volatile String body = "[]";

	@Before
	public void pointPromoUrlAtLocalServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL; a
		// backlog of 0 takes the system default.
		promoServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets the current status and body, with the exact byte count sent as the
		// length.
		promoServer.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		promoServer.start();
		// The field is static, so it is set with a null target, and it keeps this value until the
		// next setup overwrites it.
		Field url = SplashActivity.class.getDeclaredField("urlsetting");
		url.setAccessible(true);
		url.set(null, "http://localhost:" + promoServer.getAddress().getPort() + "/apps");
	}

	@After
	public void stopPromoServerOnceFetched() throws Exception {
		// Waits for any fetch still queued before stopping, so no task runs against a closed
		// server.
		settle(0);
		promoServer.stop(0);
	}

	@Test
	public void firstLaunchPreparesEverySampleSetThenLaterLaunchesGoStraightOn() throws Exception {
		// setup() drives the activity through create, start and resume.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs main-thread posts due within 3000 ms, then waits for the queued AsyncTasks.
		settle(3000);

		int samples = splash.getResources().obtainTypedArray(R.array.sample_images).length();
		File files = splash.getExternalFilesDir(null);
		for (int id = 1; id <= samples; id++) {
			// Each set has a base image and eleven frames named by frame number followed by set
			// id, so frame 5 of set 1 is 51.png.
			assertTrue(new File(files, ".BasicImage/" + id + ".png").exists());
			for (int frame = 0; frame < 11; frame++) {
				assertTrue(new File(files, ".ParentFolder/" + id + "/" + frame + id + ".png").exists());
			}
		}
		// One pixel inside the mask keeps the sample's colour, and one outside it is fully
		// transparent.
		Bitmap frame5 = BitmapFactory.decodeFile(new File(files, ".ParentFolder/1/51.png").getPath());
		assertEquals(Color.rgb(30, 136, 229), frame5.getPixel(20, 400));
		assertEquals(0, Color.alpha(frame5.getPixel(240, 10)));
		assertEquals(samples, new SqliteHelper(splash).getlist_of_images_index().size());
		AppSetting setting = new SettingDataManger(splash).getAppSetting();
		assertEquals(samples, setting.getCurrent_image_ID_count());
		assertEquals(samples, setting.getCurrent_image_ID_selection());
		// The splash toasts the number of sets it made.
		assertEquals("value= " + samples, ShadowToast.getTextOfLatestToast());
		assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());

		// A second launch finds the sets already made, still goes on to MainActivity and adds no
		// database rows.
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle(3000);
		assertStarted(MainActivity.class, shadowOf(later).getNextStartedActivity());
		assertEquals(samples, new SqliteHelper(later).getlist_of_images_index().size());
	}

	@Test
	public void promotedAppsAreReplacedByTheServedListAndKeptWhenTheCallOrJsonFails() throws Exception {
		// Seeds one promoted app with id 9, so kept data and replaced data can be told apart.
		SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());
		PromotedApps old = new PromotedApps();
		old.setId(9);
		db.addPromotedAppsData(new ArrayList<PromotedApps>(Arrays.asList(old)));

		// A 500 reply and then a 200 reply with a body that is not JSON both leave row 9
		// untouched.
		status = 500;
		launchAndFetch();
		assertEquals(Arrays.asList(9), ids(db.getPromotedAppsData()));
		status = 200;
		body = "not json";
		launchAndFetch();
		assertEquals(Arrays.asList(9), ids(db.getPromotedAppsData()));

		// After a good reply only ids 1 and 2 remain, in served order, with App_Image stored as
		// the image path and More_Apps_Link as the link.
		body = "[" + app(1, "one.png") + "," + app(2, "two.png") + "]";
		launchAndFetch();
		List<PromotedApps> apps = db.getPromotedAppsData();
		assertEquals(Arrays.asList(1, 2), ids(apps));
		PromotedApps second = apps.get(1);
		assertEquals("App 2", second.getApp_name());
		assertEquals("com.example.app2", second.getPacakge_name());
		assertEquals("game", second.getApp_type());
		assertEquals(3, second.getApp_priority());
		assertEquals("two.png", second.getImage_path());
		assertEquals("Studio2", second.getMore_apps_link());
	}

	@Test
	public void touchOpensTheFacebookPageAndTheSplashGoesOnOnceBack() throws Exception {
		// The controller is kept so the lifecycle can be driven by hand below.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		// Tapping touchtoplay fires a view intent for the page.
		splash.findViewById(R.id.touchtoplay).performClick();
		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/examplepage", page.getDataString());

		// While stopped, the splash starts nothing, even once the delay has passed.
		controller.pause().stop();
		settle(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Coming back through restart, start and resume lets it go on to MainActivity with two
		// sets recorded.
		controller.restart().start().resume();
		settle(3000);
		assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
		assertEquals(2, new SettingDataManger(splash).getAppSetting().getCurrent_image_ID_count());
	}

	@Test
	public void everyFrameIsMaskedFromThePhotoAndAnImageAlreadyAtSizeIsKept() {
		Context context = RuntimeEnvironment.getApplication();
		ImageSaver saver = new ImageSaver(context);
		// A plain blue photo makes every masked pixel either blue or transparent.
		Bitmap photo = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Bitmap[] frames = saver.masking_apply_method(photo, 1, context);
		// At (240, 100), frame 0 keeps the photo and frame 10 is transparent.
		assertEquals(Color.BLUE, frames[0].getPixel(240, 100));
		assertEquals(0, Color.alpha(frames[10].getPixel(240, 100)));

		// A bitmap already 480x800 must come back from getResizedBitmap without being recycled.
		Bitmap atSize = photo.copy(Bitmap.Config.ARGB_8888, false);
		assertFalse(saver.getResizedBitmap(atSize, 480, 800).isRecycled());
	}

	/**
	 * settle(0) advances no extra clock time; it runs only the fetch task and what it posts back.
	 */
	private static void launchAndFetch() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		settle(0);
	}

	/**
	 * app(2, "two.png") gives name "App 2", package com.example.app2, priority 3, type game and
	 * link Studio2.
	 */
	private static String app(int id, String image) {
		return "{\"Id\":" + id + ",\"App_Name\":\"App " + id + "\",\"App_Package_Name\":\"com.example.app" + id
				+ "\",\"App_Image\":\"" + image + "\",\"App_Priority\":3,\"App_Type\":\"game\",\"More_Apps_Link\":\"Studio"
				+ id + "\"}";
	}

	/**
	 * Keeps list order, so the comparisons also check the stored order.
	 */
	private static List<Integer> ids(List<PromotedApps> apps) {
		List<Integer> ids = new ArrayList<Integer>();
		for (PromotedApps app : apps) {
			ids.add(app.getId());
		}
		return ids;
	}
}
