package com.weltelix.kangzhiuser.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weltelix.kangzhiuser.R;

public class DisplayOptions {

	/** A person's picture, with the default photo while it loads or fails. */
	public static DisplayImageOptions getOption() {
		return getOptionDrawable(R.drawable.mormal_photo0);
	}

	/** A picture with nothing shown until it is loaded. */
	public static DisplayImageOptions getOptionNoImage() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getOptionDrawable(int res) {
		return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
				.showImageOnFail(res).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
