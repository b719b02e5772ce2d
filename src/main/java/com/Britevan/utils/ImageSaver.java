/*
 * Stores and reads PNG images under the app's external files directory, with originals at
 * .BasicImage/<id>.png and processed frames at .ParentFolder/<id>/<i><id>.png.
 * masking_apply_method drives the write path: it registers the id in SqliteHelper, saves the
 * original, makes the id folder, then builds one frame per zip_images entry by layering two
 * drawable masks over a copy of the source, writing and returning every frame. The two getImages
 * methods read those files back using the same naming.
 */
package com.Britevan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import com.Britevan.ratesessions.ImageInfo;
import com.Garbemex.PhotoZipperLock.R;
import com.Garbemex.database.SqliteHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageSaver {

	public Context mContext;
	File storage_file;

	/**
	 * Creates the .ParentFolder root, so per-id folders can later be made inside it.
	 */
	public ImageSaver(Context context) {

		this.mContext = context;
		storage_file = new File(mContext.getExternalFilesDir(null), "/.ParentFolder/");
		if (!storage_file.exists()) {
			storage_file.mkdirs();
		}
	}

	/**
	 * Reads indices 0 through 10, always returning 11 entries, with null where a file is missing
	 * or undecodable; for id 7 and index 3 the path ends in .ParentFolder/7/37.png.
	 */
	public ArrayList<Bitmap> getImages_fromSD_againstSpecificImage(String saveunderfoldername) {
		ArrayList<Bitmap> bitmapFromSD = new ArrayList<Bitmap>();
		Bitmap bmp;
		for (int i = 0; i < 11; i++) {
			File f = new File(mContext.getExternalFilesDir(null),"/.ParentFolder/" + saveunderfoldername + "/" + i + saveunderfoldername + ".png");
			bmp = BitmapFactory.decodeFile(f.getPath());
			bitmapFromSD.add(bmp);
		}
		return bitmapFromSD;
	}
	/**
	 * mkdirs also creates any missing parents, and an existing folder is left as is.
	 */
	public void make_specific_directory(String filename)	{

		File newfile = new File(mContext.getExternalFilesDir(null), "/.ParentFolder/" + filename + "/");
		if (!newfile.exists()) {
			newfile.mkdirs();
		}
	}
	/**
	 * Creates the single .BasicImage folder that originals of every id share.
	 */
	public void make_sample_libraryDir(String filename)	{

		File newfile = new File(mContext.getExternalFilesDir(null), "/.BasicImage/");
		if (!newfile.exists()) {
			newfile.mkdirs();
		}
	}
	/**
	 * Results keep the order of image_Array, with null for any id whose file cannot be decoded.
	 */
	public ArrayList<Bitmap> getSample_Images_from_SD(ArrayList<ImageInfo> image_Array) {
		ArrayList<Bitmap> bitmapFromSD = new ArrayList<Bitmap>();
		Bitmap bmp;
		for (int i = 0; i < image_Array.size(); i++) {
			File file = new File(mContext.getExternalFilesDir(null), "/.BasicImage/" + image_Array.get(i).getImage_id() + ".png");
			bmp = BitmapFactory.decodeFile(file.getPath());
			bitmapFromSD.add(bmp);
		}
		return bitmapFromSD;
	}
	
	
	/**
	 * PNG is lossless, so the quality value 80 is ignored; exceptions are printed and swallowed,
	 * so the caller is not told about failures.
	 */
	public void write_orignal_imageIN_SD(Bitmap bmp, String filename) {
		File file = new File(mContext.getExternalFilesDir(null), "/.BasicImage/" + filename  + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 80, out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {}
		}
	}
	/**
	 * Returns false when the file is absent or could not be removed.
	 */
	public Boolean delete_base_image(String filename) {
		File file = new File(mContext.getExternalFilesDir(null), "/.BasicImage/" + filename  + ".png");
		return file.delete();
	}
	
	
	

	/**
	 * The id folder must already exist, otherwise opening the stream throws, the exception is
	 * printed and nothing is written.
	 */
	public void writeFile(Bitmap bmp, String filename, int i) {
		File file = new File(mContext.getExternalFilesDir(null), "/.ParentFolder/" + filename + "/" + i + filename + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {}
		}
	}
	
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		// The input is recycled, so callers must use only the returned bitmap. Scaling 240x400 to
		// 480x800 uses factors 2.0 and 2.0. An immutable input already at the size comes back as
		// the same bitmap, which is kept.
		if (resizedBitmap != bm)
			bm.recycle();
		return resizedBitmap;
	}
	@SuppressLint("NewApi")
	public Bitmap[] masking_apply_method(Bitmap source, int counterID_Value, Context context) {
		Bitmap[] result_bitmap_array;
		// Each call opens its own SqliteHelper and ImageSaver.
		SqliteHelper db = new SqliteHelper(context);
		ImageSaver  img_SaverOBJ=new ImageSaver(context);
		// Both typed arrays are released with recycle() after the loop.
		TypedArray zip_images = context.getResources().obtainTypedArray(R.array.simple_zip_images_Array);
		TypedArray filter_images = context.getResources().obtainTypedArray(R.array.zip_filter_images);

		// Registers the id, then writes the original before the loop. Each pass masks its own copy
		// of source, so no frame carries the masks of the ones before it.
		db.add_image(counterID_Value);// put the ID in Database
		img_SaverOBJ.make_sample_libraryDir(String.valueOf(counterID_Value));//make directory for original images
		img_SaverOBJ.write_orignal_imageIN_SD(source, String.valueOf(counterID_Value));//  write orignal Image ID Wise in directory
		img_SaverOBJ.make_specific_directory(String.valueOf(counterID_Value));
		
		// filter_images is read with the same index, so it needs at least as many entries as
		// zip_images.
		result_bitmap_array = new Bitmap[zip_images.length()];
		Paint  paint1=null;
		Paint  paint2=null;
		Canvas canvas2;
		Canvas canvas1;
		
		 BitmapFactory.Options options = new BitmapFactory.Options();
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		        options.inMutable = true;
		    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    
		for (int i = 0; i < zip_images.length(); i++) {
			Bitmap mask1;
			Bitmap mask2;
			Bitmap mutableBitmap;
			
			Resources res = context.getResources();
			
			// A mutable ARGB_8888 copy lets the canvas draw on it and leaves source untouched for
			// the next pass.
			mutableBitmap =source.copy(Bitmap.Config.ARGB_8888,true);
			
			mutableBitmap.setHasAlpha(true);
			canvas2 = new Canvas(mutableBitmap);
			mask2 = BitmapFactory.decodeResource(res, filter_images.getResourceId(i, -1));
			// dpFromPx divides by density, so at density 2.0 each mask becomes 240x400 and is
			// drawn from the top-left corner whatever the source size.
			mask2=getResizedBitmap(mask2,  dpFromPx(context, 480),  dpFromPx(context, 800));
			paint2=new Paint();
		    // DST_ATOP gives the frame the filter mask's alpha, keeping the photo where the mask
		    // is opaque, so this pass must come first to cut the shape.
		    paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
			canvas2.drawBitmap(mask2, 0, 0, paint2);
			mask2.recycle();
			
			
			canvas1 = new Canvas(mutableBitmap);
			mask1 = BitmapFactory.decodeResource(res, zip_images.getResourceId(i, -1));
			mask1=getResizedBitmap(mask1,  dpFromPx(context, 480),  dpFromPx(context, 800));
			paint1=new Paint();
		    // SRC_ATOP paints the zip overlay only where the frame is already opaque, so it stays
		    // inside the shape cut above.
		    paint1.setXfermode(new   PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			canvas1.drawBitmap(mask1, 0, 0, paint1);
			mask1.recycle();
			
			// The returned array holds the same bitmaps that are written to disk, stored under
			// index i.
			result_bitmap_array[i] = mutableBitmap;
			img_SaverOBJ.writeFile(mutableBitmap, String.valueOf(counterID_Value), i);
		}
		zip_images.recycle();
		filter_images.recycle();
		return result_bitmap_array;
	}


	/**
	 * Truncates toward zero: 800 px at density 3.0 gives 266.
	 */
	public static int dpFromPx(Context context, float px) {
             return (int)(px / context.getResources().getDisplayMetrics().density);
}
}
