/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur and returns the same bitmap object.
 */
package com.torlezo.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/**
 * 描述:背景模糊处理工具类
 */

public class BlurHelper {
    /**
     * 图像模糊处理
     *
     * @param context
     * @param blurRadius
     * @return
     */
    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, int blurRadius) {
        RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        // The intrinsic works on U8_4 elements, so the bitmap must hold four 8-bit channels, such
        // as ARGB_8888.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // setRadius accepts values above 0 up to 25; other radii make it throw.
        script.setRadius(blurRadius);
        script.forEach(output);
        // Copying back overwrites sentBitmap, so a caller that needs the original must pass in a
        // copy.
        output.copyTo(sentBitmap);
        rs.destroy();
        return sentBitmap;
    }
}
