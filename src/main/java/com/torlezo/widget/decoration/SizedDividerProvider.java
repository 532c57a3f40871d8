/*
 * Supplies a bottom divider of fixed width and color for every position, building a new spec on
 * each call; the right divider stays null, as inherited from NoDividerProvider.
 */
package com.torlezo.widget.decoration;

public class SizedDividerProvider extends DividerDecoration.NoDividerProvider {
    private int width;
    private int color;

    public SizedDividerProvider(int width, int color) {
        this.width = width;
        this.color = color;
    }

    @Override
    public DividerSpec getBottomDivider(int position) {
        DividerSpec.DividerSpecBuilder builder = new DividerSpec.DividerSpecBuilder();
        return builder.setWidth(width)
                .setColor(color)
                .build();
    }
}
