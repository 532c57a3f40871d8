/*
 * Holds the width, color and start and end insets of one divider, built through a fluent builder
 * whose setters return the builder and whose build copies each field into a new spec.
 */
package com.torlezo.widget.decoration;

import android.support.annotation.ColorInt;

public class DividerSpec {
    public int width;
    @ColorInt
    public int color;
    public int startInset;
    public int endInset;

    /**
     * Private, so specs are created only through DividerSpecBuilder.
     */
    private DividerSpec() {
    }

    public static class DividerSpecBuilder {
        private int color;
        private int width;
        private int startInset;
        private int endInset;

        public DividerSpecBuilder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public DividerSpecBuilder setWidth(int width) {
            this.width = width;
            return this;

        }

        public DividerSpec build() {
            DividerSpec dividerSpec = new DividerSpec();
            dividerSpec.width = width;
            dividerSpec.color = color;
            dividerSpec.startInset = startInset;
            dividerSpec.endInset = endInset;
            return dividerSpec;
        }
    }
}
