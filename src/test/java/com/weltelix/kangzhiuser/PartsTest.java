/*
 * A shared Gson builds model objects from lenient JSON with unquoted keys and single-quoted
 * strings. Each test gets a fresh plain Activity as context. clock shifts the apparent local time
 * by installing a shifted default zone, so the original default is kept at construction and
 * restored after every test. Views come from adapters, a dialog or direct construction and are
 * read back by id.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.google.gson.Gson;
import com.weltelix.kangzhiuser.homepage.activity.PrivateDoctorZiXunDetailsActivity;
import com.weltelix.kangzhiuser.homepage.adapter.DayTimeAdapter;
import com.weltelix.kangzhiuser.homepage.adapter.DoctorHomePageAdpter;
import com.weltelix.kangzhiuser.homepage.fragment.TheBeartyFragment;
import com.weltelix.kangzhiuser.homepage.views.PrivateDoctorDialog;
import com.weltelix.kangzhiuser.huanxinchat.model.DatorShengFenModel;
import com.weltelix.kangzhiuser.huanxinchat.photoview.SDK16;
import com.weltelix.kangzhiuser.menzhen.activity.MenZhenDetailsActivity;
import com.weltelix.kangzhiuser.menzhen.adapter.MenZhenAdapter;
import com.weltelix.kangzhiuser.model.DocotorDetalisModel.DocoDetalsData.Info2;
import com.weltelix.kangzhiuser.model.IsOrederModel;
import com.weltelix.kangzhiuser.model.MenZhenListModel.MenZhenData;
import com.weltelix.kangzhiuser.new_muns.view.CircleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The adapters, dialog, views and models that have no screen of their own. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private final Gson gson = new Gson();
	/**
	 * Captured when the test instance is built, before any clock call, so tearDown puts back the
	 * real default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Sets the default time zone so that now is the given weekday at hour:30. */
	private static void clock(int weekday, int hour) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long now = c.getTimeInMillis();
		// Days to move forward: the weekday difference plus 7, mod 7, so 0 to 6. From Friday (6)
		// to Wednesday (4) this is (4 − 6 + 7) % 7 = 5.
		c.add(Calendar.DAY_OF_MONTH, (weekday - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 30);
		// The offset is the gap between the target instant and now, so local now reads as that
		// weekday at hour:30. The gap stays under eight days, about 6.9e8 ms, well inside int.
		TimeZone.setDefault(new SimpleTimeZone((int) (c.getTimeInMillis() - now), "test"));
	}

	/**
	 * Selects the day, then reads each slot view's enabled flag into 1s and 0s. For example, 011
	 * means the first slot is closed.
	 */
	private static String slots(DayTimeAdapter adapter, int day) {
		adapter.setCurrentWeek(day);
		String open = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			open += adapter.getView(i, null, null).isEnabled() ? "1" : "0";
		}
		return open;
	}

	@Test
	public void dayTimeSlotsFollowTimesAndCloseTodayByTheHour() {
		// Monday 011, Tuesday and Wednesday 111, Thursday to Saturday 000, Sunday 111
		DayTimeAdapter adapter = new DayTimeAdapter(activity, "011111111000000000111");
		// At Wednesday 13:30 today's first slot is closed, so day 2 reads 011 although its times
		// allow 111. At 12:30 it is still 111, at 20:30 011, and at 21:30 001.
		clock(Calendar.WEDNESDAY, 13);
		assertEquals("011", slots(adapter, 0));
		assertEquals("上午", ((TextView) adapter.getView(0, null, null)).getText().toString());
		// After the day-0 check, getEnableItens reports Monday's closed first slot as false.
		assertFalse(adapter.getEnableItens().get(0));
		assertEquals("111", slots(adapter, 1));
		assertEquals("011", slots(adapter, 2));
		clock(Calendar.WEDNESDAY, 12);
		assertEquals("111", slots(adapter, 2));
		clock(Calendar.WEDNESDAY, 20);
		assertEquals("011", slots(adapter, 2));
		clock(Calendar.WEDNESDAY, 21);
		assertEquals("001", slots(adapter, 2));
		clock(Calendar.SUNDAY, 22);
		// On Sunday at 22:30 day 6 reads 001, and Thursday, which has no times, stays 000.
		assertEquals("001", slots(adapter, 6));
		assertEquals("000", slots(adapter, 3));
	}

	@Test
	public void doctorQuestionsRowsAndAddAll() {
		// Built with null data, the adapter counts 0 until addAll supplies rows.
		DoctorHomePageAdpter adapter = new DoctorHomePageAdpter(activity, null);
		assertEquals(0, adapter.getCount());
		ArrayList<Info2> first = new ArrayList<>(Arrays.asList(gson.fromJson(
				"[{ask_id:'7',title:'脸上长痘',content:'<b>少</b>吃辣',answer_time:'2026-01-02'}]", Info2[].class)));
		adapter.addAll(first);
		adapter.addAll(Arrays.asList(gson.fromJson("[{ask_id:'8',title:'晒伤',content:'冷敷',answer_time:'x'}]", Info2[].class)));
		assertEquals(2, adapter.getCount());
		// The first list grows to 2 after the second addAll, so the adapter keeps and appends to
		// the caller's list, not a copy.
		assertEquals(2, first.size());
		// getItemId follows ask_id, so row 1 with ask_id '8' gives 8.
		assertEquals(8, adapter.getItemId(1));
		View row = adapter.getView(0, null, null);
		assertEquals("脸上长痘", text(row, R.id.wenti_title));
		// Content is rendered as HTML: the b tags leave the text and remain as one span over the
		// first character.
		assertEquals("少吃辣", text(row, R.id.weiti_content));
		CharSequence content = ((TextView) row.findViewById(R.id.weiti_content)).getText();
		assertEquals(1, ((Spanned) content).getSpans(0, 1, Object.class).length);
		// answer_time is shown as given, even when it is not a date.
		assertEquals("x", text(adapter.getView(1, null, null), R.id.ska_weinti_time));
	}

	@Test
	public void privateDoctorDialogByPrice() {
		IsOrederModel order = gson.fromJson("{status:10000,data:{ordersn:'SN2026111',hid:'kzu1',docinfo:{id:'11',"
				+ "docid:'11',name:'张明',hangyezhicheng:'主任医师',yname:'人民医院',price:'30',mobile:'13800000001'}}}",
				IsOrederModel.class);
		PrivateDoctorDialog dialog = new PrivateDoctorDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setView(order);
		dialog.show();
		View root = dialog.getWindow().getDecorView();
		// Price 30 shows per month with a buy button. Clicking it closes the dialog and opens the
		// details activity with doctor id 11.
		assertEquals("30元/月", text(root, R.id.price_tx));
		assertEquals("立即购买", text(root, R.id.pay_btn));
		root.findViewById(R.id.pay_btn).performClick();
		assertFalse(dialog.isShowing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrivateDoctorZiXunDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("doctor_id"));
		Activity details = Robolectric.buildActivity(PrivateDoctorZiXunDetailsActivity.class, intent).setup().get();
		assertEquals("医生: 张明\n职称: 主任医师\n医院: 人民医院\n价格: 30\n电话: 13800000001\n订单号: SN2026111\n",
				text(details.findViewById(android.R.id.content), R.id.info_text));

		// A price of "0" switches the same dialog to the free-consult text and button.
		order.data.docinfo.price = "0";
		dialog.setView(order);
		dialog.show();
		assertEquals("免费咨询", text(root, R.id.price_tx));
		assertEquals("立即咨询", text(root, R.id.pay_btn));
		// The close image and the qcode layout each dismiss the dialog.
		root.findViewById(R.id.close_image).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		root.findViewById(R.id.qcode_layout).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clinicOffersBadgeColourAndButton() {
		ArrayList<MenZhenData> data = new ArrayList<>(Arrays.asList(gson.fromJson("[{id:'5',title:'祛痘疗程',"
				+ "description:'三次',buy_record:'12',price:'199',is_tehui:'1',isfull:1,image:['http://api.example/uploads/t1.png']},"
				+ "{id:'6',title:'补水',description:'一次',buy_record:'3',price:'99',is_tehui:'0',isfull:0,"
				+ "image:['http://api.example/uploads/t1.png']}]", MenZhenData[].class)));
		MenZhenAdapter adapter = new MenZhenAdapter(activity, data);
		View row = adapter.getView(0, null, null);
		// The buy count takes the 人购买 suffix and the price the ￥ prefix with a space.
		assertEquals("12人购买", text(row, R.id.menzhen_may_num));
		assertEquals("￥ 199", text(row, R.id.menzhen_mony));
		assertEquals(View.VISIBLE, row.findViewById(R.id.menzhen_tehui).getVisibility());
		View button = row.findViewById(R.id.menzhen_zixun_btn);
		// Drawables are compared by constant state, because getDrawable returns a new object on
		// each call.
		assertEquals(activity.getDrawable(R.drawable.button_orange).getConstantState(),
				button.getBackground().getConstantState());
		// the recycled row follows the second offer
		assertEquals(row, adapter.getView(1, row, null));
		// Rebinding to the second offer hides the badge (is_tehui 0) and turns the button grey
		// (isfull 0) on the same view.
		assertEquals(View.GONE, row.findViewById(R.id.menzhen_tehui).getVisibility());
		assertEquals(activity.getDrawable(R.drawable.button_grey).getConstantState(),
				button.getBackground().getConstantState());
		button.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenZhenDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// The click opens MenZhenDetailsActivity with the rebound row's id 6, so the listener
		// follows rebinding.
		assertEquals("6", intent.getStringExtra("menzhenId"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void circleViewSweepsByPercent() {
		CircleView view = new CircleView(activity);
		activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
		// Idling runs the pending layout, after which the view must report isReady before a sweep
		// is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isReady);
		view.startRotating(0.25f);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// At a quarter, the arc paints the top-right point (85, 14) opaque green and leaves the
		// bottom-left (14, 85) clear. At three quarters the bottom-left is green and the top-left
		// is still clear.
		assertEquals(0xFF00FF00, bitmap.getPixel(85, 14));
		assertEquals(0, bitmap.getPixel(14, 85));
		view.startRotating(0.75f);
		bitmap.eraseColor(0);
		view.draw(new Canvas(bitmap));
		assertEquals(0xFF00FF00, bitmap.getPixel(14, 85));
		assertEquals(0, bitmap.getPixel(14, 14));
	}

	@Test
	public void smallPartsAsTheyAre() {
		View view = new View(activity);
		activity.setContentView(view);
		boolean[] ran = {false};
		SDK16.postOnAnimation(view, () -> ran[0] = true);
		// The posted action must have run within 50 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(ran[0]);

		DatorShengFenModel model = gson.fromJson("{status:10000,data:{thumb:'uploads/d.png',identity:'主任医师'}}",
				DatorShengFenModel.class);
		assertEquals("主任医师", model.data.identity);

		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		TheBeartyFragment fragment = TheBeartyFragment.getInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertTrue(fragment.isResumed());
		// The fragment resumes without creating any view, so getView stays null.
		assertNull(fragment.getView());
	}

	@Test
	public void applicationStartsChatWithDemoSettings() {
		// Application start must have put EMChat into debug mode with roster use on.
		assertTrue(EMChat.getInstance().isDebugMode());
		assertTrue(EMChat.getInstance().isUseRoster());
	}
}
