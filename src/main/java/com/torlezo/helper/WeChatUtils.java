/*
 * Bridges the app to the WeChat Open SDK for payment and web-page sharing. Each public method
 * creates its own IWXAPI, fills one SDK request object and passes it to sendReq. The two share
 * methods differ only in the target scene, and both use the thumbnail and transaction-id helpers
 * below. No state is kept between calls, so no call order is required.
 */
package com.torlezo.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torlezo.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUtils {

    /**
     * Expects a JSON object with the keys appid, partnerid, prepayid, package, noncestr, timestamp
     * and sign. optString turns any missing key into an empty field instead of failing. Only
     * malformed JSON throws; the exception is printed and the request is not sent.
     */
    public static void pay(Context context, String prepayInfoJson) {
        try {
            JSONObject payInfo = new JSONObject(prepayInfoJson);
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            PayReq payRequest = new PayReq();    //创建一个PayReq对象
            payRequest.appId = payInfo.optString("appid");
            payRequest.partnerId = payInfo.optString("partnerid");
            payRequest.prepayId = payInfo.optString("prepayid");
            payRequest.packageValue = payInfo.optString("package");
            payRequest.nonceStr = payInfo.optString("noncestr");
            payRequest.timeStamp = payInfo.optString("timestamp");
            payRequest.sign = payInfo.optString("sign");
            wxApi.sendReq(payRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void shareToSession(Context context, String url, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The launcher icon is scaled to a 150 by 150 thumbnail. The full-size decode is recycled
        // at once because only the scaled copy is sent.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = toPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the page to a chat; shareToTimeline is identical except that it
        // uses WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareToTimeline(Context context, String url, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = toPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG and recycles it if asked. Recycling right after compress is safe
     * because the bytes are already in the stream. The quality value has no effect, since PNG is
     * lossless.
     */
    private static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (recycle) bitmap.recycle();
        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a request id from the type plus the current millisecond count, so "webpage" at 123 ms
     * gives "webpage123". A null type yields the digits alone.
     */
    private static String createTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
