/*
 * Radio button used as a bottom tab. The shorter constructors pass the platform radioButtonStyle
 * as the default style, so items get radio button styling unless it is overridden.
 */
package com.torlezo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class BottomNavigationBarItem extends AppCompatRadioButton {

    public BottomNavigationBarItem(Context context) {
        this(context, null);
    }

    public BottomNavigationBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public BottomNavigationBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
