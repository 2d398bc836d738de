/*
 * Robolectric tests of the patient information form and of the clinic details page, run with
 * native graphics so that bitmaps keep real pixels. Helpers open the form and idle the main
 * looper, tap a grid's last tile to get the gallery-or-camera dialog, and answer the started
 * activity with a small solid-colour PNG file or a camera bitmap. Picked pictures are then checked
 * by file header, by grid contents and by the colour shown. Other tests cover the tag editor's
 * chips and their log lines under the --- tag, cancelled and offline results, the symptom-duration
 * wheel popup, and the clinic page.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelix.kangzhiuser.homepage.activity.OriImageActivity;
import com.weltelix.kangzhiuser.menzhen.SuffererBaseInfoActivity;
import com.weltelix.kangzhiuser.menzhen.activity.MenZhenDetailsActivity;
import com.weltelix.kangzhiuser.menzhen.adapter.TiWenImageAdapter;
import com.weltelix.kangzhiuser.menzhen.widget.TagsEditText;
import com.weltelix.kangzhiuser.utils.FileUtils;
import com.weltelix.kangzhiuser.widget.ChoiceWheelPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The patient form: medicine tags, both picture grids, the duration wheel; the clinic page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuffererBaseInfoTest {

	/**
	 * Advances the main looper's clock by 100 ms and runs the work that falls due within that
	 * window, delayed posts included.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The colour of every picked picture; the empty tile's none_pic is grey. */
	private static final int PICKED = Color.rgb(0x20, 0x80, 0xE0);

	/** Waits until the view shows a picture of the picked colour (give or take the JPEG's loss). */
	private static void showsPicked(View v) {
		// Images load asynchronously, so this polls and fails after waitFor's ten seconds if the
		// colour never shows.
		TestSupport.waitFor(() -> {
			// Until a bitmap arrives, the view may hold another drawable type or none; instanceof
			// is false for null too.
			if (!(((ImageView) v).getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			// Only the top-left pixel is sampled, which is enough because every picked picture is
			// a solid fill.
			int c = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getPixel(0, 0);
			// The summed channel differences must stay under 24: a decoded (0x22,0x7E,0xE3)
			// differs by 2+2+3=7 and passes, while any grey with equal channels differs by at
			// least 96+0+96=192.
			return Math.abs(Color.red(c) - 0x20) + Math.abs(Color.green(c) - 0x80) + Math.abs(Color.blue(c) - 0xE0) < 24;
		});
	}

	private static SuffererBaseInfoActivity form() {
		// setup brings the form to a visible state, and idle then runs the work it posted.
		SuffererBaseInfoActivity a = Robolectric.buildActivity(SuffererBaseInfoActivity.class).setup().get();
		idle();
		return a;
	}

	private static GridView grid(Activity a, int id) {
		// Idles first, so that changes from an earlier click or result are laid out before the
		// children are read.
		idle();
		return (GridView) a.findViewById(id);
	}

	/** Taps the grid's add tile, then the dialog's choice; returns what it started. */
	private static IntentForResult choose(Activity a, int gridId, int choice) {
		GridView g = grid(a, gridId);
		// Takes the grid's last child as the add tile; the tests call this only while such a tile
		// is present.
		g.getChildAt(g.getChildCount() - 1).findViewById(R.id.iv).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the gallery and item 1 the camera, which is what the choice argument indexes.
		assertEquals(Arrays.asList("从相册选择", "拍照"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(choice);
		// Removes the startActivityForResult request so the caller can answer it with
		// receiveResult.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Picks a small PNG file for the medicines grid; returns its path. */
	private static String pick(Activity a, String name) throws Exception {
		IntentForResult req = choose(a, R.id.gridView_used_medical, 0);
		// nanoTime in the name keeps repeated picks from reusing one file.
		File f = new File(System.getProperty("java.io.tmpdir"), name + System.nanoTime() + ".png");
		// A 40x30 bitmap filled with PICKED is written as lossless PNG; the test later finds JPEG
		// bytes at the same path.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(PICKED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The grid lists this same path, so the form stores its result in the picked file itself.
		return f.getPath();
	}

	private static boolean isJpeg(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path)) {
			// JPEG data begins with the bytes FF D8, and && skips the second read when the first
			// byte differs.
			return in.read() == 0xFF && in.read() == 0xD8;
		}
	}

	private static boolean logged(String msg) {
		// Requires an exact match of a whole message logged under the --- tag.
		return ShadowLog.getLogsForTag("---").stream().anyMatch(l -> l.msg.equals(msg));
	}

	private static ArrayList<String> images(Activity a, int gridId) {
		// Reads the path list behind the grid; a grid showing only the add tile has an empty list.
		return ((TiWenImageAdapter) grid(a, gridId).getAdapter()).getImages();
	}

	@Test
	public void medicinesBecomeTagsWithSpacesAndTheActivityHears() {
		SuffererBaseInfoActivity a = form();
		TagsEditText tags = (TagsEditText) a.findViewById(R.id.tagsEditText);
		// Two appends mimic typing: the full-width comma ends the first tag, and the second append
		// completes the unfinished one.
		tags.append("维生素 C，阿司");
		tags.append("匹林");
		idle();
		Editable s = tags.getText();
		// The full-width comma becomes an ASCII comma, while the space inside the first tag is
		// kept.
		assertEquals("维生素 C,阿司匹林", s.toString());
		// Only the finished first tag is a chip; the text after the comma stays plain.
		assertEquals(1, s.getSpans(0, s.length(), ImageSpan.class).length);
		assertTrue(logged("[维生素 C]"));

		// The done action turns the remaining text into a second chip.
		tags.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(2, s.getSpans(0, s.length(), ImageSpan.class).length);
		assertTrue(logged("[维生素 C, 阿司匹林]"));
		assertTrue(logged("OnEditing finished"));

		// the close mark at the right end of the first chip removes that tag
		ImageSpan chip = s.getSpans(0, 1, ImageSpan.class)[0];
		Rect b = chip.getDrawable().getBounds();
		// x assumes a square close mark as tall as the chip at its right end: a 200×40 chip
		// starting at 0 is hit at 200 − 20 = 180.
		float x = tags.getTotalPaddingLeft() + tags.getLayout().getPrimaryHorizontal(0) + b.width() - b.height() / 2f;
		// y sits half the chip's height above the first baseline, the middle of a chip drawn on
		// that baseline.
		float y = tags.getTotalPaddingTop() + tags.getLayout().getLineBaseline(0) - b.height() / 2f;
		long t = SystemClock.uptimeMillis();
		tags.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// The tapped tag goes together with its comma, leaving the second tag and a comma.
		assertEquals("阿司匹林,", tags.getText().toString());
		assertTrue(logged("[阿司匹林]"));
	}

	@Test
	public void bothGridsOfferPickerAndCamera() {
		SuffererBaseInfoActivity a = form();
		for (int id : new int[] {R.id.gridView_used_medical, R.id.gridView_photos}) {
			// A new grid holds only the add tile, with its delete mark hidden.
			assertEquals(1, grid(a, id).getChildCount());
			assertEquals(View.GONE, grid(a, id).getChildAt(0).findViewById(R.id.cha).getVisibility());
			IntentForResult pick = choose(a, id, 0);
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
			// Both grids use request code 0 for the gallery and 1 for the camera.
			assertEquals(0, pick.requestCode);
			IntentForResult camera = choose(a, id, 1);
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			assertEquals(1, camera.requestCode);
		}
	}

	@Test
	public void pickedPicturesAreCompressedAddedViewedAndDeleted() throws Exception {
		SuffererBaseInfoActivity a = form();
		String first = pick(a, "a");
		String second = pick(a, "b");
		// Pictures keep the order they were picked in, and the other grid stays empty.
		assertEquals(Arrays.asList(first, second), images(a, R.id.gridView_used_medical));
		assertTrue(isJpeg(first));
		assertTrue(images(a, R.id.gridView_photos).isEmpty());

		GridView g = grid(a, R.id.gridView_used_medical);
		// Two pictures plus the add tile.
		assertEquals(3, g.getChildCount());
		showsPicked(g.getChildAt(0).findViewById(R.id.iv));
		showsPicked(g.getChildAt(1).findViewById(R.id.iv));
		// Tapping a picture opens the viewer on all of this grid's pictures as file URLs, starting
		// at the tapped index.
		g.getChildAt(1).findViewById(R.id.iv).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(OriImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList("file://" + first, "file://" + second), viewer.getStringArrayListExtra("url"));
		assertEquals(1, viewer.getIntExtra("position", -1));
		OriImageActivity ori = Robolectric.buildActivity(OriImageActivity.class, viewer).setup().get();
		ViewPager pager = (ViewPager) ori.findViewById(R.id.ori_image_pager);
		assertEquals(1, pager.getCurrentItem());
		// Only pages the pager has created exist as children, and each must show the picked
		// colour.
		for (int i = 0; i < pager.getChildCount(); i++) {
			showsPicked(pager.getChildAt(i));
		}

		// The first tile's delete mark removes that picture and its tile.
		g.getChildAt(0).findViewById(R.id.cha).performClick();
		assertEquals(Arrays.asList(second), images(a, R.id.gridView_used_medical));
		assertEquals(2, grid(a, R.id.gridView_used_medical).getChildCount());

		pick(a, "c");
		pick(a, "d");
		pick(a, "e");
		g = grid(a, R.id.gridView_used_medical);
		// Four pictures and no add tile, and every one of the four shows its delete mark.
		assertEquals(4, g.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, g.getChildAt(i).findViewById(R.id.cha).getVisibility());
		}
	}

	@Test
	public void cameraPhotoIsSavedIntoItsGrid() throws Exception {
		SuffererBaseInfoActivity a = form();
		IntentForResult req = choose(a, R.id.gridView_photos, 1);
		Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PICKED);
		// The camera answers with a bitmap in the data extra rather than a file URI.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ArrayList<String> photos = images(a, R.id.gridView_photos);
		assertEquals(1, photos.size());
		// The form saves the bitmap under FileUtils.SDPATH with an upper-case .JPEG suffix.
		assertTrue(photos.get(0).startsWith(FileUtils.SDPATH) && photos.get(0).endsWith(".JPEG"));
		assertTrue(isJpeg(photos.get(0)));
		assertTrue(images(a, R.id.gridView_used_medical).isEmpty());
		assertEquals(2, grid(a, R.id.gridView_photos).getChildCount());
		showsPicked(grid(a, R.id.gridView_photos).getChildAt(0).findViewById(R.id.iv));
	}

	@Test
	public void cancelledOrOfflineResultsAddNothing() throws Exception {
		SuffererBaseInfoActivity a = form();
		IntentForResult req = choose(a, R.id.gridView_used_medical, 0);
		// A cancelled result with null data adds nothing, for the gallery and the camera alike.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
		req = choose(a, R.id.gridView_used_medical, 1);
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
		assertTrue(images(a, R.id.gridView_used_medical).isEmpty());

		// With no active network, the picked file is not added and the connection-failure dialog
		// is shown instead.
		TestSupport.offline();
		pick(a, "off");
		assertTrue(images(a, R.id.gridView_used_medical).isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.connect_failuer_toast), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void durationWheelSetsTheChosenName() {
		SuffererBaseInfoActivity a = form();
		TextView text = (TextView) a.findViewById(R.id.sufferer_long_text);
		text.performClick();
		// Clicking the field opens a ChoiceWheelPop, found through the application's shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop instanceof ChoiceWheelPop && pop.isShowing());
		View v = pop.getContentView();
		assertEquals("选择症状时间", ((TextView) v.findViewById(R.id.choice_wheel_title)).getText().toString());
		NumberPicker picker = (NumberPicker) v.findViewById(R.id.choice_wheel_picker);
		assertEquals(Arrays.asList("一个星期内", "一个星期以上", "半个月", "半个月以上", "一个月", "三个月", "半年"),
				Arrays.asList(picker.getDisplayedValues()));
		// Seven labels give picker values 0 to 6.
		assertEquals(6, picker.getMaxValue());
		// Value 3 selects the fourth label, which confirm writes into the field before closing the
		// popup.
		picker.setValue(3);
		v.findViewById(R.id.choice_wheel_confirm).performClick();
		assertEquals("半个月以上", text.getText().toString());
		assertFalse(pop.isShowing());
	}

	@Test
	public void clinicDetailsShowTitleAndFixedHeaderAndBackCloses() {
		MenZhenDetailsActivity a = Robolectric.buildActivity(MenZhenDetailsActivity.class,
				new Intent().putExtra("menzhenId", "1")).setup().get();
		idle();
		assertEquals("示例皮肤门诊", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.menzhen_detals_list);
		// The fixed header is the list's only header and only child, and isEnabled(0) being false
		// makes it unclickable.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getChildCount());
		assertFalse(list.getAdapter().isEnabled(0));
		a.findViewById(R.id.title_return).performClick();
		assertTrue(a.isFinishing());
	}
}
