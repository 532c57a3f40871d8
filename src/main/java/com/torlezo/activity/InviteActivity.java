/*
 * Shows the user's invite code and a QR code for an invite link built from it. onCreate builds the
 * link and asks ImageLoader to fetch the QR image asynchronously. The Handler created there
 * delivers the result to handleMessage, which decodes it and only then offers sharing of the same
 * link. onDestroy drops pending messages so none reaches a destroyed screen.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.glide.ImageLoader;
import com.torlezo.widget.dialog.ShareDialog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InviteActivity extends BaseActivity implements Handler.Callback {

  @BindView(R.id.iv_qr_code) ImageView ivQrCode;
  @BindView(R.id.tv_invite_code) TextView tvInviteCode;

  private Handler handler;
  private String inviteUrl;

  public static void start(Context context, String invite_code) {
    context.startActivity(new Intent(context, InviteActivity.class)
        .putExtra("invite_code", invite_code));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_invite;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setNavTitle("邀请好友");
    setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    showLoading();
    handler = new Handler(this);
    Map<String, Object> params = new HashMap<>(1);
    // The code from the extra is substituted into the link, which is both encoded into the QR
    // image and shared.
    inviteUrl = String.format(Locale.getDefault(), "https://shop.example/user/sign/activity-reg?code=%s",
        getIntent().getStringExtra("invite_code"));
    params.put("data", inviteUrl);
    // The QR code image stream is delivered back through handleMessage
    ImageLoader.requestStreamAsync(handler, "https://shop.example/tools/qrcode", params);
    tvInviteCode.setText(getIntent().getStringExtra("invite_code"));
  }

  @Override public boolean handleMessage(Message msg) {
    hideLoading();
    // Only what == 200 carries an image stream; any other result just ends the loading indicator
    // and leaves sharing unavailable.
    if (msg.what == 200) {
      InputStream inputStream = (InputStream) msg.obj;
      Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
      ivQrCode.setImageBitmap(bitmap);
      setRightText("分享", new View.OnClickListener() {
        @Override public void onClick(View view) {
          ShareDialog.newInstance(inviteUrl, getString(R.string.app_name), "指尖逛全城 好商品买优惠就上乐淘商城")
              .show(getSupportFragmentManager(), null);
        }
      });
    }
    // Returning false lets the Handler also run its own handleMessage.
    return false;
  }

  @Override protected void onDestroy() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    super.onDestroy();
  }
}
