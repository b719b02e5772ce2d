/*
 * Shows the stored lock images in a grid, lets the user pick the one the lock screen uses, and in
 * a delete mode lets them tick and remove images. Each onResume rebuilds everything: helpers and
 * settings are recreated, the image list is reloaded from the database with every selection
 * cleared, bitmaps are loaded for it, and the adapter is attached after a 300 ms delay. The int
 * activated_value switches between normal mode (0) and delete mode (1); it decides the top-bar
 * button's picture and action and whether the adapter shows checkboxes. The delete dialog removes
 * ticked images from the database and storage, then calls onResume to reload.
 */
package com.Garbemex.PhotoZipperLock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.Britevan.ratesessions.AppSetting;
import com.Britevan.ratesessions.ImageInfo;
import com.Britevan.ratesessions.SettingDataManger;
import com.Britevan.utils.ImageSaver;
import com.Garbemex.database.DropDown;
import com.Garbemex.database.SqliteHelper;

import java.util.ArrayList;

public class GridVIewActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	GridView grid_view;
	ArrayList<ImageInfo> image_infoArray;
	ImageSaver imagesaverOBJ;
	ArrayList<Bitmap> images_Array;
	GridViewAdapter grid_adapter;
	SqliteHelper db;
	AppSetting appsetting;
	ImageView add_remove_button;
	SettingDataManger datamanager;
	/**
	 * Mode flag read by the top-bar button, the long press, the drop-down and the adapter: 0 shows
	 * the add button and hides checkboxes, 1 shows the delete button and checkboxes. A long press
	 * or the drop-down delete entry sets it to 1; only the delete dialog sets it back to 0.
	 */
	int activated_value=0;
	private DropDown menuContainer;
	private View Dropbutton, DropDowncontain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view_screen);

	}

	/**
	 * All setup runs here rather than in onCreate, so coming back from another screen, or the
	 * delete dialog calling onResume directly, reloads the grid from the database.
	 * object_CreationS must run first because list_initialization and the adapter use db,
	 * imagesaverOBJ and appsetting.
	 */
	protected void onResume() {
		super.onResume();
		
		object_CreationS();
		find_view_by_ids();
		list_initialization();
		managemydropdown();
		button_topbar_Selection();
		
	}

	/**
	 * Picks the top-bar picture from the mode; it is called after every mode change so the button
	 * matches what onClick will do with it.
	 */
	void button_topbar_Selection() {
		if(activated_value==0)
		{
			add_remove_button.setBackgroundResource(R.drawable.add_photo_btn);
		}
		else {
			add_remove_button.setBackgroundResource(R.drawable.delete_btn);
		}
	}
	
	void object_CreationS() {

		imagesaverOBJ = new ImageSaver(this);
		db = new SqliteHelper(this);
		datamanager = new SettingDataManger(this);
		appsetting = datamanager.getAppSetting();

		add_remove_button = (ImageView) findViewById(R.id.add_remove_button);
		add_remove_button.setOnClickListener(this);
	}

	void find_view_by_ids() {
		grid_view = (GridView) findViewById(R.id.gridview);
		grid_view.setOnItemClickListener(this);
		grid_view.setOnItemLongClickListener(this);
		Dropbutton = findViewById(R.id.dropdownImage);
		Dropbutton.setOnClickListener(this);
	}

	
	/**
	 * Only hides the menu and never opens it, so every drop-down action can call this first
	 * without reopening a closed menu.
	 */
	private void openclosedropdown(){
		if (menuContainer.getOpenClose().equalsIgnoreCase("open")) {
			menuContainer.hideMenu();
		}
	}
	
	/**
	 * Builds a fresh DropDown over the container on each resume, sets its labels, shows the delete
	 * entry, and wires each entry to close the menu before it acts.
	 */
	private void managemydropdown() {
		DropDowncontain = findViewById(R.id.dropdowncontainer);
		menuContainer = new DropDown(GridVIewActivity.this, DropDowncontain);
		menuContainer.invite_friends_textview.setText("Invite friends");
		menuContainer.rate_us_textview.setText("Rate us");
		menuContainer.moreapps_textview.setText("More Apps");
		menuContainer.facebook_textview.setText("Connect on fb");
		menuContainer.delete_text.setText("Delete Image");
		menuContainer.delete_view.setVisibility(View.VISIBLE);
		
		menuContainer
				.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
					@Override
					public void onInviteFriendsClick() {
						openclosedropdown();
						// Shares the app's store page URL, built from this package name.
						shareMsg("https://play.google.com/store/apps/details?id="
								+ getPackageName());
					}

					@Override
					public void onRateUsClick() {
						openclosedropdown();
						Intent rateintent = new Intent(Intent.ACTION_VIEW);
						rateintent.setData(Uri
								.parse("market://details?id="
										+ GridVIewActivity.this
												.getPackageName()));
						startActivity(rateintent);
					}

					@Override
					public void onMoreAppClick() {
						openclosedropdown();
						final String MARKET = "market://search?q=\\SampleDeveloper\\";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(MARKET));
						startActivity(i);

					}

					@Override
					public void onFblikeClick() {
						openclosedropdown();
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://www.facebook.com/sampledeveloper"));
						startActivity(browserIntent);
					}

					@Override
					public void onDeleteClick() {
						openclosedropdown();
						// Delete mode is entered only from normal mode; choosing the entry again
						// while already in delete mode changes nothing.
						if(activated_value==0)
						{
							activated_value=1;
							button_topbar_Selection();
							// the adapter is only created once images exist
							if (grid_adapter != null) {
								grid_adapter.notifyDataSetChanged();
							}
						}
						
					}
				});
	}

	/**
	 * Adds a fixed signature to the text and sends it through the system chooser, so the user
	 * picks the target app.
	 */
	private void shareMsg(String smsBody) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, smsBody
				+ "\nSend from:\nZipper Lock by SampleDeveloper");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Clears every selection, so a reload never starts with boxes ticked from an earlier pass.
	 */
	void setArray_toDefault()
	{
		for(int i=0;i<image_infoArray.size();i++)
		{
			image_infoArray.get(i).setSelected(false);
		}
	}
	
	/**
	 * The rows and bitmaps load at once; only attaching the adapter is delayed by 300 ms on a
	 * main-thread Handler. If either list is empty, no new adapter is set and grid_adapter keeps
	 * its earlier value, which is null on a first start.
	 */
	void list_initialization() {
		image_infoArray = db.getlist_of_images_index();

		setArray_toDefault();
		
		images_Array = imagesaverOBJ
				.getSample_Images_from_SD(image_infoArray);
		
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {

				if (!image_infoArray.isEmpty()) {
					if (!images_Array.isEmpty()) {
						grid_adapter = new GridViewAdapter(
								GridVIewActivity.this, image_infoArray,
								images_Array);

						grid_view.setAdapter(grid_adapter);
					}
				}

			}
		}, 300);

	}

	/**
	 * Saves the tapped image's id as the lock image, then redraws so the marker moves. The adapter
	 * reads appsetting directly, so the list itself needs no change.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		appsetting.setCurrent_image_ID_selection(image_infoArray.get(position)
				.getImage_id());

		datamanager.storeAppSetting(appsetting);

		grid_adapter.notifyDataSetChanged();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In normal mode a long press switches to delete mode and redraws, which makes the
		// checkboxes appear.
		if(activated_value==0)
		{
			activated_value=1;
			button_topbar_Selection();
		grid_adapter.notifyDataSetChanged();
		}
		// Returning true consumes the long press, so no item click follows it and changes the
		// lock image.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_remove_button:
		{
			// In normal mode the button closes this screen; in delete mode it asks for
			// confirmation before deleting.
			if(activated_value==0)
			{
				finish();
			}
			else {
				deleteDialog();	
			}
		}
			break;
		case R.id.dropdownImage:{
			menuContainer.showHideMenu();
		}
			break;
		default:
			break;
		}

	}

		/**
		 * Cancel is placed on the positive button and Delete on the negative one, so each
		 * listener's code, not the button role, decides what happens.
		 */
		private void deleteDialog() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Delete Images");
			alertDialogBuilder.setIcon(R.drawable.delete_btn);
			alertDialogBuilder.setMessage("Are you Sure you want to delete these Selected Images?")
					.setCancelable(false)
					.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								dialog.dismiss();
							}
						})

					.setNegativeButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								// For each ticked image the database row is deleted first, then
								// the stored file. counter counts only file deletions that report
								// success; for example, 3 ticked images with 2 files removed give
								// 2, so "successfully deleted" is shown.
								boolean fl=false;
								int counter = 0;
								for (int i = 0; i < image_infoArray.size(); i++) {
									if (image_infoArray.get(i).isSelected()) {
										db.delet_specific_image(image_infoArray
												.get(i).getImage_id());

										fl = imagesaverOBJ
												.delete_base_image(String.valueOf(image_infoArray
														.get(i).getImage_id()));
										if (fl) {
											counter++;
										}

									}
								}

								if (counter > 0) {
									Toast.makeText(GridVIewActivity.this,
											"successfully deleted",
											Toast.LENGTH_SHORT).show();

									// Both outcomes return to normal mode before the reload below.
									activated_value=0;
									
								} else {
									Toast.makeText(
											GridVIewActivity.this,
											"nothing to delete",
											Toast.LENGTH_SHORT).show();
									activated_value=0;
								}

								dialog.dismiss();
								dialog.cancel();
								// Calls onResume directly to rebuild the lists and the adapter
								// from the database now that the rows are gone.
								GridVIewActivity.this.onResume();
							}
						});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	
	
	
	/**
	 * Caches the three child views of a recycled cell, so getView can skip findViewById when a
	 * view is reused.
	 */
	private class ViewHolder {
		ImageView gridImageView, simple_ID_temp;
		CheckBox simple_checkbox;

	}

	/**
	 * Counts and items are read from the activity's image_infoArray field, while the bitmap list
	 * is held here and indexed by the same position. The two lists must therefore line up one to
	 * one.
	 */
	private class GridViewAdapter extends BaseAdapter implements
			View.OnClickListener {
		private LayoutInflater mInflater;
		private Context mContext;

		private ArrayList<Bitmap> image_bitmap_Array;

		public GridViewAdapter(Context context,
				ArrayList<ImageInfo> image_Array,
				ArrayList<Bitmap> image_bitmap_Array) {

			mContext = context;
			this.image_bitmap_Array = image_bitmap_Array;
			mInflater = LayoutInflater.from(mContext);

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gridview_item, null);
				holder.gridImageView = (ImageView) convertView
						.findViewById(R.id.gridview_image);
				holder.simple_ID_temp = (ImageView) convertView
						.findViewById(R.id.simple_ID_temp);
				holder.simple_checkbox = (CheckBox) convertView
						.findViewById(R.id.simple_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The click listener is set on every bind; the tag is set only on cells that show a
			// checkbox.
			holder.simple_checkbox.setOnClickListener(this);

			Bitmap bm = image_bitmap_Array.get(position);
			holder.gridImageView.setImageBitmap(bm);
			// Shows the marker only on the cell whose id matches the saved lock image.
			if(appsetting.getCurrent_image_ID_selection()==image_infoArray.get(position).getImage_id())
			{
				holder.simple_ID_temp.setVisibility(View.VISIBLE);
			}
			else {
				holder.simple_ID_temp.setVisibility(View.INVISIBLE);
			}
			
			// In delete mode the current lock image gets no checkbox, so it can't be ticked for
			// deletion. Every other cell restores its tick from its ImageInfo, because a recycled
			// view would otherwise keep another cell's state.
			if (activated_value==1) {
				
				if(appsetting.getCurrent_image_ID_selection()==image_infoArray.get(position).getImage_id()){
					holder.simple_checkbox.setVisibility(View.INVISIBLE);
				}
				else
				{
				holder.simple_checkbox.setVisibility(View.VISIBLE);
				holder.simple_checkbox.setChecked(image_infoArray.get(position)
						.isSelected());
				holder.simple_checkbox.setTag(image_infoArray.get(position));
				}
			}
			else{
				holder.simple_checkbox.setVisibility(View.INVISIBLE);
			}

			return convertView;

		}

		public int getCount() {
			return image_infoArray.size();
		}

		public ImageInfo getItem(int pos) {
			return image_infoArray.get(pos);
		}

		/**
		 * Returns the position as the id; the activity's click handlers also index image_infoArray
		 * by position.
		 */
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Writes the tick back into the ImageInfo held in the tag. That is the same list entry the
		 * delete dialog later checks with isSelected.
		 */
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.simple_checkbox:
				CheckBox cb = (CheckBox) v;
				ImageInfo imageInfo = (ImageInfo) cb.getTag();
				imageInfo.setSelected(cb.isChecked());
				break;
			}
		}

	}

}
