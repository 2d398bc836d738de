package com.weltelix.kangzhiuser.homepage.adapter;

import android.content.Context;

/**
 * The same rows over a category's articles (HealthListModel.Body).
 */
public class TheSkinAdapter extends TheLatestAdapter {

    public TheSkinAdapter(Context context) {
        super(context);
    }
}
