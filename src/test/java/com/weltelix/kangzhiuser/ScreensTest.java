/*
 * Robolectric tests that build several app screens, check what they show, and check how they
 * close. The first test opens eleven activities without extras and pairs each with the title label
 * at the same array index. It then opens the phone-order screen with a full set of extras and
 * checks the summary text built from them. The other tests open the two picture viewers from
 * intent extras, and host the drawer fragment in a bare FragmentActivity to see which activity
 * each row starts. Tests that reach the network call TestSupport.backend first and poll with
 * TestSupport.waitFor.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.baike.BaiKeActivity;
import com.weltelix.kangzhiuser.healthread.HealthReadingActivity;
import com.weltelix.kangzhiuser.homepage.activity.*;
import com.weltelix.kangzhiuser.huanxinchat.activity.ChatActivity;
import com.weltelix.kangzhiuser.huanxinchat.activity.ShowBigImage;
import com.weltelix.kangzhiuser.new_muns.fragment.MyLeftFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screens that first-commit code only opens, and the drawer that opens the encyclopedia and the
 * health reading.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Reads a TextView's text by id; an id missing from the layout gives null here and so a
	 * NullPointerException at getText.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void infoScreensShowTheirLabelAndExtrasAndCloseWithBack() {
		// Parallel to labels, so screens[i] must show labels[i] as its title; a screen added here
		// needs its label at the same position.
		Class<?>[] screens = {GraphicContentActivity.class, ThePhoneIsConnectedActivity.class,
				MakeAppointmentSuccess.class, MakeSuccessActivity.class, MakeAppointmentFailActivity.class,
				PrivateDoctorZiXunDetailsActivity.class, NoQiangdaActivity.class, ViewPhototsActivity.class,
				AskQuestionsActivity.class, ChatActivity.class, BaiKeActivity.class};
		// Splitting on single spaces yields eleven labels, one per screen; a label that contained
		// a space would shift every later pairing.
		String[] labels = "图文咨询 电话咨询 预约确认中 预约成功 预约失败 私人医生 等待医生接单 拍照提问 快速提问 咨询 百科".split(" ");
		for (int i = 0; i < screens.length; i++) {
			// asSubclass turns the Class<?> into a Class<? extends Activity> that buildActivity
			// accepts, and setup drives the lifecycle up to a visible, resumed screen.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(labels[i], text(screen, R.id.title_name));
			// With no extras, the info text is empty on every screen.
			assertEquals("", text(screen, R.id.info_text));
		}
		// as TuwenAdvisoryActivity opens an unanswered phone order
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThePhoneIsConnectedActivity.class)
				.putExtra("id", "12").putExtra("name", "李华").putExtra("yname", "人民医院").putExtra("whenlong", "2")
				.putExtra("tele", "13800000001").putExtra("yphone", "13900000012").putExtra("order_sn", "SN2026107")
				.putExtra("orderid", "107").putExtra("state", 3);
		// This is the same screen as in the loop, now given the extras an order row passes; with
		// state 3 the summary reads as not connected.
		Activity screen = Robolectric.buildActivity(ThePhoneIsConnectedActivity.class, intent).setup().get();
		assertEquals("医生: 李华\n医院: 人民医院\n状态: 未接通\n通话时长(分钟): 2\n电话: 13800000001\n订单号: SN2026107\n"
				+ "订单编号: 107\n", text(screen, R.id.info_text));
		// The click runs synchronously, so isFinishing can be checked straight away.
		screen.findViewById(R.id.back_image).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bigImageShowsThePictureAndClosesOnTap() {
		// The picture is fetched over the network, so the backend has to be running before the
		// activity starts its load.
		TestSupport.backend();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImage.class)
				.putExtra("remotepath", "http://api.example/uploads/chat504a.png");
		Activity screen = Robolectric.buildActivity(ShowBigImage.class, intent).setup().get();
		ImageView image = (ImageView) screen.findViewById(R.id.big_image);
		// The drawable arrives asynchronously; waitFor idles the main looper until it is set and
		// fails after ten seconds.
		TestSupport.waitFor(() -> image.getDrawable() != null);
		image.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void originalImagesOpenAtThePositionAndCloseWithBack() {
		// Three URLs with position 2 ask the pager to start on the last page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriImageActivity.class)
				.putExtra("url", new ArrayList<>(Arrays.asList("http://api.example/uploads/t1.png",
						"http://api.example/uploads/t2.png", "http://api.example/uploads/t3.png")))
				.putExtra("position", 2);
		Activity screen = Robolectric.buildActivity(OriImageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.ori_image_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void drawerRowsOpenTheEncyclopediaTheReadingOrNothing() {
		TestSupport.backend();
		// A bare FragmentActivity hosts the drawer so that only its clicks start activities;
		// commitNow attaches it synchronously, so getView is non-null right away.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		MyLeftFragment2 drawer = new MyLeftFragment2();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
		View view = drawer.getView();
		// Two different rows both open the encyclopedia; getNextStartedActivity removes each
		// intent it returns, so each pass sees only its own click.
		for (int id : new int[] {R.id.layout_graphic_consulting, R.id.my_msg}) {
			view.findViewById(id).performClick();
			Intent intent = shadowOf(host).getNextStartedActivity();
			assertNotNull(intent);
			assertEquals(BaiKeActivity.class.getName(), intent.getComponent().getClassName());
		}
		// 健康阅读 opens the health reading screen, whose categories become tabs
		view.findViewById(R.id.layout_phone_consulting).performClick();
		Intent read = shadowOf(host).getNextStartedActivity();
		assertEquals(HealthReadingActivity.class.getName(), read.getComponent().getClassName());
		// The intent the drawer sent is reused to build the reading screen.
		Activity reading = Robolectric.buildActivity(HealthReadingActivity.class, read).setup().get();
		// The tab strip's first child holds one view per tab; three appear once the categories
		// arrive from the backend.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) reading.findViewById(R.id.tabs)).getChildAt(0);
		TestSupport.waitFor(() -> tabs.getChildCount() == 3);
		// These two rows start nothing, so the queue is empty after each click.
		for (int id : new int[] {R.id.layout_private_consulting, R.id.layout_registered_consulting}) {
			view.findViewById(id).performClick();
			assertNull(shadowOf(host).getNextStartedActivity());
		}
	}
}
