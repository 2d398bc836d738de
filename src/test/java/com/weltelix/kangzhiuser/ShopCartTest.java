/*
 * Robolectric test of the cart list adapter, run against the running backend for signed-in user 2.
 * The static cart cache is cleared and seeded with three items at count one. The adapter's plus
 * and minus buttons then change the counts, and each reply reports the new total and item count
 * through the callback, which the test records in got. A final direct API call shows that the
 * backend's cart changed as well.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.medicinal.MedicinalFragment;
import com.weltelix.kangzhiuser.medicinal.ShopCartCacheModel;
import com.weltelix.kangzhiuser.medicinal.ShopCartListAdapter;
import com.weltelix.kangzhiuser.medicinal.ShopCartResultModel;
import com.weltelix.kangzhiuser.network.RetrofitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit.client.Response;

/** The cart list: plus and minus go through the backend's cart of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
	/**
	 * Written by the callbacks: index 0 holds the money total, 1 the item count and 2 the number
	 * of replies; a single double array lets the anonymous classes write all three.
	 */
	private final double[] got = new double[3]; // total, count, replies
	private ShopCartListAdapter adapter;
	private FrameLayout parent;

	/**
	 * Builds a fresh row for the position, clicks the button, and waits until the reply count
	 * passes the value read before the click, so each click is matched to its own reply.
	 */
	private View click(int position, int id) {
		double replies = got[2];
		View row = adapter.getView(position, null, parent);
		row.findViewById(id).performClick();
		TestSupport.waitFor(() -> got[2] > replies);
		return row;
	}

	/**
	 * Builds a new row, so the text reflects the adapter's current data rather than a clicked row.
	 */
	private String count(int position) {
		return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.count_text)).getText().toString();
	}

	@Test
	public void plusAndMinusChangeTheCartAndZeroDropsTheRow() {
		TestSupport.backend();
		TestSupport.signIn("2");
		Activity activity = Robolectric.setupActivity(Activity.class);
		parent = new FrameLayout(activity);
		// mCartCaceMap is static and outlives a test, so it is emptied before seeding.
		MedicinalFragment.mCartCaceMap.clear();
		MedicinalFragment.mCartCaceMap.add(new ShopCartCacheModel("301", "阿达帕林凝胶", "36.5", 1));
		MedicinalFragment.mCartCaceMap.add(new ShopCartCacheModel("302", "维生素B6片", "8.8", 1));
		MedicinalFragment.mCartCaceMap.add(new ShopCartCacheModel("303", "炉甘石洗剂", "12", 1));
		adapter = new ShopCartListAdapter(activity);
		adapter.setCallBack(new ShopCartListAdapter.OnClickCallBack() {
			@Override
			public void getCountMoney(double countMoney, int count) {
				got[0] = countMoney;
				got[1] = count;
				got[2]++;
			}
		});
		// After these two clicks, items 301 and 302 both stand at two.
		click(0, R.id.add_image);
		click(1, R.id.add_image);
		assertEquals("2", count(1));
		// 303 goes to 0: the row goes at once, the cart now holds exactly 301 x2 and 302 x2
		click(2, R.id.sub_image);
		assertEquals(2, adapter.getCount());
		// Traced: 2 × 36.5 + 2 × 8.8 = 73 + 17.6 = 90.6, and the count is 2 + 2 = 4.
		assertEquals(90.6, got[0], 0.001);
		assertEquals(4, got[1], 0);
		click(1, R.id.sub_image);
		assertEquals("1", count(1));
		// 302 drops to one: 73 + 8.8 = 81.8, and the count is 2 + 1 = 3.
		assertEquals(81.8, got[0], 0.001);
		assertEquals(3, got[1], 0);

		// the adapter changed the signed-in user's cart
		RetrofitUtils.createApi(WelteLixUserApi.class).addOrSubNumberShopCart("2", "303", "1",
				new RetrofitUtils.ActivityCallback<ShopCartResultModel>(activity) {
					@Override
					public void success(ShopCartResultModel model, Response response) {
						got[0] = model.getData().getSumPrice();
						got[2]++;
					}
				});
		// The four clicks produced four replies, so this success is the fifth.
		TestSupport.waitFor(() -> got[2] == 5);
		// One 303 at 12 added to 81.8 gives 93.8, which holds only if the earlier clicks reached
		// the backend's cart.
		assertEquals(93.8, got[0], 0.001);
	}
}
