/*
 * Runs one form request off the main thread and reports its outcome to a ResponseCallback on the
 * main thread. doInBackground passes the url, params and headers given to the constructor to
 * HttpHelper.request as POST or GET; the arguments given to execute play no part. onPostExecute
 * hands the response text to handleResponse, which parses the JSON body's error, message and data
 * fields and maps them onto the callback. The Activity is held through a WeakReference and checked
 * before any callback runs.
 */
package com.torlezo.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torlezo.R;
import com.torlezo.helper.AnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestTask extends AsyncTask<String, Integer, String> {
    private WeakReference<Activity> activityRef;
    private String url;
    private Map<String, Object> params;
    private HashMap<String, Object> headers;
    private boolean isPost;
    private ResponseCallback callback;

    public ApiRequestTask(Context context, String url, Map<String, Object> params
            , HashMap<String, Object> headers, boolean isPost, ResponseCallback callback) {
        // context must be an Activity; the cast throws ClassCastException for any other Context,
        // such as an application context.
        activityRef = new WeakReference<>((Activity) context);
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.isPost = isPost;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return request(params);
    }

    protected String request(String... params) {
        if (isCancelled())
            return null;
        HttpHelper.HttpMethod method = this.isPost ? HttpHelper.HttpMethod.POST : HttpHelper.HttpMethod.GET;
        return HttpHelper.request(method, url, this.params, headers);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResponse(s);
    }

    protected void handleResponse(String result) {
        // No callback is made when the Activity has been collected or is finishing, or when no
        // callback was given.
        if (activityRef.get() == null || activityRef.get().isFinishing() || callback == null)
            return;
        if (isCancelled())
            return;
        // onStart runs only here, after the request has finished, and is followed by exactly one
        // of onSuccess or onError.
        callback.onStart();
        if (!TextUtils.isEmpty(result)) {
            try {
                AnalyticsUtils.logEvent("httpResult---->", result);
                JSONObject json = new JSONObject(result);
                // optInt gives 0 when the field is missing or not numeric, so such a body goes to
                // onError with code 0. HttpHelper fills this field itself for HTTP errors, so a
                // 404 status arrives as error 404.
                int error = json.optInt("error");
                String message = json.optString("message");
                String data = json.optString("data");
                // These are values of the body's error field, not HTTP statuses, because
                // HttpHelper returns the raw body only for HTTP 200.
                if (error == 200 || error == 201 || error == 202) {
                    callback.onSuccess(message, data);
                } else {
                    callback.onError(error, message);
                }
            } catch (JSONException e) {
                // Text that is not JSON reports code -1 with the parser's message.
                callback.onError(-1, e.getMessage());
                e.printStackTrace();
            }
        } else {
            // HttpHelper returns null after any exception, and that null lands here as code -1.
            callback.onError(-1, activityRef.get().getString(R.string.request_failed));
        }
    }
}
