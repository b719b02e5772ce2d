/*
 * Serves as the settings screen of a lock-screen app. The user takes or picks a photo, which is
 * copied into mFileTemp, cropped to 3:2 by CropImage and passed to PrepareImagesTask. That task
 * saves a numbered image set and then advances the image count in AppSetting. Two check boxes
 * switch the lock-screen service and the PIN lock, and every change is saved through
 * SettingDataManger. onResume rebuilds the views, settings, dropdown and check boxes each time.
 * The back key shows either a rating dialog or an exit dialog that advertises a randomly chosen
 * promoted app, whose image is cached on disk.
 */
package com.Garbemex.PhotoZipperLock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.ImageInfo;
import com.Britevan.ratesessions.SettingDataManger;
import com.Britevan.utils.ImageSaver;
import com.Garbemex.PhotoZipperLock.utils.LockscreenService;
import com.Garbemex.database.DropDown;
import com.Garbemex.database.PromotedApps;
import com.Garbemex.database.SqliteHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the password dialog's result listener, the click listener for the buttons and the
 * password box, and the change listener for the lock-screen box.
 */
public class MainActivity extends Activity implements PasswordProtectionDialog.PasswordProtectionObListner,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * onBackPressed compares this case-insensitively with the stored show-dialog setting; a match
	 * sends the back key to the exit dialog instead of the rating dialog.
	 */
	private String notshowDilogString = "DontShow";
	/**
	 * Set to "show" by any button of the rating dialog, so later back presses in this activity
	 * instance go to the exit dialog whatever the stored setting says.
	 */
	private String showexitdialogstring = "abc";
	private AppSetting appsetting;
	private SettingDataManger datamanager;
	private ArrayList<PromotedApps> promoted_apps_list;
	private SqliteHelper db;
	public static final String TAG = "ImageSampleLibrary";

	// Request codes and temp file name for activity results
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * One shared file holds the camera output, the gallery copy and the crop input, and the
	 * cropped result is read back from it, so each new photo overwrites the last.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	private View take_from_camera, take_from_gallery, DropDowncontain,
			Dropbutton, grid_view_click;
	/**
	 * cachedir is assigned only by CreateDir, which runs from LoadImage.onPreExecute.
	 */
	private File mFileTemp, cachedir;
	private TextView zipper_text, enable_password_text;
	private CheckBox lockscreen_checkBox, password_checkbox;
	private DropDown menuContainer;

	private InterstitialAd interstitialAd;
	private ProgressDialog pDialog;
	private ImageView img;
	/**
	 * LoadImage fills this on a worker thread and showExitDialog displays it; it stays null when
	 * no promo image has been loaded.
	 */
	private Bitmap bitmap;
	/**
	 * image_url starts as the promo base URL and gets the chosen app's image path appended; the
	 * other two come from the same promoted entry.
	 */
	private String image_url, link_more_apps, package_name_for_Rate;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingscreen);
		AdView adview = (AdView) findViewById(R.id.adview);
		AdRequest requst = new AdRequest.Builder().build();
		adview.loadAd(requst);
		// A result can arrive before onResume when the screen was made again behind the camera or
		// the cropper, so mFileTemp is chosen here too.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

	}

	private void openGallery() {

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {

			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			// With storage mounted the camera writes straight to mFileTemp; otherwise it is given
			// InternalStorageContentProvider.CONTENT_URI instead of a file URI.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {

				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {

			// If no camera app handles the intent, the failure is only logged and nothing else
			// happens.
			Log.d(TAG, "cannot take picture", e);
		}
	}

	protected void onResume() {
		super.onResume();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		// load_exit_dialog_data loads appsetting, datamanager and db, which check_box_funcionality
		// and both listeners read, so it has to stay ahead of them.
		views_and_listners();

		load_exit_dialog_data();
		managemydropdown();
		check_box_funcionality();
		// Recomputed on each resume, so a change in storage state between sessions moves the temp
		// file to match.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

	}

	/**
	 * Results chain from one request to the next: a gallery or camera result starts the cropper,
	 * and the crop result starts PrepareImagesTask.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			Toast.makeText(MainActivity.this, "Bitmap is too Short to Open ",
					Toast.LENGTH_SHORT).show();
		}

		// Cancelled results are ignored entirely, and super is reached only for RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:

				try {

					// The picked image is copied into mFileTemp so the cropper works on the same
					// local file as the camera path. Both streams close even when the copy fails;
					// any failure is logged and cropping is skipped.
					try (InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(
									mFileTemp)) {
						copyStream(inputStream, fileOutputStream);
					}

					startCropImage();

				} catch (Exception e) {

					Log.e(TAG, "Error while creating temp file", e);
				}

				break;
			case REQUEST_CODE_TAKE_PICTURE:

				// The camera already wrote into mFileTemp through EXTRA_OUTPUT, so cropping can
				// start at once.
				startCropImage();
				break;
			case REQUEST_CODE_CROP_IMAGE:

				// A missing "image-path" extra ends handling; the bitmap itself is decoded from
				// mFileTemp, not from this path.
				String path = data.getStringExtra("image-path");
				if (path == null) {

					return;
				}

				final Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp
						.getPath());

				Handler mHandler = new Handler();
				// The Handler is created on the main thread, so execute runs there 300 ms later.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						new PrepareImagesTask(MainActivity.this, bitmap)
								.execute();
					}
				}, 300);

				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1; for example, 2500 bytes go as
	 * 1024, 1024 and 452. Neither stream is closed here; the caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Asks the cropper for a scaled 3:2 crop of mFileTemp; the answer returns under
	 * REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * In both settings 0 means enabled and any other value means disabled. The lock-screen service
	 * is started or stopped on every resume to match the stored value.
	 */
	private void check_box_funcionality() {
		if (appsetting.getPassword_check() == 0) {

			password_checkbox.setChecked(true);
			enable_password_text.setText("Pin Lock [Enable]");

		} else {
			password_checkbox.setChecked(false);
			enable_password_text.setText("Pin Lock [Disable]");
		}

		if (appsetting.getLockscreen_check() == 0) {
			start_service();
			zipper_text.setText("Zipper Lock [Enable]");
			// The change listener is already attached, so if this actually flips the box,
			// onCheckedChanged runs, checks the images again and saves the setting.
			lockscreen_checkBox.setChecked(true);
		} else {
			stop_service();
			lockscreen_checkBox.setChecked(false);
			zipper_text.setText("Zipper Lock [Disable]");
		}

	}

	/**
	 * The password box gets a click listener rather than a change listener, so the setChecked
	 * calls in check_box_funcionality never open the password dialog.
	 */
	private void views_and_listners() {
		enable_password_text = (TextView) findViewById(R.id.enable_password_text);
		zipper_text = (TextView) findViewById(R.id.zipper_text);
		take_from_camera = findViewById(R.id.take_from_camera);
		take_from_gallery = findViewById(R.id.take_from_gallery);
		take_from_camera.setOnClickListener(this);
		take_from_gallery.setOnClickListener(this);
		Dropbutton = findViewById(R.id.dropdownImage);
		Dropbutton.setOnClickListener(this);
		grid_view_click = findViewById(R.id.grid_view_click);
		grid_view_click.setOnClickListener(this);
		lockscreen_checkBox = (CheckBox) findViewById(R.id.lockscreen_checkBox);
		password_checkbox = (CheckBox) findViewById(R.id.password_checkbox);
		password_checkbox.setOnClickListener(this);
		lockscreen_checkBox.setOnCheckedChangeListener(this);

	}

	private void openclosedropdown() {
		if (menuContainer.getOpenClose().equalsIgnoreCase("open")) {
			menuContainer.hideMenu();
		}
	}

	/**
	 * Sends the text through a chooser as a text/plain ACTION_SEND with an empty subject and a
	 * fixed signature appended.
	 */
	private void shareMsg(String smsBody) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");

		sharingIntent.putExtra(Intent.EXTRA_TEXT, smsBody
				+ "\nSend from:" + "\n" + "Sahih Al-Bukhari by "
				+ "ExampleStudio");

		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * A new DropDown is built on each resume, replacing the previous one; the delete entry is
	 * hidden and its callback does nothing.
	 */
	private void managemydropdown() {
		DropDowncontain = findViewById(R.id.dropdowncontainer);
		menuContainer = new DropDown(this, DropDowncontain);
		menuContainer.invite_friends_textview.setText("Invite friends");
		menuContainer.rate_us_textview.setText("Rate us");
		menuContainer.moreapps_textview.setText("More Apps");
		menuContainer.facebook_textview.setText("Connect on fb");
		menuContainer.delete_view.setVisibility(View.GONE);

		menuContainer
				.setOnbuttonListener(new DropDown.OndropDownButtonListener() {

					@Override
					public void onRateUsClick() {
						openclosedropdown();
						Intent rateintent = new Intent(Intent.ACTION_VIEW);
						rateintent.setData(Uri.parse("market://details?id="
								+ getPackageName()));
						startActivity(rateintent);
					}

					@Override
					public void onMoreAppClick() {
						openclosedropdown();
						String MARKET = "market://search?q=\\ExampleStudio\\";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(MARKET));
						startActivity(i);

					}

					@Override
					public void onFblikeClick() {
						openclosedropdown();
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://www.facebook.com/examplestudio"));
						startActivity(browserIntent);
					}

					@Override
					public void onDeleteClick() {

					}

					@Override
					public void onInviteFriendsClick() {
						openclosedropdown();

						shareMsg("https://play.google.com/store/apps/details?id="
								+ getPackageName());

					}
				});

	}

	/**
	 * Started on every resume while the lock is enabled; repeated startService calls reach the
	 * running service rather than creating a second one.
	 */
	private void start_service() {

		Intent Lockscreenservice = new Intent(this, LockscreenService.class);
		startService(Lockscreenservice);

	}

	private void stop_service() {
		Intent Lockscreenservice = new Intent(this, LockscreenService.class);
		stopService(Lockscreenservice);

	}

	/**
	 * super is never called, so the back key does not close the screen; only the exit dialog's
	 * Exit button finishes the activity.
	 */
	public void onBackPressed() {
		menuContainer.hideMenu();
		if (notshowDilogString.equalsIgnoreCase(appsetting.getShowdialog())
				|| showexitdialogstring.equalsIgnoreCase("show")) {
			// Deletes the cached promo image before the exit dialog, so the next LoadImage
			// downloads it again; the bitmap already in memory is still shown.
			File f = new File(cachedir, "image.jpg");
			if (f.exists()) {
				f.delete();
			}
			showExitDialog();

		} else {
			customrateDialog();
		}

	}

	/**
	 * Resets image_url to the base URL before a promo is chosen. With an empty promo table, no
	 * image is loaded and bitmap stays null.
	 */
	private void load_exit_dialog_data() {
		datamanager = new SettingDataManger(this);
		appsetting = datamanager.getAppSetting();
		db = new SqliteHelper(this);
		promoted_apps_list = db.getPromotedAppsData();
		image_url = "http://promo.example/admin/our_other_apps/";
		if (promoted_apps_list.size() > 0) {
			Getting_Promoted_App_Data();
		}
	}

	/**
	 * Picks a random promoted app for the exit dialog. An entry with id 65 is never used: it is
	 * dropped from this list and the draw is repeated while entries are left.
	 */
	public void Getting_Promoted_App_Data() {
		Random ran = new Random();
		// Example: with ids 65, 12 and 40 and x = 0, the id-65 entry is removed and a draw is made
		// again from the remaining two.
		int x = ran.nextInt(promoted_apps_list.size());
		if (promoted_apps_list.get(x).getId() == 65) {
			promoted_apps_list.remove(x);
			if (!promoted_apps_list.isEmpty())
				Getting_Promoted_App_Data();

		} else {
			// The append is safe to repeat across resumes only because load_exit_dialog_data
			// resets image_url to the base URL first.
			image_url = image_url
					+ promoted_apps_list.get(x).getImage_path();
			package_name_for_Rate = promoted_apps_list.get(x)
					.getPacakge_name();

			link_more_apps = promoted_apps_list.get(x).getMore_apps_link();
			System.out.println("image url=" + image_url);
			new LoadImage().execute(image_url);
		}
	}

	/**
	 * Loads the promo image from the cache file first and falls back to downloading it, writing
	 * the download to the cache for next time.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Loading ...");

			// The progress dialog is created but hidden, so the load shows no progress.
			pDialog.hide();
			// CreateDir must set cachedir here on the main thread, before doInBackground builds
			// its file from it.
			CreateDir();
		}

		protected Bitmap doInBackground(String... args) {

			File f = new File(cachedir, "image.jpg");
			System.out.println("cachedir path=" + f.getPath());
			bitmap = BitmapFactory.decodeFile(f.getPath());
			if (bitmap != null) {
				return bitmap;
			} else {
				// For an http URL getContent returns a stream; if the request or decode fails, the
				// exception is printed and the null bitmap is returned.
				try (InputStream input = (InputStream) new URL(args[0]).getContent()) {
					bitmap = BitmapFactory.decodeStream(input);
					writeFile(bitmap, f);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}

		}

		protected void onPostExecute(Bitmap image) {

			if (image != null) {
				pDialog.dismiss();

			} else {

				pDialog.dismiss();

			}
		}
	}

	/**
	 * The dialog cannot be cancelled; it closes only through Return, which just dismisses it, or
	 * Exit, which saves a setting and finishes the activity.
	 */
	private void showExitDialog() {
		final Dialog localDialog = new Dialog(this);
		localDialog.setCancelable(false);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.decorated_exit_dialog);

		img = (ImageView) localDialog.findViewById(R.id.img_downloaded);

		Button but_exit = (Button) localDialog
				.findViewById(R.id.ExitDialog_Exit_btn);

		Button but_return = (Button) localDialog
				.findViewById(R.id.ExitDialog_return_btn);
		Button but_more_app = (Button) localDialog.findViewById(R.id.More_apps);
		img.setImageBitmap(bitmap);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri.parse("market://details?id="
						+ package_name_for_Rate));
				startActivity(rateintent);
			}
		});

		but_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				localDialog.cancel();
				localDialog.dismiss();
			}
		});

		but_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				localDialog.cancel();
				localDialog.dismiss();
				// A "faltu" answer is stored by the rating dialog's Never and Rate buttons; it
				// keeps "DontShow" so later launches go straight to the exit dialog, while any
				// other answer stores "showDialog", which does not match and brings the rating
				// dialog back.
				if (appsetting.getRate_answer().equalsIgnoreCase("faltu")) {
					appsetting.setShowdialog("DontShow");

				} else {
					appsetting.setShowdialog("showDialog");
				}
				datamanager.storeAppSetting(appsetting);
				finish();
			}
		});

		but_more_app.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				String MARKET = "market://search?q=\\" + link_more_apps
						+ "\\";
				System.out.println("string market=" + MARKET);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				startActivity(i);

			}
		});
		localDialog.show();

	}

	/**
	 * Later stores "ShowDialog", so the rating dialog returns on the next launch. Never and Rate
	 * store "DontShow" and "faltu". All three set showexitdialogstring, so the next back press
	 * here opens the exit dialog. Rate leaves the dialog open.
	 */
	private void customrateDialog() {
		final Dialog localDialog = new Dialog(this);
		localDialog.setCancelable(false);
		localDialog.setContentView(R.layout.ratedialog);
		localDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		Button later = (Button) localDialog.findViewById(R.id.later);
		Button never = (Button) localDialog.findViewById(R.id.never);
		Button rateapp = (Button) localDialog.findViewById(R.id.rateapp);

		later.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				appsetting.setShowdialog("ShowDialog");
				datamanager.storeAppSetting(appsetting);
				showexitdialogstring = "show";
				localDialog.cancel();
				localDialog.dismiss();

			}

		});
		never.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				appsetting.setShowdialog("DontShow");
				appsetting.setRate_answer("faltu");
				datamanager.storeAppSetting(appsetting);
				showexitdialogstring = "show";
				localDialog.cancel();
				localDialog.dismiss();

			}
		});

		rateapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				appsetting.setShowdialog("DontShow");
				appsetting.setRate_answer("faltu");
				datamanager.storeAppSetting(appsetting);
				showexitdialogstring = "show";
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri.parse("market://details?id="
						+ getPackageName()));
				startActivity(rateintent);

			}
		});
		localDialog.show();
	}

	/**
	 * Writes PNG data, for which the quality value 80 is ignored; any failure, including on close,
	 * is swallowed.
	 */
	private void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}

			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Uses a PromotedApps folder on external storage when it is mounted, otherwise the app cache
	 * directory, and creates the folder if it is missing.
	 */
	public void CreateDir() {
		System.out.println("In Create directory");
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			cachedir = new File(sdDir, "PromotedApps");

		} else {
			cachedir = getCacheDir();
			System.out.println("In check of getting cache dir");
		}
		if (!cachedir.exists()) {
			cachedir.mkdirs();
			System.out.println("making directory");
		}
	}

	/**
	 * Mode 1 and mode 2 do the same thing: copy the password and its check flag from the dialog's
	 * setting and save them. Other mode values are ignored.
	 */
	@Override
	public void passwordprotectionoklistner(AppSetting appsetting, int inputvalue) {
		if (inputvalue == 1) {
			this.appsetting.setMyPasswordValue(appsetting
					.getMyPasswordValue());
			this.appsetting.setPassword_check(appsetting.getPassword_check());
			datamanager.storeAppSetting(this.appsetting);

		} else if (inputvalue == 2) {
			this.appsetting.setMyPasswordValue(appsetting
					.getMyPasswordValue());
			this.appsetting.setPassword_check(appsetting.getPassword_check());
			datamanager.storeAppSetting(this.appsetting);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_from_camera:
			takePicture();
			break;
		case R.id.take_from_gallery:
			openGallery();
			break;
		case R.id.password_checkbox:
			// Reverts the toggle that the click just made, so the box keeps its old state until
			// check_box_funcionality runs on the next resume.
			password_checkbox.setChecked(!password_checkbox.isChecked());

			// A check value of 1 (disabled) opens the dialog in mode 1, and any other value opens
			// it in mode 2.
			if (appsetting.getPassword_check() == 1) {
				PasswordProtectionDialog pDialog = new PasswordProtectionDialog(
						this, appsetting, 1);
				pDialog.show();

			} else {
				PasswordProtectionDialog pDialog = new PasswordProtectionDialog(
						this, appsetting, 2);
				pDialog.show();
			}
			datamanager.storeAppSetting(appsetting);
			break;
		case R.id.grid_view_click:
			Intent sendIntenttoGrid = new Intent(this, GridVIewActivity.class);
			startActivity(sendIntenttoGrid);
			break;
		case R.id.dropdownImage:
			// Falls through into default, which only breaks.
			menuContainer.showHideMenu();
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.lockscreen_checkBox:
			ArrayList<ImageInfo> arrayImage = db.getlist_of_images_index();

			// The lock needs at least one prepared image: both the stored count and the database
			// index must be non-zero.
			if (appsetting.getCurrent_image_ID_count() == 0
					|| arrayImage.size() == 0) {
				lockscreen_checkBox.setChecked(false);
				Toast.makeText(MainActivity.this,
						"Please select Image to make zipper Lock Enable",
						Toast.LENGTH_SHORT).show();
			} else {
				if (lockscreen_checkBox.isChecked()) {
					appsetting.setLockscreen_check(0);
					start_service();
					zipper_text.setText("Zipper Lock [Enable]");

				} else {
					appsetting.setLockscreen_check(1);
					stop_service();
					zipper_text.setText("Zipper Lock [Disable]");

				}

			}

			datamanager.storeAppSetting(appsetting);
			break;

		default:
			break;
		}

	}

	/**
	 * Takes the next image id as count + 1 and builds that image's set from the cropped bitmap.
	 * The count is advanced only after the set reads back correctly. Example: count 3 saves set 4,
	 * then count and selection both become 4.
	 */
	public class PrepareImagesTask extends AsyncTask<Void, Void, Void> {

		Bitmap BM;
		public ProgressDialog pDialog;
		ImageSaver img_SaverOBJ;
		Context mContext;
		ArrayList<Bitmap> bitmapFromSD;

		public PrepareImagesTask(Context mContext, Bitmap bitmap) {
			this.mContext = mContext;
			pDialog = new ProgressDialog(mContext);
			BM = bitmap;
			img_SaverOBJ = new ImageSaver(mContext);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.pDialog.setMessage("please wait images preparing");
			this.pDialog.setCancelable(false);
			this.pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The count is only read here. It is committed in onPostExecute on the main thread, so
			// a failed run leaves it unchanged and the next attempt reuses the same id.
			int value = appsetting.getCurrent_image_ID_count();
			value = value + 1;
			BM = img_SaverOBJ.getResizedBitmap(BM,
					ImageSaver.dpFromPx(MainActivity.this, 480.0f),
					ImageSaver.dpFromPx(MainActivity.this, 800.0f));
			img_SaverOBJ.masking_apply_method(BM, value, MainActivity.this);
			bitmapFromSD = img_SaverOBJ
					.getImages_fromSD_againstSpecificImage(String.valueOf(value));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			this.pDialog.cancel();
			this.pDialog.dismiss();
			// At least five bitmaps must be read back; whether the fifth is non-null decides
			// success or failure.
			BM = bitmapFromSD.get(4);

			if (BM != null) {
				int value = appsetting.getCurrent_image_ID_count();
				value = value + 1;
				appsetting.setCurrent_image_ID_count(value);
				appsetting.setCurrent_image_ID_selection(value);
				datamanager.storeAppSetting(appsetting);
				Toast.makeText(mContext, "Successfuly Images prepared",
						Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(mContext, "Error Occurse during processing",
						Toast.LENGTH_SHORT).show();

			}

		}

	}

}
