/*
 * Application subclass that runs first in the process: it keeps itself in a static field for
 * global access, sets up the ZXing scanner display, and copies the saved user's token into
 * AppConstants.token when a user is stored.
 */
package com.torlezo;

import android.app.Application;

import com.torlezo.entity.UserEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class HPYHApplication extends Application{

    public static HPYHApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZXingLibrary.initDisplayOpinion(this);
        UserEntity currentUser = CommonUtils.getCurrentUser();
        if (currentUser != null) {
            AppConstants.token = currentUser.getToken();
        }
    }

    public static HPYHApplication getInstance(){
        return instance;
    }
}
