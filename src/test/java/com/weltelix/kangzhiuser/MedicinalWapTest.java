/*
 * Each test builds a wap activity from an intent carrying the page url, name, head image and share
 * flag, then drives its WebView through Robolectric's shadow. Page events are simulated by calling
 * the installed WebViewClient and WebChromeClient by hand. The page's script calls are simulated
 * by calling the object registered as the JavaScript interface contact. Navigation, dialogs,
 * toasts, popups and started intents are read back from the shadows. Bridge calls follow an
 * onPageStarted for PAGE, because a page started from another site gets no payment or call.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weltelix.kangzhiuser.homepage.activity.BannerWapActivity;
import com.weltelix.kangzhiuser.medicinal.MedicinalWapActivity;
import com.weltelix.kangzhiuser.widget.CallPhoneDialog;
import com.weltelix.kangzhiuser.widget.SharePop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The wap page: loading, title, share, back, and the page's pay and call bridge. */
@RunWith(RobolectricTestRunner.class)
public class MedicinalWapTest {

	/**
	 * PAGE is the shop URL passed in the intent; ORDERS is the order list the activity must load
	 * for uid 7, the user start signs in.
	 */
	private static final String PAGE = "http://appapi.medshop.example/yaopin/index";
	private static final String ORDERS = "http://appapi.medshop.example/yaopin/myorder?uid=7";

	/**
	 * Signs in user 7 before the build so the order URL carries that uid, then runs create through
	 * resume with the intent. The type parameter lets the same checks run on BannerWapActivity.
	 */
	private MedicinalWapActivity start(Class<? extends MedicinalWapActivity> type, boolean canShare) {
		TestSupport.signIn("7");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", PAGE)
				.putExtra("name", "药品商城").putExtra("headImage", "http://api.example/p.png")
				.putExtra("canShare", canShare);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static WebView web(MedicinalWapActivity a) {
		return (WebView) a.findViewById(R.id.sel_case_wap);
	}

	private static WebViewClient client(MedicinalWapActivity a) {
		return shadowOf(web(a)).getWebViewClient();
	}

	private static MedicinalWapActivity.Contact contact(MedicinalWapActivity a) {
		// The object the activity registered under the JavaScript name contact; tests call its
		// methods as the page's script would.
		return (MedicinalWapActivity.Contact) shadowOf(web(a)).getJavascriptInterface("contact");
	}

	private static String title(MedicinalWapActivity a) {
		return ((TextView) a.findViewById(R.id.title_name)).getText().toString();
	}

	/**
	 * True sends a back key-down through dispatchKeyEvent; false clicks the title bar's back
	 * image. The looping tests cover both back paths this way.
	 */
	private static void back(MedicinalWapActivity a, boolean key) {
		if (key) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			a.findViewById(R.id.back_image).performClick();
		}
	}

	@Test
	public void loadsTheUrlAndShowsTheTitle() {
		MedicinalWapActivity a = start(BannerWapActivity.class, false);
		assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());
		assertEquals("药品商城", title(a));
		assertEquals(View.GONE, a.findViewById(R.id.right_image).getVisibility());

