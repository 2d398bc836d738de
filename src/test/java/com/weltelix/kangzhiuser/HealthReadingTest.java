/*
 * Robolectric tests for the health reading screens. HealthReadingActivity turns the article
 * categories into tabs over pages of article lists, and each list pages with pull-to-refresh and
 * load-more. The helpers read the list, its rows and its footer, and they replay slow drags and
 * fake clock time on the main looper so that refresh and load-more start as a user would start
 * them. TestSupport prepares the backend, or takes it offline or down, before each scenario.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.healthread.HealthReadingActivity;
import com.weltelix.kangzhiuser.healthread.TheLatestFragment;
import com.weltelix.kangzhiuser.healthread.TheSkinFragment;
import com.weltelix.kangzhiuser.homepage.activity.BannerWapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthReadingTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/**
	 * Every list fragment here uses the same list id, so one helper serves all of them.
	 */
	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.latset_listview);
	}

	static int rows(Fragment f) {
		// Counts article rows only, because the load-more footer is a footer view and is
		// subtracted.
		return list(f).getCount() - list(f).getFooterViewsCount();
	}

	static View footer(Fragment f) {
		// Climbs two parents from the footer's text to the footer view whose visibility the tests
		// check.
		return (View) list(f).findViewById(R.id.cube_views_load_more_default_footer_text_view).getParent().getParent();
	}

	/** The load-more footer says everything is loaded. */
	static boolean ended(Fragment f) {
		TextView text = (TextView) list(f).findViewById(R.id.cube_views_load_more_default_footer_text_view);
		// A visible footer is not enough on its own; its text must also be the library's no-more
		// string.
		return footer(f).getVisibility() == View.VISIBLE
				&& text.getText().toString().equals(f.getString(R.string.cube_views_load_more_loaded_no_more));
	}

	static void idle(long ms) {
		// Runs main-looper tasks that fall due within ms of fake time, so delayed refreshes and
		// header animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger drag from y to y + dy over the view, slow enough not to fling. */
	static void drag(View v, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 100 ms apart keep the speed low; for example, a dy of -3000 moves 300 px
			// per step.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, y + dy, 0));
		idle(1500);
	}

	/** The latest list: 10, scrolled to the end 13 and ended, pulled down 10 again from 0. */
	static void pageThrough(Fragment f) {
		idle(1500); // the first load is the list's own refresh, 200 ms after it is built
		TestSupport.waitFor(() -> rows(f) == 10);
		assertTrue(!ended(f));
		// Dragging up 3000 px from y 300 reaches the list's bottom, which asks for the next page.
		drag(list(f), 300, -3000);
		TestSupport.waitFor(() -> rows(f) == 13 && ended(f));
		// The list goes back to the top first, since a pull down refreshes only when the list is
		// at its start.
		list(f).setSelection(0);
		idle(100);
		drag(f.getView(), 10, 500);
		// The refresh replaces the 13 rows with the first page of 10 and clears the ended state.
		TestSupport.waitFor(() -> rows(f) == 10 && !ended(f));
	}

	static Intent clickRow(Fragment f, int row) {
		shadowOf(list(f)).performItemClick(row);
		Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
		// Every article row in these lists opens BannerWapActivity.
		assertEquals(BannerWapActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void categoriesBecomeTabsOfPagedArticleLists() {
		HealthReadingActivity activity = Robolectric.setupActivity(HealthReadingActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The pager's fragments appear only once the categories arrive; three are expected, with
		// the latest list first.
		TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments() != null
				&& activity.getSupportFragmentManager().getFragments().size() == 3);
		List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("防晒", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertTrue(pages.get(0) instanceof TheLatestFragment);
		assertEquals("2", ((TheSkinFragment) pages.get(1)).getArguments().getString("id"));
		pageThrough(pages.get(0));
		// Category pages load on their own: page 1 ends after 4 rows, and page 2 also holds 4.
		TestSupport.waitFor(() -> rows(pages.get(1)) == 4 && ended(pages.get(1)) && rows(pages.get(2)) == 4);
		// Row 9 is the tenth article; its url, picture, non-empty name and share flag travel in
		// the intent.
		Intent intent = clickRow(pages.get(0), 9);
		assertEquals("http://appapi.health.example/kzwap/article?id=10", intent.getStringExtra("url"));
		assertEquals("http://api.example/uploads/art10.png", intent.getStringExtra("headImage"));
		assertTrue(intent.getStringExtra("name").length() > 0);
		assertTrue(intent.getBooleanExtra("canShare", false));

		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		// The name passed on must equal the title shown in that row.
		assertEquals(((TextView) list(pages.get(2)).getChildAt(0).findViewById(R.id.article_title)).getText(),
				clickRow(pages.get(2), 0).getStringExtra("name"));
	}

	@Test
	public void offlineShowsTheToastAndNoPages() {
		// With no network, the activity shows the connection-failure toast and never sets a pager
		// adapter.
		TestSupport.offline();
		HealthReadingActivity activity = Robolectric.setupActivity(HealthReadingActivity.class);
		TestSupport.waitFor(() -> true);
		assertEquals(activity.getString(R.string.connect_failuer_toast), ShadowToast.getTextOfLatestToast());
		assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
	}

	@Test
	public void failedLoadsCloseTheDialogAndTheSpinners() {
		// With the backend down, the loading dialog must still close and no pages are built.
		TestSupport.down(true);
		HealthReadingActivity activity = Robolectric.setupActivity(HealthReadingActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !dialog.isShowing());
		assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());

		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		Fragment[] latest = {TheLatestFragment.getInstance(),
				com.weltelix.kangzhiuser.homepage.fragment.TheLatestFragment.getInstance()};
		// Both packages have their own latest and category fragments, so each of the four is
		// checked in a plain host.
		for (Fragment f : new Fragment[] {latest[0], latest[1], TheSkinFragment.getInstance("2"),
				com.weltelix.kangzhiuser.homepage.fragment.TheSkinFragment.getInstance("1")}) {
			TestSupport.down(true);
			host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
			PtrFrameLayout header = (PtrFrameLayout) f.getView().findViewById(R.id.ptr_scroll_content);
			idle(1500); // the first load fails: the refresh header closes (after its least loading time)
			// Idling inside the condition lets the header's delayed close run between checks.
			TestSupport.waitFor(() -> {
				idle(100);
				return !header.isRefreshing();
			});
		}
		for (Fragment f : latest) { // a failed next page ends the loading, and the next try loads
			TestSupport.down(false);
			host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
			idle(1500);
			TestSupport.waitFor(() -> rows(f) == 10);
			TestSupport.down(true);
			drag(list(f), 300, -3000);
			// A failed page leaves the footer invisible instead of showing the ended text.
			TestSupport.waitFor(() -> footer(f).getVisibility() == View.INVISIBLE);
			TestSupport.down(false);
			drag(list(f), 300, -3000);
			// The retry adds the last 3 rows, and the list then ends at 13.
			TestSupport.waitFor(() -> rows(f) == 13 && ended(f));
		}
	}

	@Test
	public void homeListsComeFromTheirOwnHost() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		Fragment latest = com.weltelix.kangzhiuser.homepage.fragment.TheLatestFragment.getInstance();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, latest).commitNow();
		pageThrough(latest);
		assertEquals("http://appapi.health.example/kzwap/article?id=1", clickRow(latest, 0).getStringExtra("url"));

		Fragment skin = com.weltelix.kangzhiuser.homepage.fragment.TheSkinFragment.getInstance("1");
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, skin).commitNow();
		idle(1500);
		// Home category "1" holds 5 articles and ends after its first page.
		TestSupport.waitFor(() -> rows(skin) == 5 && ended(skin));
	}
}
