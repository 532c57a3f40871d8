/*
 * Static helpers that start Glide loads into ImageViews with fixed placeholders and
 * transformations, plus two background-thread fetches that report to a Handler: what 200 carries
 * the result in obj, and what 500 signals failure.
 */
package com.torlezo.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.Target;
import com.torlezo.R;
import com.torlezo.net.HttpHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class ImageLoader {

    public static void load(Context context, String url,ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_picture_error).into(imageView);
    }

    public static void loadListImage(Context context, String url,ImageView imageView) {
        // The list style query is appended, so this variant is requested and cached under a
        // different URL from both the plain image and the detail style.
        Glide.with(context).load(url + "?x-oss-process=style/list").placeholder(R.mipmap.placeholder_picture_error).into(imageView);
    }

    public static void loadDetailImage(Context context, String url,ImageView imageView) {
        Glide.with(context).load(url + "?x-oss-process=style/detail").placeholder(R.mipmap.placeholder_picture_error).into(imageView);
    }

    public static void loadHeadImage(Context context, String url,ImageView imageView) {
        // The head placeholder is used both while loading and on error, and the result is cropped
        // to a circle.
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_head).error(R.mipmap.placeholder_head).transform(new CircleCropTransformation(context)).into(imageView);
    }

    public static void loadResImage(Context context, int resId,ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadRoundedListImage(Context context, String url,ImageView imageView) {
        // Center-crop runs before rounding, so the corners are rounded on the cropped image at the
        // view's size; the radius is 4 dp.
        Glide.with(context).load(url + "?x-oss-process=style/list").placeholder(R.mipmap.placeholder_picture_error).transform(new CenterCrop(context), new RoundedCornersTransformation(context, 4f)).into(imageView);
    }

    public static void loadBitmapAsync(final Context context, final Handler handler, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until the bitmap is decoded, which is why the load runs on a
                    // new thread; the bitmap is full size because SIZE_ORIGINAL is requested for
                    // both dimensions.
                    Bitmap bitmap = Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failed or interrupted load, reaches the handler
                    // as the 500 message.
                    handler.sendEmptyMessage(500);
                }
            }
        }).start();
    }

    public static void requestStreamAsync(final Handler handler, final String url, final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // HttpHelper opens a GET request with the params; only an HTTP 200 response is
                    // passed on.
                    conn = HttpHelper.openConnection(HttpHelper.HttpMethod.GET, url, params, null);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        Message msg = new Message();
                        msg.what = 200;
                        // The connection is not disconnected on success because the stream must
                        // stay readable; reading and closing it falls to the handler side.
                        msg.obj = inputStream;
                        handler.sendMessage(msg);
                    } else {
                        conn.disconnect();
                        handler.sendEmptyMessage(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    handler.sendEmptyMessage(500);
                }
            }
        }).start();
    }
}
