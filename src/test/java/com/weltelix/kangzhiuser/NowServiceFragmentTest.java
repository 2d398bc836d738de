/*
 * Hosts the now-service fragment in a bare FragmentActivity, or reaches it through the main
 * activity, and checks its service list. It covers the first load, reloads on a pull and on a new
 * chat message, no reload after destroy, the empty view, the offline toast, and where a tapped row
 * leads. open keeps the host's controller so each test can tear it down. loaded detects a reload
 * by a new adapter instance, since the tests compare adapters by identity.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.weltelix.kangzhiuser.homepage.activity.ChatMsgActivity;
import com.weltelix.kangzhiuser.homepage.activity.NoQiangdaActivity;
import com.weltelix.kangzhiuser.login.activity.LoginActivity;
import com.weltelix.kangzhiuser.service.NowServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NowServiceFragmentTest {

	/**
	 * Set by each open call; tests pause, stop and destroy it before opening another host.
	 */
	private ActivityController<FragmentActivity> controller;

	private View open() {
		TestSupport.backend();
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		NowServiceFragment fragment = NowServiceFragment.getInstance();
		controller.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its delayed autoRefresh
		return fragment.getView();
	}

	private static ListAdapter loaded(ListView list, ListAdapter old) {
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // header closes
		return list.getAdapter();
	}

	/**
	 * Drags from y 100 to 700 in 50-pixel steps, all at one timestamp, then releases at 700,
	 * giving the pull-to-refresh frame a long downward pull.
	 */
	private static void pull(View frame) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	@Test
	public void listReloadsOnPullAndOnNewMessage() {
		TestSupport.signIn("1");
		View view = open();
		ListView list = (ListView) view.findViewById(R.id.find_doctor_listview);
		// User 1 has fifteen rows, and the no-data view stays hidden.
		ListAdapter first = loaded(list, null);
		assertEquals(15, first.getCount());
		assertEquals(View.GONE, view.findViewById(R.id.now_no_data).getVisibility());

		// a picture-and-text consult no doctor has taken yet
		list.performItemClick(first.getView(0, null, list), 0, 0);
		// Row 0 must open NoQiangdaActivity with its order id 101 as dingdanId.
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(NoQiangdaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("dingdanId"));

		pull(view.findViewById(R.id.ptr_scroll_content));
		ListAdapter pulled = loaded(list, first);

		// A new message delivered through EMChatManager must cause another reload, again with 15
		// rows.
		EMChatManager.getInstance().onNewMessage(new EMMessage("kzd11", "text"));
		ListAdapter pushed = loaded(list, pulled);
		assertEquals(15, pushed.getCount());

		// After destroy, a new message must not reload: the adapter is still the same instance
		// once the looper is idle.
		controller.pause().stop().destroy();
		EMChatManager.getInstance().onNewMessage(new EMMessage("kzd11", "text"));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(pushed, list.getAdapter());
	}

	@Test
	public void signingInAtTheHomeGateListsThatUsersServicesAndAnExpiredConsultOpensItsRecord() {
		TestSupport.backend();
		// A camera info entry and a 320 by 470 surface-texture callback let the main activity's
		// preview start before the call button is pressed.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TextureView preview = (TextureView) home.get().findViewById(R.id.showLv);
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
		// Pressing the call button while signed out opens LoginActivity, whose intent then drives
		// a real login.
		home.get().findViewById(R.id.immediately_call).performClick();
		Intent gate = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_password)).setText("abc123");
		login.findViewById(R.id.login_btn).performClick();
		TestSupport.waitFor(login::isFinishing);
		Intent launcher = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that flag alone, whatever other flags the
		// relaunch carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.pause().stop().destroy();

		home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab's delayed autoRefresh
		// user 2's six services; the expired picture consult opens its chat record
		Intent next = TuwenAdvisoryTest.tap((ListView) home.get().findViewById(R.id.find_doctor_listview), 6, 0);
		// The tapped row opens ChatMsgActivity with ask_id 601.
		assertEquals(ChatMsgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("601", next.getStringExtra("ask_id"));
		home.pause().stop().destroy();
	}

	@Test
	public void emptyViewForNoServicesAndToastOffline() {
		View view = open(); // nobody signed in: no services
		ListView list = (ListView) view.findViewById(R.id.find_doctor_listview);
		// With nobody signed in, the list gets an empty view; the wait checks for it before
		// visibility is read.
		TestSupport.waitFor(() -> list.getEmptyView() != null);
		assertEquals(View.VISIBLE, view.findViewById(R.id.now_no_data).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		controller.pause().stop().destroy();

		// services listed, then none at a refresh (as for the user nobody): the rows go, the empty view shows
		TestSupport.signIn("1");
		View listed = open();
		ListView rows = (ListView) listed.findViewById(R.id.find_doctor_listview);
		assertEquals(15, loaded(rows, null).getCount());
		// Blanking the fragment's userId field by reflection makes the next refresh fetch as
		// nobody, so a listed screen turns empty.
		ReflectionHelpers.setField(controller.get().getSupportFragmentManager().getFragments().get(0), "userId", "");
		pull(listed.findViewById(R.id.ptr_scroll_content));
		TestSupport.waitFor(() -> listed.findViewById(R.id.now_no_data).getVisibility() == View.VISIBLE);
		assertEquals(0, rows.getCount());
		controller.pause().stop().destroy();

		// Offline, opening the fragment shows the network-failure toast.
		TestSupport.offline();
		open();
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}
}
