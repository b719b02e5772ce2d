// Small replacement for the crop-image library: it crops the image at "image-path" to the largest
// centred aspectX:aspectY rectangle, writes it back there and returns that path.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		// No crop screen is shown; the real activity lets the user drag the crop rectangle.
		if (path != null && crop(path, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1))) {
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Crops the file in place; false when it can't be read or written. */
	private static boolean crop(String path, int aspectX, int aspectY) {
		Bitmap image = BitmapFactory.decodeFile(path);
		if (image == null) {
			return false;
		}
		int width = Math.min(image.getWidth(), image.getHeight() * aspectX / aspectY);
		int height = width * aspectY / aspectX;
		Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
				(image.getHeight() - height) / 2, width, height);
		try (FileOutputStream out = new FileOutputStream(path)) {
			return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}
}
