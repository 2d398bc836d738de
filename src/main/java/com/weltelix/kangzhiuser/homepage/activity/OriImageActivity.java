/*
 * Full-screen pager over the picture URLs in the url extra, opened at the position extra (0 by
 * default). Each page is a new ImageView filled by the shared ImageLoader; instantiateItem adds it
 * to the pager and destroyItem removes it. isViewFromObject matches by identity because
 * instantiateItem returns the view itself.
 */
package com.weltelix.kangzhiuser.homepage.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * Pages through the pictures of extra url (full URLs), opened at extra position.
 */
public class OriImageActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ori_image);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("url");
        ViewPager pager = (ViewPager) findViewById(R.id.ori_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are not reused; ViewPager destroys pages that move out of its offscreen
                // range and builds them again later.
                ImageView image = new ImageView(OriImageActivity.this);
                ImageLoader.getInstance().displayImage(urls.get(position), image,
                        DisplayOptions.getOptionNoImage());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter because the pager needs its page count before it can move to
        // a page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
