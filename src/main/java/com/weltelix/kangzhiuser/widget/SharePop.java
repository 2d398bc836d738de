/*
 * Builds its content from pop_share on a white background, and both send and cancel close the
 * popup. The picture loads through Utils.loadImage, with none_pic shown while it loads, when it
 * fails, or when the address is empty.
 */
package com.weltelix.kangzhiuser.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.utils.Utils;

/**
 * Shows the page's picture and title and hands its title and address to the system share chooser.
 */
public class SharePop extends PopupWindow {

    public SharePop(final Activity activity, final String title, final String url, String image) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Without a background drawable, older platforms do not close the popup on an outside
        // touch.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.share_title)).setText(title);
        Utils.loadImage((ImageView) view.findViewById(R.id.share_image), image, R.drawable.none_pic);
        view.findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                // The text repeats the title ahead of the address, joined by one space, so the
                // text alone carries both.
                send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                // createChooser makes the system ask for the target app each time instead of using
                // a default.
                activity.startActivity(Intent.createChooser(send, "分享到"));
                dismiss();
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
