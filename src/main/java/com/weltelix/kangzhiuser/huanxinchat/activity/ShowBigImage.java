/*
 * Displays the image at the remotepath extra in one ImageView, loaded by the shared ImageLoader
 * with the no-image display options, and closes when tapped.
 */
package com.weltelix.kangzhiuser.huanxinchat.activity;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.utils.DisplayOptions;

/**
 * Shows the picture at extra remotepath full size; tapping it closes.
 */
public class ShowBigImage extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_show_big_image);
        ImageView image = (ImageView) findViewById(R.id.big_image);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("remotepath"), image,
                DisplayOptions.getOptionNoImage());
        // Loading is asynchronous, so a tap closes the screen even before the picture arrives.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
