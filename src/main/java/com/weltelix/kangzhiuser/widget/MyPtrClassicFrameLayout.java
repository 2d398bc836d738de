/*
 * A PtrClassicFrameLayout pull-to-refresh container with no behaviour of its own. It can be
 * inflated from XML through its two-argument constructor.
 */
package com.weltelix.kangzhiuser.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
