package com.torlezo.widget.decoration;

import android.content.Context;

import com.torlezo.helper.DisplayUtils;

/**
 * Gives every position a bottom and a right divider, each sized by DisplayUtils.dp2px from the
 * matching value passed to the constructor.
 */
public class ResourceDividerProvider extends DividerDecoration.NoDividerProvider {
    private int bottomWidthDp;
    private int rightWidthDp;
    private Context context;

    public ResourceDividerProvider(Context context, int bottomWidthDp, int rightWidthDp) {
        this.context = context;
        this.bottomWidthDp = bottomWidthDp;
        this.rightWidthDp = rightWidthDp;
    }

    @Override
    public DividerSpec getBottomDivider(int position) {
        DividerSpec.DividerSpecBuilder builder = new DividerSpec.DividerSpecBuilder();
        // A new spec is built on each call, and its color is never set, so it stays 0.
        return builder.setWidth(DisplayUtils.dp2px(context, bottomWidthDp)).build();
    }

    @Override
    public DividerSpec getRightDivider(int position) {
        DividerSpec.DividerSpecBuilder builder = new DividerSpec.DividerSpecBuilder();
        return builder.setWidth(DisplayUtils.dp2px(context, rightWidthDp)).build();
    }


}
