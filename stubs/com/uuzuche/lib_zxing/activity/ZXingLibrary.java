// Stand-in for lib_zxing 1.0.9 ZXingLibrary (not served by any registry): start-up init.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    /**
     * The library stores the display metrics its scanner screen
     * sizes itself by; the stand-in scanner has no screen, so this does nothing.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
