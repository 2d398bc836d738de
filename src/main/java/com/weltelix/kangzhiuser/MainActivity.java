/*
 * Builds the launcher screen when BaseActivity's onCreate calls initView. A ViewPager shows the
 * two fragments from their getInstance factories, a PagerTab strip mirrors and switches those
 * pages, and the drawer container is filled with a new menu fragment.
 */
package com.weltelix.kangzhiuser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.healthread.PagerTab;
import com.weltelix.kangzhiuser.new_muns.fragment.MyLeftFragment2;
import com.weltelix.kangzhiuser.new_muns.fragment.WenZhengFragment;
import com.weltelix.kangzhiuser.service.NowServiceFragment;

/**
 * The start: the home page and the current services as two tabs, and the menu as a drawer.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		// pages and titles must keep the same length and order, because getItem and getPageTitle
		// index both arrays with the same position.
		final Fragment[] pages = {WenZhengFragment.getInstance(), NowServiceFragment.getInstance()};
		final String[] titles = {"首页", "当前服务"};
		ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		((PagerTab) findViewById(R.id.main_tabs)).setViewPager(pager);
		// replace, rather than add, drops any menu fragment restored into the drawer, so a
		// recreated activity does not stack two.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_drawer, new MyLeftFragment2()).commit();
	}
}
