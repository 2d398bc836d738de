/*
 * Robolectric tests of the service order list, opened with a flag extra for the service type and a
 * signed-in user id. The tap helper waits for the list to fill, clicks a row, waits for the latest
 * dialog to close and returns the activity that was started, so each test checks which screen a
 * row opens and with which extras. Each test ends by pausing, stopping and destroying the
 * controller. The last test also checks that chat messages are heard while the list is shown but
 * not after pause.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.weltelix.kangzhiuser.homepage.activity.ChatMsgActivity;
import com.weltelix.kangzhiuser.homepage.activity.MakeAppointmentSuccess;
import com.weltelix.kangzhiuser.homepage.activity.ThePhoneIsConnectedActivity;
import com.weltelix.kangzhiuser.huanxinchat.activity.ChatActivity;
import com.weltelix.kangzhiuser.service.activity.TuwenAdvisoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TuwenAdvisoryTest {

	/** Opens the list of user uid's services of type flag. */
	private ActivityController<TuwenAdvisoryActivity> open(String uid, String flag) {
		// The backend is started and the user signed in before setup, so the screen has both when
		// it is created.
		TestSupport.backend();
		TestSupport.signIn(uid);
		// Returns the controller rather than the activity, so that tests can drive pause, stop and
		// destroy.
		return Robolectric.buildActivity(TuwenAdvisoryActivity.class,
				new Intent().putExtra("flag", flag)).setup();
	}

	/** Taps row i once the list has n rows, waits for the order check; returns the screen opened. */
	static Intent tap(ListView list, int n, int i) {
		// The adapter can be null until the reply arrives, hence the null check before getCount.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		// Builds a fresh row for position i and passes i as both its position and its id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The started activity is read only after the latest dialog has closed.
		TestSupport.waitFor(() -> !dialog.isShowing());
		// Null when the row started nothing.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void phoneConsultNotConnectedOpensPhoneScreenWithState3() {
		ActivityController<TuwenAdvisoryActivity> c = open("1", "2");
		TuwenAdvisoryActivity a = c.get();
		assertEquals("电话咨询", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// Five rows, of which row 1 is the unconnected phone order.
		Intent next = tap((ListView) a.findViewById(R.id.lv_tuwen), 5, 1);
		assertEquals(ThePhoneIsConnectedActivity.class.getName(), next.getComponent().getClassName());
		// These extras are the ones ThePhoneIsConnectedActivity turns into its summary text.
		assertEquals(3, next.getIntExtra("state", -1));
		assertEquals("2", next.getStringExtra("whenlong"));
		assertEquals("SN2026107", next.getStringExtra("order_sn"));
		// Runs the rest of the lifecycle so the screen does not outlive the test.
		c.pause().stop().destroy();
	}

	@Test
	public void registrationPassesSecondFieldOfAskContentAsTime() {
		ActivityController<TuwenAdvisoryActivity> c = open("1", "4");
		assertEquals("预约挂号", ((TextView) c.get().findViewById(R.id.title_name)).getText().toString());
		Intent next = tap((ListView) c.get().findViewById(R.id.lv_tuwen), 3, 0);
		assertEquals(MakeAppointmentSuccess.class.getName(), next.getComponent().getClassName());
		assertEquals("2026-12-20 上午", next.getStringExtra("time"));
		// The username is the signed-in user's nickname, which signIn sets to user plus the uid.
		assertEquals("user1", next.getStringExtra("username"));
		c.pause().stop().destroy();
	}

	@Test
	public void pictureConsultRowsByStatus() {
		ActivityController<TuwenAdvisoryActivity> c = open("1", "1");
		ListView list = (ListView) c.get().findViewById(R.id.lv_tuwen);
		// Row 0 is unanswered, and clicking it starts nothing.
		assertNull(tap(list, 5, 0)); // 未回复 opens nothing
		Intent next = tap(list, 5, 3); // 已完成
		assertEquals(ChatMsgActivity.class.getName(), next.getComponent().getClassName());
		// The completed order opens the message history for ask id 504.
		assertEquals("504", next.getStringExtra("ask_id"));
		assertTrue(next.getBooleanExtra("myService", false));
		next = tap(list, 5, 2); // 已回复: the chat, once
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("kzd12", next.getStringExtra("userId"));
		// With the chat intent already taken, the queue is empty, so the answered row started
		// exactly one activity.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	@Test
	public void noServicesShowsTheEmptyView() {
		// User 3 has no services of flag 3, so the empty view shows and the list is hidden.
		ActivityController<TuwenAdvisoryActivity> c = open("3", "3");
		TuwenAdvisoryActivity a = c.get();
		assertEquals("私人医生", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		TestSupport.waitFor(() -> a.findViewById(R.id.now_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.lv_tuwen).getVisibility());

		// it hears the chat service while shown, and no longer once paused
		EMChatManager.getInstance().onNewMessage(new EMMessage("kzd11", "text"));
		// An entry under +++ shows the message reached the screen.
		TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("+++").isEmpty());
		c.pause();
		// Clears the earlier logs so that only the message sent after pause could produce a +++
		// entry.
		ShadowLog.clear();
		EMChatManager.getInstance().onNewMessage(new EMMessage("kzd11", "text"));
		// A single idle runs any main-thread work the message posted before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("+++").isEmpty());
		c.stop().destroy();
	}
}
