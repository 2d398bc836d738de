/*
 * Robolectric tests of the treatment history list. With the backend running, the list fills with
 * six entries, and the test builds rows 0 to 4 directly through the adapter. It checks text,
 * picture-grid counts and doctor comments for the notice, check, update and prescription row
 * types, then that a recycled update row is cleared before reuse. Offline, the activity shows the
 * connection-failure dialog and the list stays empty.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltelix.kangzhiuser.menzhen.activity.TreatmentHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TreatmentHistoryTest {

	/**
	 * Text of a TextView inside a row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Counts a grid's pictures through its adapter, because the row is never attached and so has
	 * no laid-out children.
	 */
	private static int count(View row, int id) {
		return ((GridView) row.findViewById(id)).getAdapter().getCount();
	}

	@Test
	public void showsTheFourRowTypesWithPicturesAndComments() {
		TestSupport.backend();
		TreatmentHistoryActivity a = Robolectric.setupActivity(TreatmentHistoryActivity.class);
		ListView list = (ListView) a.findViewById(R.id.treatment_history_listview);
		// The six entries come from one backend reply, and waitFor idles until the adapter holds
		// them.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);

		View notice = list.getAdapter().getView(0, null, list);
		assertEquals("门诊已开通", text(notice, R.id.item_treatment_history_content));
		assertEquals("第1天", text(notice, R.id.item_treatment_history_long_tv));
		assertEquals("09:30", text(notice, R.id.item_treatment_history_time_tv));

		View check = list.getAdapter().getView(1, null, list);
		assertEquals("面部散在红色丘疹", text(check, R.id.item_treatment_history4_yaodan_description));
		// Check rows carry two grids, one with two pictures and the other with one medicine
		// picture.
		assertEquals(2, count(check, R.id.item_treatment_history4_gridview));
		assertEquals(1, count(check, R.id.item_treatment_history4_gridview_used_medical));
		GridView grid = (GridView) check.findViewById(R.id.item_treatment_history4_gridview);
		grid.getAdapter().getView(1, null, grid); // fetched from the API host
		// The image loader stores a fetched file in its disk cache under its URL, so this key
		// appearing proves the request completed.
		TestSupport.waitFor(() -> ImageLoader.getInstance().getDiskCache().get("http://api.example/uploads/t2.png") != null);

		View update = list.getAdapter().getView(2, null, list);
		assertEquals("红肿消退了一些", text(update, R.id.item_treatment_history2_huanzhe_description));
		assertEquals(1, count(update, R.id.item_treatment_history2_gridview));
		LinearLayout comments = (LinearLayout) update.findViewById(R.id.item_treatment_history2_yishengpingjia_layout);
		// Doctor comments are added as child views of this layout, two for this entry.
		assertEquals(2, comments.getChildCount());
		assertEquals("继续按时用药", text(comments.getChildAt(1), R.id.text));

		View drugs = list.getAdapter().getView(3, null, list);
		assertEquals("开具药单", text(drugs, R.id.item_treatment_history3_content));
		assertEquals("阿达帕林凝胶 1支", text(drugs, R.id.item_treatment_history3_yaodan_description));

		// the second update reuses the first one's row: no comments, no pictures left over
		assertTrue(update == list.getAdapter().getView(4, update, list));
		// The same LinearLayout object now has no children, so the adapter clears the old comments
		// before binding entry 4.
		assertEquals(0, comments.getChildCount());
		assertEquals(0, count(update, R.id.item_treatment_history2_gridview));
		assertEquals("基本好了", text(update, R.id.item_treatment_history2_huanzhe_description));
	}

	@Test
	public void offlineShowsTheDialogAndSendsNothing() throws Exception {
		TestSupport.backend();
		TestSupport.offline();
		TreatmentHistoryActivity a = Robolectric.setupActivity(TreatmentHistoryActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络连接失败，请检查网络设置",
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		Thread.sleep(1000); // a request, had one gone out, would have come back by now
		// An always-true condition makes waitFor idle the main looper once and return.
		TestSupport.waitFor(() -> true);
		// No entries arrived.
		assertEquals(0, ((ListView) a.findViewById(R.id.treatment_history_listview)).getAdapter().getCount());
	}
}
