/*
 * Robolectric tests for the image-set grid. Setup seeds three sets with the second one current,
 * builds the activity and lets loading settle. Each test then drives taps, long presses or the
 * menu and checks cell markers, checkboxes, stored settings and the SQLite index. The helpers
 * build a cell's view straight from the adapter, so assertions see the state it would bind now.
 */
package com.Garbemex.PhotoZipperLock;

import static com.Garbemex.PhotoZipperLock.TestSupport.prepareImageSets;
import static com.Garbemex.PhotoZipperLock.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.Britevan.ratesessions.ImageInfo;
import com.Britevan.ratesessions.SettingDataManger;
import com.Garbemex.database.SqliteHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridVIewActivityTest {

	private GridVIewActivity grid;
	private GridView cells;

	@Before
	public void showThreeSetsWithTheSecondSelected() throws Exception {
		// prepareImageSets(app, 3, 2) seeds ids 1 to 3 with id 2 selected, as the visible marker
		// at position 1 confirms.
		prepareImageSets(RuntimeEnvironment.getApplication(), 3, 2);
		grid = Robolectric.buildActivity(GridVIewActivity.class).setup().get();
		// settle(300) lets pending work finish before the grid view is looked up and read.
		settle(300);
		cells = grid.findViewById(R.id.gridview);
	}

	@Test
	public void gridMarksTheCurrentSetAndATapSelectsAnother() {
		assertEquals(3, cells.getAdapter().getCount());
		assertEquals(View.VISIBLE, marker(1));
		assertEquals(View.INVISIBLE, marker(0));

		// Tapping position 0 makes id 1 current, because positions map in order to ids 1, 2 and 3.
		cells.performItemClick(cell(0), 0, 0);
		assertEquals(1, new SettingDataManger(grid).getAppSetting().getCurrent_image_ID_selection());
		assertEquals(View.VISIBLE, marker(0));
		assertEquals(View.INVISIBLE, marker(1));

		// Outside delete mode this button just closes the screen.
		grid.findViewById(R.id.add_remove_button).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void longPressDeletesTheCheckedSetsButNeverOffersTheCurrentOne() throws Exception {
		// A long press on the first cell enters delete mode but leaves the current selection at id
		// 2.
		longPress(cells.getChildAt(0));
		assertEquals(2, new SettingDataManger(grid).getAppSetting().getCurrent_image_ID_selection());
		// The current set's cell, at position 1, hides its checkbox, so that set cannot be checked
		// for deletion.
		assertEquals(View.INVISIBLE, checkbox(1).getVisibility());
		View first = checkbox(0);
		assertEquals(View.VISIBLE, first.getVisibility());
		first.performClick();

		confirmDelete();
		assertEquals("successfully deleted", ShadowToast.getTextOfLatestToast());
		// Deleting id 1 leaves ids 2 and 3 in the index and also removes that set's base image
		// file.
		assertEquals(List.of(2, 3), storedIds());
		assertFalse(new File(grid.getExternalFilesDir(null), ".BasicImage/1.png").exists());
		settle(300);
		// After the reload there are two cells, and id 2 now sits at position 0, so position 0's
		// checkbox is the hidden one.
		assertEquals(2, cells.getAdapter().getCount());
		assertEquals(View.INVISIBLE, checkbox(0).getVisibility());
		// Here the button finishes the activity again, showing that delete mode ended with the
		// deletion.
		grid.findViewById(R.id.add_remove_button).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void menuDeleteEntersDeleteModeAndNothingCheckedDeletesNothing() {
		// Opens the drop-down so that its delete entry can be clicked.
		grid.findViewById(R.id.dropdownImage).performClick();
		grid.findViewById(R.id.delete_view).performClick();
		assertEquals(View.VISIBLE, checkbox(0).getVisibility());

		// With nothing checked, the confirmation still appears, but it deletes nothing and says so
		// in a toast.
		confirmDelete();
		assertEquals("nothing to delete", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(1, 2, 3), storedIds());
	}

	private void confirmDelete() {
		grid.findViewById(R.id.add_remove_button).performClick();
		// ShadowAlertDialog returns the alert shown most recently, which is the delete
		// confirmation.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In this dialog the negative button carries out the deletion, as the stored ids in the
		// tests show.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs anything the click queued before the assertions read the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds a finger on the cell past the long-press timeout, then lifts it. */
	private void longPress(View cell) {
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		cells.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The hold must outlast the tap timeout plus the long-press timeout; the extra 100 ms puts
		// it clearly past that threshold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		long up = SystemClock.uptimeMillis();
		// The up event keeps the original down time, so the view sees a single gesture.
		cells.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View cell(int position) {
		// Passing null as convertView makes the adapter inflate a fresh view from its current
		// state, independent of what the GridView has laid out.
		return cells.getAdapter().getView(position, null, cells);
	}

	private int marker(int position) {
		return cell(position).findViewById(R.id.simple_ID_temp).getVisibility();
	}

	private View checkbox(int position) {
		return cell(position).findViewById(R.id.simple_checkbox);
	}

	private List<Integer> storedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		// The ids come back in the helper's list order, which the tests expect to be ascending.
		for (ImageInfo info : new SqliteHelper(grid).getlist_of_images_index()) {
			ids.add(info.getImage_id());
		}
		return ids;
	}
}
