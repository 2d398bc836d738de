package com.weltelix.kangzhiuser;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's clock stands still while the main looper runs, so a timed scroll (the pull-to-refresh
 * header's) would post itself for ever: here every scroll ends at once, at its end position.
 */
@Implements(Scroller.class)
public class InstantScroller {

	@RealObject
	private Scroller scroller;

	@Implementation
	protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
		reflector(ScrollerReflector.class, scroller).startScroll(startX, startY, dx, dy, 0);
	}

	@ForType(Scroller.class)
	interface ScrollerReflector {
		@Direct
		void startScroll(int startX, int startY, int dx, int dy, int duration);
	}
}
