/*
 * Runs one multipart upload off the main thread through HttpHelper.upload and reports the outcome
 * to a ResponseCallback on the main thread. The url, params, headers and files come from the
 * constructor; the arguments given to execute play no part. handleResponse parses the JSON reply
 * as ApiRequestTask does, but a different set of error values counts as success.
 */
package com.torlezo.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.torlezo.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartUploadTask extends AsyncTask<String, Integer, String> {
    private WeakReference<Activity> activityRef;
    private String url;
    private Map<String, Object> params;
    private Map<String, File> files;
    private Map<String, Object> headers;
    private ResponseCallback callback;

    public MultipartUploadTask(Context context, String url, Map<String, Object> params, Map<String, Object> headers, Map<String, File> files, ResponseCallback callback) {
        // context must be an Activity; any other Context makes the cast throw ClassCastException.
        activityRef = new WeakReference<>((Activity) context);
        this.url = url;
        this.params = params;
        this.files = files;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return request(params);
    }

    protected String request(String... params) {
        if (isCancelled())
            return null;
        return HttpHelper.upload(url, this.params, headers, files);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResponse(s);
    }

    protected void handleResponse(String result) {
        // Nothing is reported when the Activity is gone or finishing, or when no callback was
        // given.
        if (activityRef.get() == null || activityRef.get().isFinishing() || callback == null)
            return;
        if (isCancelled())
            return;
        callback.onStart();
        if (!TextUtils.isEmpty(result)) {
            try {
                Log.e("httpResult---->", result);

                JSONObject json = new JSONObject(result);
                int error = json.optInt("error");
                String message = json.optString("message");
                String data = json.optString("data");
                // Only error 0 or 200 counts as success. A body with no error field reads as 0 and
                // so succeeds here, while in ApiRequestTask 201 and 202 succeed and 0 does not.
                if (error == 0 || error == 200) {
                    callback.onSuccess(message, data);
                } else {
                    callback.onError(error, message);
                }
            } catch (JSONException e) {
                callback.onError(-1, e.getMessage());
                e.printStackTrace();
            }
        } else {
            // A null result from HttpHelper.upload, returned after any exception such as a missing
            // file, reaches this branch as code -1.
            callback.onError(-1, activityRef.get().getString(R.string.request_failed));
        }
    }
}