		// The progress bar shows between page start and finish. On finish, the title bar takes the
		// WebView's title instead of the intent's name.
		client(a).onPageStarted(web(a), PAGE, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar).getVisibility());
		client(a).onPageFinished(web(a), PAGE);
		assertEquals(web(a).getTitle(), title(a));
		assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

		// A received load error must bring up an alert dialog.
		client(a).onReceivedError(web(a), -2, "down", PAGE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void shareOpensTheSharePop() {
		MedicinalWapActivity a = start(MedicinalWapActivity.class, true);
		View share = a.findViewById(R.id.right_image);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// SharePop is a PopupWindow, so it is found as the application shadow's latest popup, not
		// through the activity.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop instanceof SharePop && pop.isShowing());
		View content = pop.getContentView();
		assertEquals("药品商城", ((TextView) content.findViewById(R.id.share_title)).getText().toString());
		content.findViewById(R.id.share_send).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The send goes through a chooser, so the SEND intent is unwrapped from EXTRA_INTENT. Its
		// text is the name, a space, then the page URL.
		assertEquals("药品商城 " + PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(pop.isShowing());
	}

	@Test
	public void offlineShowsTheNetworkDialogAndPaysNothing() {
		// Offline from the start, no URL is loaded and the network dialog shows instead.
		TestSupport.offline();
		MedicinalWapActivity a = start(MedicinalWapActivity.class, false);
		assertNull(shadowOf(web(a)).getLastLoadedUrl());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Resetting here means the next non-null dialog must come from the in-page link, not from
		// startup.
		ShadowAlertDialog.reset();
		// The link is taken over (true), so the WebView does not follow it either, and nothing is
		// loaded.
		assertTrue(client(a).shouldOverrideUrlLoading(web(a), PAGE + "/list"));
		assertNull(shadowOf(web(a)).getLastLoadedUrl());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		String failed = a.getString(R.string.connect_failuer_toast);
		client(a).onPageStarted(web(a), PAGE, null);
		contact(a).kzwxpay("sn1", "0.29", "http://notify");
		// The counts 1 then 2 show exactly one connect-failure toast per offline bridge call.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		contact(a).kzalipay("sn1", "0.29", "http://notify");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFromThePayPageLoadsTheOrdersAndClosesOnThem() {
		// Runs once with the back key and once with the back image, each on a fresh activity.
		for (boolean key : new boolean[] {true, false}) {
			MedicinalWapActivity a = start(MedicinalWapActivity.class, false);
			String pay = "http://appapi.medshop.example/yaopin/orderpay?sn=1";
			// The pay link is taken over and loaded by the activity itself.
			assertTrue(client(a).shouldOverrideUrlLoading(web(a), pay));
			assertEquals(pay, shadowOf(web(a)).getLastLoadedUrl());
			// Back from the pay page does not step back in history. It loads the order list for
			// uid 7 and keeps the activity open.
			back(a, key);
			assertEquals(ORDERS, shadowOf(web(a)).getLastLoadedUrl());
			assertFalse(a.isFinishing());
			// Once the order list reports finished, the next back closes the activity.
			client(a).onPageFinished(web(a), ORDERS);
			back(a, key);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void backElsewhereGoesBackInThePageThenCloses() {
		for (boolean key : new boolean[] {true, false}) {
			MedicinalWapActivity a = start(MedicinalWapActivity.class, false);
			// Two history entries give the WebView somewhere to go back to, so the first back is
			// one goBack, counted by the shadow.
			shadowOf(web(a)).pushEntryToHistory(PAGE);
			shadowOf(web(a)).pushEntryToHistory(PAGE + "/item");
			client(a).onPageFinished(web(a), PAGE + "/item");
			back(a, key);
			assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
			assertFalse(a.isFinishing());
			shadowOf(web(a)).getWebChromeClient().onReceivedTitle(web(a), "首页");
			assertEquals("首页", title(a));
			boolean[] confirmed = {false}; // the page's alert is taken and its script goes on
			assertTrue(shadowOf(web(a)).getWebChromeClient().onJsAlert(web(a), PAGE, "ok",
					new JsResult(result -> confirmed[0] = result.getResult())));
			assertTrue(confirmed[0]);
			// With no step left to go back, back finishes the activity.
			back(a, key);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void alipayPaidShowsSuccessAndLoadsTheOrders() {
		MedicinalWapActivity a = start(MedicinalWapActivity.class, false);
		client(a).onPageStarted(web(a), PAGE, null);
		contact(a).kzalipay("sn1", "0.29", "http://notify");
		// The payment result arrives asynchronously, so the test waits for the failure toast. A
		// failed payment leaves the page on PAGE.
		TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());

		// After setPaidForTest(true), the next payment must succeed. It shows the success toast
		// and loads ORDERS with a fragment appended.
		PayTask.setPaidForTest(true);
		contact(a).kzalipay("sn2", "0.29", "http://notify");
		TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ORDERS + "#mp.weixin.qq.com", shadowOf(web(a)).getLastLoadedUrl());
	}

	@Test
	public void wechatPaysOnlyWhereInstalled() {
		MedicinalWapActivity a = start(MedicinalWapActivity.class, false);
		client(a).onPageStarted(web(a), PAGE, null);
		contact(a).kzwxpay("sn1", "0.29", "http://notify");
		// Without the com.tencent.mm package the kzwxpay bridge starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());

		// With WeChat installed: the pay link says so, and the order goes to WeChat in fen.
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		// The package is installed with an activity answering MAIN in the LAUNCHER category, so a
		// launch lookup for com.tencent.mm can resolve.
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		pm.installPackage(wx);
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, main);
		String pay = "http://appapi.medshop.example/yaopin/orderpay?sn=1";
		client(a).shouldOverrideUrlLoading(web(a), pay);
		// With the package present, the pay link gets havewx=1 appended as an extra query
		// parameter.
		assertEquals(pay + "&havewx=1", shadowOf(web(a)).getLastLoadedUrl());
		contact(a).kzwxpay("sn1", "0.29", "http://notify");
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		assertEquals("sn1", sent.getStringExtra("out_trade_no"));
		// The amount 0.29 becomes total_fee 29 (0.29 × 100), passed as a string.
		assertEquals("29", sent.getStringExtra("total_fee"));

		// a page from another site gets no payment
		client(a).onPageStarted(web(a), "http://elsewhere.example/pay", null);
		// The bridge goes by the page last reported to onPageStarted, so after a foreign page
		// start the same call starts nothing.
		contact(a).kzwxpay("sn2", "0.29", "http://notify");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void callPhoneShowsTheNumberAndCallsOnConfirm() {
		MedicinalWapActivity a = start(MedicinalWapActivity.class, false);
		client(a).onPageStarted(web(a), PAGE, null);
		// The call bridge shows a CallPhoneDialog with the number. Confirm dismisses it and starts
		// ACTION_CALL on a tel: URI.
		contact(a).kzcallphone("4001234567");
		CallPhoneDialog dialog = (CallPhoneDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("4001234567", ((TextView) dialog.findViewById(R.id.call_phone_number)).getText().toString());
		dialog.findViewById(R.id.call_phone_confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4001234567"), call.getData());

		contact(a).kzcallphone("4001234567");
		// Cancel dismisses the dialog without starting any activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.call_phone_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		// a page from another site gets no call
		client(a).onPageStarted(web(a), "http://elsewhere.example/call", null);
		// From a foreign page no new dialog appears, so the latest dialog is still the cancelled
		// one, which is not showing.
		contact(a).kzcallphone("4001234567");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
