// Stand-in for PercentFrameLayout of zhy's percent-support-extends (com.zhy.android.percent.support),
// which no registry serves: own code. The app only inflates it and casts it; percent sizes are
// not applied, so it lays out as a plain FrameLayout.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
