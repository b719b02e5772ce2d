/*
 * Shows a splash screen for 3000 ms while a background task refreshes the stored promoted-apps
 * table from a web service, then opens MainActivity. On a first launch, when the stored image
 * count is 0, it first runs PrepareImagesTask to resize and save the sample images and records
 * their count before going on. Tapping touchtoplay cancels the pending switch and opens a web
 * page, and onRestart posts the switch again on return. The posted runnable is kept in changeAct,
 * which onCreate, onClick and onRestart share.
 */
package com.Garbemex.PhotoZipperLock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.SettingDataManger;
import com.Britevan.utils.ImageSaver;
import com.Garbemex.database.PromotedApps;
import com.Garbemex.database.ServiceHandler;
import com.Garbemex.database.SqliteHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener{
	
	private Handler mHandler;
	private View touchtoplay;
	
	private  SqliteHelper db;

	private static String urlsetting ="https://apps.example/admin/our_other_apps/our_other_apps_process.php?action=Ads2";

	private ArrayList<PromotedApps> promoted_apps_list;

	private ServiceHandler service_handler;

	private SettingDataManger datamanager;
	private AppSetting appsetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		mHandler = new Handler();
		
		db=new SqliteHelper (SplashActivity.this);
		promoted_apps_list = new ArrayList<PromotedApps>();
		service_handler = new ServiceHandler(SplashActivity.this);

		touchtoplay=findViewById(R.id.touchtoplay);
		touchtoplay.setOnClickListener(this);

		datamanager = new SettingDataManger(SplashActivity.this);
		appsetting = datamanager.getAppSetting();
		//this asynch task loads the promoted apps list
		new Loading_promoted_Apps().execute();

		// Kept in changeAct, so a tap on touchtoplay can take it back and onRestart post it again.
		mHandler.postDelayed(changeAct = new Runnable() {
			
			@Override
			public void run() {
				if(appsetting.getCurrent_image_ID_count()==0)
				{
					//first launch: the sample images have not been prepared yet
					TypedArray sample_images = getResources().obtainTypedArray(R.array.sample_images);
					PrepareImagesTask asynctask = new PrepareImagesTask(SplashActivity.this,sample_images);
					asynctask.execute();
				}
				else
				{
					//navigate to main screen here
					Intent gotomain = new Intent(SplashActivity.this,MainActivity.class);
					startActivity(gotomain);
					finish();
				}
			}
		}, 3000);
		
		
		
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the page that touchtoplay opened: the splash goes on where the tap stopped it.
		if (!touchtoplay.isClickable()) {
			// Setting clickable back both marks the pause as over and allows another tap.
			touchtoplay.setClickable(true);
			mHandler.postDelayed(changeAct, 3000);
		}
	}

	@Override
	public void onClick(View view) {

		// Removing the callback before the switch means any click here cancels the pending screen
		// change.
		mHandler.removeCallbacks(changeAct);
		switch (view.getId()) {
		case R.id.touchtoplay:
			// Not clickable is the flag onRestart reads to know that a tap paused the splash.
			touchtoplay.setClickable(false);
		
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
			startActivity(browserIntent);
			break;
		default:break;
	}
	}
	
	
	
	private Runnable changeAct = new Runnable() {
		public void run() {
			// goto next activity

			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			SplashActivity.this.startActivity(intent);
			SplashActivity.this.finish();

		}
	};
	
	
	
	/**
	 * A modal progress dialog covers the work. Each sample image is decoded, resized to 480 by 800
	 * converted through dpFromPx, and passed to masking_apply_method with its 1-based index. The
	 * saved images for that index are then read back. When the work finishes, the last index is
	 * recorded as both the image count and the selection.
	 */
	public class PrepareImagesTask extends AsyncTask<Void, Void, Void>
	{

		Context mContext;
		ImageSaver img_SaverOBJ; 
		TypedArray sample_images;
		public ProgressDialog pDialog;
		ArrayList<Bitmap> bitmapFromSD;
		Bitmap BM;
		int value;
		
		
		public PrepareImagesTask(Context mcontext,TypedArray sample_images_array) 
		{
		this.mContext = mcontext;
		pDialog = new ProgressDialog(mContext);
		img_SaverOBJ = new ImageSaver(mContext);
		sample_images = sample_images_array;
		}
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		    pDialog.setMessage("please wait images preparing");
		    pDialog.setCancelable(false);
		    pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			for(int i=0;i<sample_images.length();i++)
	    	{
				// The index is 1-based, so after the loop value equals the array length; for
				// example, six sample images leave value at 6.
				value = i+1;
				Resources res = mContext.getResources();
				Bitmap resized_bitmap= img_SaverOBJ.getResizedBitmap(BitmapFactory.decodeResource(res, 
						sample_images.getResourceId(i, -1)), ImageSaver.dpFromPx(
						SplashActivity.this, 480.0F), ImageSaver.dpFromPx(SplashActivity.this, 800.0F));
				img_SaverOBJ.masking_apply_method(resized_bitmap,value,SplashActivity.this);
				bitmapFromSD = img_SaverOBJ.getImages_fromSD_againstSpecificImage(String.valueOf(value));
			}
			// Recycled only after the loop, once every resource id has been read; the array cannot
			// be used after this.
			sample_images.recycle();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		pDialog.cancel();
		pDialog.dismiss();
				
				BM =bitmapFromSD.get(4);
				if(BM!=null)
				{
					// A nonzero count makes the next launch skip preparation and go straight to
					// MainActivity.
					appsetting.setCurrent_image_ID_count(value);
					appsetting.setCurrent_image_ID_selection(value);
					datamanager.storeAppSetting(appsetting);
					Toast.makeText(SplashActivity.this, "value= "+value, Toast.LENGTH_SHORT).show();
					//navigate to main screen here
					Intent gotomain = new Intent(SplashActivity.this,MainActivity.class);
					startActivity(gotomain);
					finish();
				}
				else
				{
					Toast.makeText(mContext, "error occurs", Toast.LENGTH_SHORT).show();
				}
		}
	}
	
	
	
	
	
	
	
		/**
		 * Parses each element of the JSON array into a PromotedApps with seven fields, then
		 * replaces the stored rows with the new list. Any exception, from the network call or the
		 * JSON, is swallowed. Because the delete runs only after the whole array is parsed, a
		 * failure before it leaves the old rows untouched.
		 */
		private class Loading_promoted_Apps extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {

				System.out.println("in background");
				try {

					System.out.println("url is in background=" + urlsetting);

					// here we are getting the json string from url
					String json_string = service_handler.makeServiceCall(
							urlsetting, 1);

					System.out.println("json string in thread=" + json_string);

					
					// The reply from makeServiceCall must be a JSON array; otherwise this throws,
					// and nothing is stored.
					JSONArray jsonArray = new JSONArray(json_string);

					System.out.println("json array size=" + jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonobject = jsonArray.getJSONObject(i);
						PromotedApps apps_obj = new PromotedApps();

						// setting id
						apps_obj.setId(jsonobject.getInt("Id"));

						apps_obj.setApp_name(jsonobject.getString("App_Name"));

						apps_obj.setPacakge_name(jsonobject.getString("App_Package_Name"));

						apps_obj.setImage_path(jsonobject.getString("App_Image"));

						apps_obj.setApp_priority(jsonobject.getInt("App_Priority"));
						apps_obj.setApp_type(jsonobject.getString("App_Type"));
						
						apps_obj.setMore_apps_link(jsonobject.getString("More_Apps_Link"));

						promoted_apps_list.add(apps_obj);

					}

					//first i'm deleting previous all content of database and insert again the new content of database
					db.delete_all_promoted_apps();
					
					db.addPromotedAppsData(promoted_apps_list);
					
				} catch (Exception e) {

				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

			}
		}
		
	
}
