/*
 * Lets the user change the nickname and the avatar, and keeps the user cached in preferences in
 * step with the server. Saving the nickname posts it, stores the updated user under "key_user" and
 * leaves the screen. Changing the avatar runs through a dialog, a permission request, the camera
 * or gallery, a 200×200 crop and an upload, and each step resumes in a callback. useCamera,
 * cropSourcePath and croppedPath carry state between those callbacks, so each must be set before
 * the callback that reads it.
 */
package com.torlezo.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.callback.PermissionCallback;
import com.torlezo.entity.UserEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ImagePicker;
import com.torlezo.helper.PermissionUtils;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.StorageUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.ClearEditText;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the nickname and avatar. It receives permission outcomes through PermissionCallback: onDenied
 * for denied, onGranted for all granted. It returns RESULT_OK to the calling fragment only if
 * something was saved.
 */
public class ProfileActivity extends BaseActivity implements PermissionCallback {
    @BindView(R.id.iv_head) ImageView ivHead;
    @BindView(R.id.edt_name) ClearEditText edtName;
    /**
     * Loaded in onCreate; a nickname save or an avatar upload updates this object and writes it
     * back to preferences.
     */
    private UserEntity user;
    /**
     * Built on the first avatar tap and reused after that.
     */
    AlertDialog pickerDialog;
    /**
     * Set when a dialog item is picked and read in onGranted after permissions are granted, to
     * choose camera or gallery.
     */
    private boolean useCamera;
    /**
     * Set after a successful nickname save or avatar upload; exitWithResult reads it to decide
     * whether to report RESULT_OK.
     */
    private boolean userChanged;
    /**
     * File the camera writes to; it is chosen in onGranted and read when REQUEST_CAMERA returns.
     */
    private String cropSourcePath;
    /**
     * Target file of the crop; it is chosen just before cropping and uploaded when REQUEST_CROP
     * returns.
     */
    private String croppedPath;

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ProfileActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nav icon leaves through exitWithResult, so the result matches what was saved.
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override public void onClick(View v) {
                exitWithResult();
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // An empty nickname is refused before any request; text made only of spaces is not
                // empty and passes.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    ToastUtils.showShortToast("昵称不能为空");
                    return;
                }
                showLoading();
                HashMap<String, Object> params = new HashMap<>(2);
                params.put("token", AppConstants.token);
                params.put("nickname", edtName.getText().toString());
                HttpRequestManager.getInstance().builder(ProfileActivity.this)
                        .params(params)
                        .url("https://api.mall.example/user/profile/nick-name")
                        .callback(new ResponseCallback() {
                            @Override
                            public void onStart() {
                                hideLoading();
                            }

                            @Override
                            public void onError(int code, String message) {
                                ToastUtils.showShortToast(message);
                            }

                            @Override
                            public void onSuccess(String message, String data) {
                                // The cached user changes only after the server accepts the name,
                                // so preferences and server agree; the screen then closes with
                                // RESULT_OK.
                                user.setNickname(edtName.getText().toString());
                                PreferenceUtils.putValue("key_user", GsonUtils.toJson(user));
                                userChanged = true;
                                exitWithResult();
                            }
                        }).execute(true);
            }
        });
        setNavTitle("个人资料");
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPickerDialog();
            }
        });

        user = CommonUtils.getCurrentUser();
        if (user != null) {
            ImageLoader.loadHeadImage(this, user.getHeader(), ivHead);
            edtName.setText(user.getNickname());
        }
    }

    /**
     * Uploads the cropped image as file field "imgFile" together with the token; with an empty
     * path no file is attached and only the token is sent. On success it shows the returned
     * header, stores it in the cached user and sets userChanged, but it stays on the screen.
     */
    private void uploadAvatar(String croppedImagePath) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("token", AppConstants.token);
        HashMap<String, File> files = new HashMap<>(1);
        if (!TextUtils.isEmpty(croppedImagePath)) {
            files.put("imgFile", new File(croppedImagePath));
        }
        HttpRequestManager.getInstance()
                .builder(ProfileActivity.this)
                .params(params)
                .files(files)
                .url("https://api.mall.example/user/profile/avatar")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onSuccess(String message, String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            ImageLoader.loadHeadImage(ProfileActivity.this, object.optString("header"), ivHead);
                            user.setHeader(object.optString("header"));
                            PreferenceUtils.putValue("key_user", GsonUtils.toJson(user));
                            userChanged = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).upload();
    }

    private void showPickerDialog() {
        if (pickerDialog == null) {
            pickerDialog = new AlertDialog.Builder(this)
                    .setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the gallery, which needs storage; item 1 is the camera,
                            // which needs camera and storage. useCamera is set before the request
                            // because onGranted reads it once the grant arrives.
                            if (which == 0) {
                                useCamera = false;
                                PermissionUtils.requestSinglePermission(
                                        ProfileActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        ProfileActivity.this);
                            } else {
                                useCamera = true;
                                PermissionUtils.requestPermissions(
                                        ProfileActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        ProfileActivity.this);
                            }
                        }
                    }).create();
        }
        pickerDialog.show();
    }

    /**
     * RESULT_OK is set only if something was saved; otherwise the calling fragment sees the
     * default result.
     */
    private void exitWithResult() {
        if (userChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Back goes through the same exit, so the caller still learns about a save.
     */
    @Override public void onBackPressed() {
        exitWithResult();
    }

    /**
     * A denial is ignored: no picker opens and no message is shown.
     */
    @Override public void onDenied(String[] deniedPermissions) {

    }

    /**
     * The camera path is created here and kept in cropSourcePath for the crop that follows the
     * photo.
     */
    @Override public void onGranted(String[] allPermissions) {
        if (useCamera) {
            cropSourcePath = StorageUtils.newImagePath(this);
            ImagePicker.openCamera(this, cropSourcePath);
        } else {
            ImagePicker.openGallery(this);
        }
    }

    @Override public String getRationale() {
        return null;
    }

    /**
     * Forwarding the result lets PermissionUtils call onGranted or onDenied on this activity.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case needs RESULT_OK, so a cancelled step ends the avatar flow without a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case ImagePicker.REQUEST_CAMERA:
                    // Each crop writes to a fresh path, so REQUEST_CROP uploads the latest
                    // croppedPath.
                    croppedPath = StorageUtils.newImagePath(this);
                    ImagePicker.cropImage(this, cropSourcePath, croppedPath, 200, 200);
                    break;
                // image picked from the gallery
                case ImagePicker.REQUEST_GALLERY:
                    if (resultCode == RESULT_OK) {
                        // The gallery returns a Uri that is turned into a file path; if no path
                        // comes back, no crop starts.
                        String pickedPath = ImagePicker.getPathFromUri(this, data.getData());
                        if (!TextUtils.isEmpty(pickedPath)) {
                            croppedPath = StorageUtils.newImagePath(this);
                            ImagePicker.cropImage(this, pickedPath, croppedPath, 200, 200);
                        }
                    }
                    break;
                // cropping finished
                case ImagePicker.REQUEST_CROP:
                    // The crop result carries no path of its own; the file written to croppedPath
                    // is what gets uploaded.
                    uploadAvatar(croppedPath);
                    break;
            }
        }
    }
}
