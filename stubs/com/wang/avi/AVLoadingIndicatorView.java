// Stand-in for com.wang.avi AVLoadingIndicatorView 2.1.3 (not served by any registry): the platform indeterminate spinner with show()/hide().
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Attributes the library reads, such as indicatorName, are ignored here.
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
