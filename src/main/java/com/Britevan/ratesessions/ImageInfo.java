/*
 * Plain holder pairing a stored image set's numeric id with a per-cell flag. The grid test reads
 * the ids back through getImage_id from SqliteHelper.getlist_of_images_index.
 */
package com.Britevan.ratesessions;

/**
 * One stored image set: its id and whether it is checked for deletion in the grid.
 */
public class ImageInfo {

	private int image_id;
	private boolean selected;

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
