/*
 * Shows the about screen: a fixed title, a back icon that finishes the activity, and the app
 * version, read from PackageManager for this package and shown as "V." followed by versionName.
 */
package com.torlezo.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torlezo.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("关于我们");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A failed lookup is caught and its stack trace printed, so tvVersion keeps whatever text
        // the layout gives it and the screen still opens.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tvVersion.setText(String.format("%s%s", "V.", version));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
