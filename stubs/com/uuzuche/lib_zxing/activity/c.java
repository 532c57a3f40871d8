// Stand-in for lib_zxing 1.0.9 ZXingLibrary, obfuscated as c (not served by any registry): start-up init.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class c {
    public static DisplayMetrics displayMetrics;

    /**
     * ZXingLibrary.initDisplayOpinion: stores the display metrics the scanner screen sizes itself by.
     */
    public static void a(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
