package com.weltelix.kangzhiuser.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes on at most one click per interval, so a double tap opens one screen.
 */
public class SlowOnClickListener implements View.OnClickListener {

	private final View.OnClickListener listener;
	private final long interval;
	private long lastClick;

	public SlowOnClickListener(View.OnClickListener listener, long interval) {
		this.listener = listener;
		this.interval = interval;
		this.lastClick = -interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (now - lastClick >= interval) {
			lastClick = now;
			listener.onClick(v);
		}
	}
}
