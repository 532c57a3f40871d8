/*
 * Asks the version endpoint for the latest release and parses it into an UpdateEntity. When the
 * installed version name differs from the server's and the download link starts with http or
 * https, resultCallback gets true with the version at index 0 and the link at index 1. Start and
 * error events are ignored, so nothing is reported when the request fails or no update applies.
 */
package com.torlezo.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.torlezo.callback.ResultCallback;
import com.torlezo.entity.UpdateEntity;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

/**
 * 描述 版本更新检查类
 */

public class UpdateChecker {
    public static void checkUpdate(final FragmentActivity activity, final ResultCallback<String[]> resultCallback) {
        HttpRequestManager.getInstance().builder(activity)
                .url("https://api.example/mainpage/main/version")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String message, String response) {
                        UpdateEntity updateEntity = GsonUtils.fromJson(response, UpdateEntity.class);
                        String currentVersionName = getVersionName(activity);
                        // The versions are compared for equality only; an unreadable local name is
                        // empty, so any server value then differs.
                        if (!currentVersionName.equals(updateEntity.getSys_app_())
                                && (updateEntity.getSys_app_download().startsWith("https://")
                                || updateEntity.getSys_app_download().startsWith("http://"))) {
                            if (resultCallback != null) {
                                String[] content = new String[2];
                                content[0] = updateEntity.getSys_app_();
                                content[1] = updateEntity.getSys_app_download();
                                resultCallback.onResult(true, content);
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String response) {
                    }
                })
                .execute(true);
    }

    /**
     * 获取当前版本名称
     *
     * @param context
     * @return
     */
    private static String getVersionName(Context context) {
        // Empty stays the result when the package lookup fails.
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
