/*
 * Plain holder of two strings, sys_app_ and sys_app_download, exposed through getters and setters.
 * It does not implement Parcelable.
 */
package com.torlezo.entity;

public class UpdateEntity {

    private String sys_app_;

    private String sys_app_download;

    public String getSys_app_() {
        return sys_app_;
    }

    public void setSys_app_(String sys_app_) {
        this.sys_app_ = sys_app_;
    }

    public String getSys_app_download() {
        return sys_app_download;
    }

    public void setSys_app_download(String sys_app_download) {
        this.sys_app_download = sys_app_download;
    }
}
