package com.weltelix.kangzhiuser.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltelix.kangzhiuser.network.IsHaveNetWork;

public class Utils {

	public static boolean isNetworkConnected(Context context) {
		return IsHaveNetWork.isNetworkConnected(context);
	}

	/**
	 * Shows the picture at url, or defaultRes while it loads, when it fails and when url is empty.
	 */
	public static void loadImage(ImageView imageView, String url, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.getOptionDrawable(defaultRes));
	}
}
