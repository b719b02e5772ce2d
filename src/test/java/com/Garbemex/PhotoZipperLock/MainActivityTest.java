/*
 * Robolectric tests for the main screen. They cover the camera and gallery flows through cropping
 * into a prepared image set, the zipper-lock and PIN checkboxes with their dialogs, the drop-down
 * menu's outgoing intents, and the back-button rating and exit dialogs with the cached promoted
 * app. Results are read back through SettingDataManger and SqliteHelper, so each step checks what
 * the previous one stored. The helpers run the requested crop in place, assert the files and index
 * a prepared set leaves, fill and submit the PIN dialog, and make solid-colour bitmaps.
 */
package com.Garbemex.PhotoZipperLock;

import static com.Garbemex.PhotoZipperLock.TestSupport.assertStarted;
import static com.Garbemex.PhotoZipperLock.TestSupport.prepareImageSets;
import static com.Garbemex.PhotoZipperLock.TestSupport.settle;
import static com.Garbemex.PhotoZipperLock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Garbemex.PhotoZipperLock.utils.LockscreenService;
import com.Garbemex.database.PromotedApps;
import com.Garbemex.database.SqliteHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Built on the application, so it reads the same stored settings that the activities write.
	 */
	private final SettingDataManger settings = new SettingDataManger(RuntimeEnvironment.getApplication());

	@Test
	public void cameraPhotoWrittenThroughTheProviderBecomesTheNextSet() throws Exception {
		// One set exists already, so the camera photo becomes set 2.
		prepareImageSets(RuntimeEnvironment.getApplication(), 1, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.take_from_camera).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// External storage is not set to mounted in this test, so the camera is given the internal
		// provider's URI.
		assertEquals(InternalStorageContentProvider.CONTENT_URI, output);

		// Writing through the content resolver goes to InternalStorageContentProvider.openFile,
		// which lands the JPEG in the app's temp photo file.
		try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
			photo(900, 300).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// receiveResult delivers the capture result to onActivityResult, as a returning camera
		// would.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		File cropped = cropAndPrepare(main);

		assertEquals(new File(main.getFilesDir(), MainActivity.TEMP_PHOTO_FILE_NAME), cropped);
		Bitmap crop = BitmapFactory.decodeFile(cropped.getPath());
		// A 900x300 photo cropped to the requested 3:2 keeps its full 300-pixel height, which
		// gives a width of 450.
		assertEquals(450, crop.getWidth());
		assertEquals(300, crop.getHeight());
		assertPrepared(main, 2);

		// Made again behind the camera, the screen gets the photo before it resumes.
		MainActivity recreated = Robolectric.buildActivity(MainActivity.class).create().get();
		// onActivityResult is called on an activity that was created but never resumed; it must
		// still start the crop with the same temp path.
		recreated.onActivityResult(MainActivity.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
		assertEquals(cropped.getPath(), shadowOf(recreated).getNextStartedActivity().getStringExtra("image-path"));
	}

	@Test
	public void galleryPickIsCopiedToTheTempFileCroppedAndPrepared() throws Exception {
		// With external storage mounted, the app uses a temp file there instead of the provider.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File temp = new File(Environment.getExternalStorageDirectory(), MainActivity.TEMP_PHOTO_FILE_NAME);
		main.findViewById(R.id.take_from_gallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(main.getCacheDir(), "picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			photo(300, 600).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pick result carries a file URI, and the app copies that file to the temp path before
		// cropping.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		assertEquals(temp, cropAndPrepare(main));
		// A 300x600 picture cropped at 3:2 is limited by its width: 300 wide gives 200 tall.
		assertEquals(200, BitmapFactory.decodeFile(temp.getPath()).getHeight());
		// No sets existed before, so this one gets id 1.
		assertPrepared(main, 1);
	}

	@Test
	public void zipperLockIsRefusedWithoutAnImageSetAndOtherwiseRunsTheService() {
		MainActivity bare = Robolectric.buildActivity(MainActivity.class).setup().get();
		CheckBox refused = bare.findViewById(R.id.lockscreen_checkBox);
		// With no image set, the click is undone, a toast explains why, and the stored flag stays
		// 1, meaning off.
		refused.performClick();
		assertFalse(refused.isChecked());
		assertEquals("Please select Image to make zipper Lock Enable", ShadowToast.getTextOfLatestToast());
		assertEquals(1, settings.getAppSetting().getLockscreen_check());

		// Once a set exists, the same click turns the lock on: flag 0, the enabled label and a
		// start of the service.
		prepareImageSets(bare, 1, 1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		((CheckBox) main.findViewById(R.id.lockscreen_checkBox)).performClick();
		assertEquals(0, settings.getAppSetting().getLockscreen_check());
		assertEquals("Zipper Lock [Enable]", text(main, R.id.zipper_text));
		assertStarted(LockscreenService.class, shadowOf(main.getApplication()).getNextStartedService());

		// After a pause and a resume, the checkbox still shows the lock as on.
		controller.pause().resume();
		CheckBox lock = main.findViewById(R.id.lockscreen_checkBox);
		assertTrue(lock.isChecked());
		// Turning the lock off stores 1, shows the disabled label and stops the service.
		lock.performClick();
		assertEquals(1, settings.getAppSetting().getLockscreen_check());
		assertEquals("Zipper Lock [Disable]", text(main, R.id.zipper_text));
		assertStarted(LockscreenService.class, shadowOf(main.getApplication()).getNextStoppedService());
	}

	@Test
	public void pinIsSetWithTwoMatchingEntriesAndClearedWithTheCurrentOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog set = openPinDialog(main);
		assertEquals(View.VISIBLE, set.findViewById(R.id.first_input_parent_layout).getVisibility());
		// Entering "0123" twice stores 123, because the PIN is kept as an int, and a check flag of
		// 0 marks it enabled.
		submit(set, "0123", "0123");
		AppSetting stored = settings.getAppSetting();
		assertEquals(0, stored.getPassword_check());
		assertEquals(123, stored.getMyPasswordValue());
		assertTrue(((CheckBox) main.findViewById(R.id.password_checkbox)).isChecked());
		assertEquals("Pin Lock [Enable]", text(main, R.id.enable_password_text));

		Dialog clear = openPinDialog(main);
		// With a PIN stored, the dialog hides the first input and asks only for the current PIN in
		// the confirm field.
		assertEquals(View.GONE, clear.findViewById(R.id.first_input_parent_layout).getVisibility());
		submit(clear, "", "0123");
		stored = settings.getAppSetting();
		assertEquals(1, stored.getPassword_check());
		// Clearing stores -1 as the value and 1 as the check flag.
		assertEquals(-1, stored.getMyPasswordValue());
		assertEquals("Pin Lock [Disable]", text(main, R.id.enable_password_text));
	}

	@Test
	public void pinDialogRejectsShortEmptyMismatchedAndWrongEntries() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String fourDigits = main.getString(R.string.please_enter_four_Digit_pin_value);
		Dialog set = openPinDialog(main);
		// Fewer than four digits, empty entries and mismatched entries each raise a toast and
		// leave the PIN off.
		submit(set, "12", "12");
		assertEquals(fourDigits, ShadowToast.getTextOfLatestToast());
		submit(set, "", "");
		assertEquals(fourDigits, ShadowToast.getTextOfLatestToast());
		submit(set, "1234", "4321");
		assertEquals(main.getString(R.string.pins_dont_match_try_again), ShadowToast.getTextOfLatestToast());
		assertEquals(1, settings.getAppSetting().getPassword_check());
		// A valid pair turns PIN 1234 on for the clearing cases below.
		submit(set, "1234", "1234");

		Dialog clear = openPinDialog(main);
		submit(clear, "", "");
		assertEquals(fourDigits, ShadowToast.getTextOfLatestToast());
		// A wrong current PIN is refused: 1234 stays stored and the dialog stays open.
		submit(clear, "", "4321");
		assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
		assertEquals(1234, settings.getAppSetting().getMyPasswordValue());
		assertTrue(clear.isShowing());
	}

	@Test
	public void dropDownMenuShowsHidesAndSendsItsIntents() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View menu = main.findViewById(R.id.dropdowncontainer);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.delete_view).getVisibility());
		// Each menu item's id name is paired with the data URI that its intent must carry.
		String[][] items = {
				{ "rateus", "market://details?id=com.Garbemex.PhotoZipperLock" },
				{ "moreapp", "market://search?q=\\ExampleStudio\\" },
				{ "facebooklike", "https://www.facebook.com/examplestudio" } };
		for (String[] item : items) {
			main.findViewById(R.id.dropdownImage).performClick();
			assertEquals(View.VISIBLE, menu.getVisibility());
			// Each item is found by its resource name through getIdentifier, because the names are
			// held as strings.
			main.findViewById(main.getResources().getIdentifier(item[0], "id", main.getPackageName())).performClick();
			assertEquals(View.GONE, menu.getVisibility());
			assertEquals(item[1], shadowOf(main).getNextStartedActivity().getDataString());
		}
		main.findViewById(R.id.invitefriends).performClick();
		// The invite entry wraps its send intent in EXTRA_INTENT, as a chooser does, so the test
		// unwraps it first.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.Garbemex.PhotoZipperLock"));
	}

	@Test
	public void backAsksForARatingUntilAnsweredThenOffersTheExitDialog() {
		AppSetting setting = settings.getAppSetting();
		// A stored value of showDialog makes back show the rating dialog first.
		setting.setShowdialog("showDialog");
		settings.storeAppSetting(setting);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.onBackPressed();
		// Later changes the stored value to ShowDialog, so the next back goes straight to the exit
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
		assertEquals("ShowDialog", settings.getAppSetting().getShowdialog());
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.ExitDialog_return_btn).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ExitDialog_Exit_btn).performClick();
		assertTrue(main.isFinishing());
		// Exiting sets the value back to showDialog, so the next launch asks for a rating again.
		assertEquals("showDialog", settings.getAppSetting().getShowdialog());

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		next.onBackPressed();
		// Never stores DontShow, which survives an exit, so a later launch goes straight to the
		// exit dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
		next.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ExitDialog_Exit_btn).performClick();
		assertEquals("DontShow", settings.getAppSetting().getShowdialog());

		MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
		after.onBackPressed();
		// img_downloaded belongs to the exit dialog, which proves that no rating dialog came
		// first.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_downloaded));
	}

	@Test
	public void exitDialogShowsTheCachedPromotedAppImageAndOpensItsPages() throws Exception {
		SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());
		PromotedApps skipped = new PromotedApps();
		skipped.setId(65);
		// An entry with only id 65 set leaves the exit dialog's image holding a drawable with no
		// bitmap.
		db.addPromotedAppsData(new ArrayList<PromotedApps>(Arrays.asList(skipped)));
		Robolectric.buildActivity(MainActivity.class).setup().get().onBackPressed();
		ImageView none = ShadowDialog.getLatestDialog().findViewById(R.id.img_downloaded);
		assertNull(((BitmapDrawable) none.getDrawable()).getBitmap());

		PromotedApps promoted = new PromotedApps();
		promoted.setId(4);
		promoted.setPacakge_name("com.example.other");
		promoted.setImage_path("other.png");
		promoted.setMore_apps_link("OtherStudio");
		db.addPromotedAppsData(new ArrayList<PromotedApps>(Arrays.asList(promoted)));
		// The exit dialog reads the promoted picture from image.jpg in the cache directory; PNG
		// data under that name still decodes.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.jpg");
		try (OutputStream out = new FileOutputStream(cached)) {
			photo(120, 80).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle(0) runs the work queued during creation before back is pressed.
		settle(0);
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		ImageView image = exit.findViewById(R.id.img_downloaded);
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// Showing the image deletes the cached file.
		assertFalse(cached.exists());
		image.performClick();
		// Tapping the image opens the promoted package's store page, and More apps opens a store
		// search for its link text.
		assertEquals("market://details?id=com.example.other", shadowOf(main).getNextStartedActivity().getDataString());
		exit.findViewById(R.id.More_apps).performClick();
		assertEquals("market://search?q=\\OtherStudio\\", shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** Runs the crop the app asked for, hands its result back and waits for the set. */
	private static File cropAndPrepare(MainActivity main) throws Exception {
		Intent cropRequest = shadowOf(main).getNextStartedActivity();
		assertStarted(CropImage.class, cropRequest);
		// The app asks for a 3:2 crop.
		assertEquals(3, cropRequest.getIntExtra("aspectX", 0));
		assertEquals(2, cropRequest.getIntExtra("aspectY", 0));
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropRequest).setup().get();
		// CropImage finishes during setup with its result already set, so the test needs no user
		// input.
		assertTrue(crop.isFinishing());
		shadowOf(main).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// settle(300) gives the preparation started by the crop result time to finish and show its
		// toast.
		settle(300);
		// The image-path extra names the file that the app asked to have cropped.
		return new File(cropRequest.getStringExtra("image-path"));
	}

	private void assertPrepared(MainActivity main, int id) {
		assertEquals("Successfuly Images prepared", ShadowToast.getTextOfLatestToast());
		AppSetting stored = settings.getAppSetting();
		// The new set's id becomes both the stored count and the current selection.
		assertEquals(id, stored.getCurrent_image_ID_count());
		assertEquals(id, stored.getCurrent_image_ID_selection());
		File files = main.getExternalFilesDir(null);
		assertTrue(new File(files, ".BasicImage/" + id + ".png").exists());
		// Frame 9 of set N is stored as 9N.png under .ParentFolder/N, for example 92.png for set
		// 2.
		assertTrue(new File(files, ".ParentFolder/" + id + "/9" + id + ".png").exists());
		// The index size equals the id, because each test starts with id minus one sets.
		assertEquals(id, new SqliteHelper(main).getlist_of_images_index().size());
	}

	private static Dialog openPinDialog(MainActivity main) {
		// Clicking the PIN checkbox opens the set dialog or the clear dialog, depending on whether
		// a PIN is stored.
		main.findViewById(R.id.password_checkbox).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void submit(Dialog dialog, String pin, String confirm) {
		((EditText) dialog.findViewById(R.id.password_field)).setText(pin);
		((EditText) dialog.findViewById(R.id.confirm_password_field)).setText(confirm);
		dialog.findViewById(R.id.ok_click_button).performClick();
	}

	private static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A solid fill gives a decodable image of a known size; the colour itself is never
		// checked.
		photo.eraseColor(Color.rgb(200, 60, 60));
		return photo;
	}
}
