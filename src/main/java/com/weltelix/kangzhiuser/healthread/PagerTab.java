/*
 * Tab strip bound to a ViewPager. setViewPager builds one clickable TextView per adapter page
 * title inside an inner LinearLayout; each click selects its page. It also registers the strip as
 * the pager's page-change listener. onPageSelected colours the selected tab orange and the rest
 * dark grey, then scrolls to centre the selected tab. Call setViewPager after the pager has its
 * adapter.
 */
package com.weltelix.kangzhiuser.healthread;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip with one tab per page title of a ViewPager; the selected tab is orange.
 */
public class PagerTab extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private LinearLayout strip;
    private ViewPager pager;

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Removing first keeps a repeated call from registering this listener twice.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        // Old tabs are cleared so that a second call does not append duplicates.
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Weight 1 together with fillViewport lets a few tabs share the full width, while many
            // tabs still scroll.
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the pager's current page at once, since no page change has been reported yet.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? 0xFFFF7F00 : 0xFF333333);
        }
        View selected = strip.getChildAt(position);
        if (selected != null) {
            // Centres the tab. For example, a 100px tab at left 500 in a 300px strip scrolls to
            // 500 - (300 - 100) / 2 = 400.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
