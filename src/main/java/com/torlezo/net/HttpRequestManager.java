/*
 * Entry point for network calls. builder(context) returns a Builder that shares the singleton's
 * task map; the caller sets url, params, files and callback on it. execute(isPost) then starts a
 * form request through ApiRequestTask, or upload() starts a multipart one through
 * MultipartUploadTask. Both methods first check the context and the network, report a lost network
 * through callback.onError, and then start the task and record it in the map.
 */
package com.torlezo.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.torlezo.R;
import com.torlezo.helper.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton holding started tasks, keyed by tag or task hash code; finished ones are
 * dropped when the next task is stored.
 */
public class HttpRequestManager {
    private static HttpRequestManager instance;
    private SparseArray<AsyncTask> tasks = new SparseArray<>();

    /**
     * The class lock makes the instance get created once, even when several threads call this at
     * the same time.
     */
    public static HttpRequestManager getInstance() {
        synchronized (HttpRequestManager.class) {
            if (instance == null) {
                instance = new HttpRequestManager();
            }
        }
        return instance;
    }

    private HttpRequestManager() {

    }

    public static final class Builder {
        private Context context;
        private String url;
        private Map<String, Object> params;
        private HashMap<String, Object> headers;//请求头信息
        private HashMap<String, File> files;
        private ResponseCallback callback;
        /**
         * A negative tag, the default -1, means the task's hash code is used as its map key.
         */
        private int tag = -1;
        private SparseArray<AsyncTask> tasks;

        private Builder(Context context, SparseArray<AsyncTask> tasks) {
            this.context = context;
            this.tasks = tasks;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder files(HashMap<String, File> files){
            this.files = files;
            return this;
        }

        public Builder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Must run on the main thread, as AsyncTask.execute requires; isPost chooses POST or GET.
         * With a null context nothing happens and the callback hears nothing. Without a network,
         * onError(-1, ...) runs at once, with no onStart and no task.
         */
        public void execute(boolean isPost) {
            if (context == null)
                return;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (callback != null) {
                    callback.onError(-1, context.getString(R.string.network_lost));
                }
                return;
            }
            AsyncTask<String, Integer, String> task = new ApiRequestTask(context, url, params, headers, isPost, callback).execute();
            // A non-negative tag replaces any task already stored under the same key; the replaced
            // task keeps running.
            int key = tag < 0 ? task.hashCode() : tag;
            dropFinishedTasks();
            tasks.put(key, task);
        }

        public void upload(){
            if (context == null)
                return;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (callback != null) {
                    callback.onError(-1, context.getString(R.string.network_lost));
                }
                return;
            }
            // Unlike execute, upload does not use tag and keys the task by its hash code.
            AsyncTask<String,Integer,String> task = new MultipartUploadTask(context, url, params, headers, files, callback).execute();
            dropFinishedTasks();
            tasks.put(task.hashCode(), task);
        }

        /**
         * Drops the finished tasks, so the map does not keep their callbacks, nor the screens those
         * hold, for the app's lifetime.
         */
        private void dropFinishedTasks() {
            // Walks backwards because removeAt shifts later entries down. Going down, a removal
            // only moves entries that have already been checked.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.valueAt(i).getStatus() == AsyncTask.Status.FINISHED) {
                    tasks.removeAt(i);
                }
            }
        }
    }

    /**
     * Each call returns a new Builder, but all of them store tasks in this one shared map.
     */
    public Builder builder(Context context) {
        return new Builder(context, tasks);
    }
}
