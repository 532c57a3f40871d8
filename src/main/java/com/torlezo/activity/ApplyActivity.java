/*
 * Runs the wholesaler application screen as a chain of asynchronous steps that share activity
 * fields. onCreate fetches the value-added items into a three-column grid, and each toggle
 * rebuilds valueAddedPrices and totalPrice. Tapping a photo slot stores imageType, asks for album
 * or camera and requests permissions. The chosen image then passes through REQUEST_CAMERA or
 * REQUEST_GALLERY, then REQUEST_CROP, then uploadImage, whose response fills that slot's URL
 * field. The apply button opens the password dialog, checkPayCode exchanges the password for a pay
 * token, and only then does submitApply validate the form and post it.
 */
package com.torlezo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.adapter.ValueAddedAdapter;
import com.torlezo.callback.DialogClickListener;
import com.torlezo.callback.PermissionCallback;
import com.torlezo.callback.StringResultCallback;
import com.torlezo.entity.ValueAddedEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ImagePicker;
import com.torlezo.helper.PermissionUtils;
import com.torlezo.helper.StorageUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.SquareImageView;
import com.torlezo.widget.dialog.PayPwdDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wholesaler application form. The user picks paid value-added services and uploads four photos,
 * then enters an exchange password. The password is checked on the server before the application
 * is submitted. Permission results arrive through the PermissionCallback callbacks.
 */
public class ApplyActivity extends BaseActivity implements PermissionCallback {

    @BindView(R.id.layout_value_added)
    RecyclerView layoutValueAdded;
    @BindView(R.id.tv_money_count)
    TextView tvMoneyCount;
    @BindView(R.id.edt_production)
    EditText edtProduction;
    @BindView(R.id.iv_license)
    SquareImageView ivLicense;
    @BindView(R.id.iv_card_front)
    SquareImageView ivCardFront;
    @BindView(R.id.iv_card_behind)
    SquareImageView ivCardBehind;
    @BindView(R.id.iv_shop)
    SquareImageView ivShop;
    @BindView(R.id.iv_license_del)
    ImageView ivLicenseDel;
    @BindView(R.id.iv_card_front_del)
    ImageView ivCardFrontDel;
    @BindView(R.id.iv_card_behind_del)
    ImageView ivCardBehindDel;
    @BindView(R.id.iv_shop_del)
    ImageView ivShopDel;

    /**
     * Filled from the server list in loadValueAddedList; its ApplyListener reports each tap to the
     * handler set in onCreate, which keeps the price map in step.
     */
    private ValueAddedAdapter adapter;
    /**
     * Path the camera writes to. It is set before launching the camera and read when result
     * REQUEST_CAMERA comes back.
     */
    private String photoPath;
    /**
     * Crop target. It is set just before each crop and uploaded when result REQUEST_CROP comes
     * back.
     */
    private String cropPath;
    /**
     * Remembered across the asynchronous permission request, so onGranted knows whether to open the
     * camera or the album.
     */
    private boolean useCamera;
    // 1 licence, 2 ID card front, 3 ID card back, 4 shop photo
    private int imageType;
    /**
     * Server URLs of the four uploaded photos. Each is set from the upload response's src field
     * and reset to an empty string on delete, and submitApply rejects the form while any of them
     * is null or empty.
     */
    private String licenseUrl;
    private String idCardFrontUrl;
    private String idCardBackUrl;
    private String shopUrl;

    /**
     * Maps item id to price for each currently selected value-added item; its keys become the
     * values[] parameters in submitApply.
     */
    private HashMap<Integer, Float> valueAddedPrices = new HashMap<>();
    /**
     * Sum of the prices in valueAddedPrices, rebuilt on each toggle. submitApply treats a total of
     * 0 or less as nothing selected, so a selection whose prices sum to 0 also fails that check.
     */
    private float totalPrice = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setNavTitle("批发商申请");

        adapter = new ValueAddedAdapter();
        layoutValueAdded.setAdapter(adapter);
        // Three items per row.
        layoutValueAdded.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setListener(new ValueAddedAdapter.ApplyListener() {
            @Override
            public void onApply(int position, boolean unavailable, boolean selected, String message, int itemId, float itemPrice) {
                // An unavailable item leaves the selection and the total untouched and only shows
                // the adapter's message.
                if (!unavailable) {
                    if (selected) {
                        // Prices are keyed by item id, so selecting the same id again overwrites
                        // its entry instead of adding a second one.
                        valueAddedPrices.put(itemId, itemPrice);
                    } else {
                        valueAddedPrices.remove(itemId);
                    }

                    // The total is recomputed from scratch rather than adjusted, so it always
                    // equals the map's sum: selecting id 5 at 10.0 and id 7 at 2.5 shows 12.5元,
                    // and then deselecting 5 shows 2.5元.
                    totalPrice = 0;
                    if (!valueAddedPrices.isEmpty()) {
                        Set<Integer> set = valueAddedPrices.keySet();
                        for (Integer id : set) {
                            totalPrice += valueAddedPrices.get(id);
                        }

                        tvMoneyCount.setText(totalPrice + "元");
                    } else {
                        // With nothing selected the float 0 prints as 0.0元.
                        tvMoneyCount.setText(totalPrice + "元");
                    }
                } else {
                    ToastUtils.showShortToast(message);
                }
            }
        });
        loadValueAddedList();
    }

    /**
     * Requests the value-added item list with the user token and appends the parsed entities to
     * the adapter; on error only a toast is shown and the grid stays as it was.
     */
    private void loadValueAddedList() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("token",AppConstants.token);

        HttpRequestManager.getInstance().builder(this)
                .url("https://shop-api.example/user/service/get-list")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String data) {
                        List<ValueAddedEntity> itemList = GsonUtils.fromJsonList(data, ValueAddedEntity.class);
                        adapter.addData(itemList);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtils.showShortToast(message);
                    }
                }).execute(true);
    }

    /**
     * Runs only after checkPayCode succeeds, with the pay token from that response. The checks run
     * in a fixed order and stop at the first failure with a toast, so the user learns of one
     * missing item at a time: selection, industry text, then the licence, ID front, ID back and
     * shop photos.
     */
    private void submitApply(String payToken) {
        if (totalPrice <= 0) {
            ToastUtils.showShortToast("请选择购买内容");
            return;
        }
        if (TextUtils.isEmpty(edtProduction.getText())) {
            ToastUtils.showShortToast("请填写从事行业");
            return;
        }
        if (TextUtils.isEmpty(licenseUrl)) {
            ToastUtils.showShortToast("请上传营业执照");
            return;
        }
        if (TextUtils.isEmpty(idCardFrontUrl)) {
            ToastUtils.showShortToast("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(idCardBackUrl)) {
            ToastUtils.showShortToast("请上传身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(shopUrl)) {
            ToastUtils.showShortToast("请上传门店照片");
            return;
        }

        showLoading();
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("token", AppConstants.token);

        // Each selected id goes out under an indexed key, values[0], values[1] and so on, numbered
        // in the key set's iteration order; with ids 5 and 7 selected the request carries exactly
        // two such keys.
        int index = 0;
        Set<Integer> set = valueAddedPrices.keySet();
        for (Integer valueId : set) {
            params.put("values[" + index + "]", valueId);
            index++;
        }

        params.put("apply", edtProduction.getText().toString());
        params.put("business_licence", licenseUrl);
        params.put("id_card_up", idCardFrontUrl);
        params.put("id_card_down", idCardBackUrl);
        params.put("store_facade", shopUrl);
        // The token returned by check-pay-code, not the password itself, is what accompanies the
        // purchase.
        params.put("pay_token", payToken);

        HttpRequestManager.getInstance().builder(this)
                .url("https://shop-api.example/user/service/apply")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String data) {
                        // On success the server message is shown and the screen closes; on error
                        // it stays open with the form intact so the user can try again.
                        ToastUtils.showShortToast(message);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtils.showShortToast(message);
                    }
                }).execute(true);
    }

    /**
     * Choice 0 is the album and needs only storage permission; choice 1 is the camera and needs
     * camera plus storage. Both continue in onGranted.
     */
    private void showPickSourceDialog() {
        new AlertDialog.Builder(this).setItems(new String[]{
                "相册", "相机"
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the album; any other index is taken as the camera.
                if (which == 0) {
                    useCamera = false;
                    PermissionUtils.requestSinglePermission(ApplyActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, ApplyActivity.this);
                } else {
                    useCamera = true;
                    PermissionUtils.requestPermissions(ApplyActivity.this,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, ApplyActivity.this);
                }
            }
        }).create().show();
    }

    /**
     * Position runs 0 to 3 for licence, ID front, ID back and shop, one less than the imageType
     * numbering used for uploads.
     */
    private void confirmDeleteImage(final int position) {
        new com.torlezo.widget.dialog.AlertDialog.AlertDialogBuilder()
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.5f)
                .setMessage("是否删除图片?")
                .setOptions(new String[]{
                        "取消", "确定"
                })
                .setListener(new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Only option 1, the confirm button, clears anything; cancel leaves the
                        // slot as it is.
                        if (which == 1) {
                            // Clearing hides the delete icon while keeping its layout space,
                            // restores the placeholder image and empties the URL, so submitApply
                            // will ask for a new upload of that photo.
                            switch (position) {
                                case 0:
                                    ivLicenseDel.setVisibility(View.INVISIBLE);
                                    ivLicense.setImageResource(R.mipmap.wh_icon_photo_license);
                                    licenseUrl = "";
                                    break;
                                case 1:
                                    ivCardFrontDel.setVisibility(View.INVISIBLE);
                                    ivCardFront.setImageResource(R.mipmap.wh_icon_photo_id_z);
                                    idCardFrontUrl = "";
                                    break;
                                case 2:
                                    ivCardBehindDel.setVisibility(View.INVISIBLE);
                                    ivCardBehind.setImageResource(R.mipmap.wh_icon_photo_id_f);
                                    idCardBackUrl = "";
                                    break;
                                case 3:
                                    ivShopDel.setVisibility(View.INVISIBLE);
                                    ivShop.setImageResource(R.mipmap.wh_icon_photo_id_pavement);
                                    shopUrl = "";
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }).build().showSafely(getSupportFragmentManager(), null);
    }

    /**
     * Uploads one file under the form key "file"; the response's data must be a JSON object whose
     * src field holds the stored image's URL.
     */
    private void uploadImage(String filePath) {
        showLoading();
        HashMap<String, File> params = new HashMap<>(1);
        // With an empty path no file is added, and the request goes out with an empty file map.
        if (!TextUtils.isEmpty(filePath)) {
            params.put("file", new File(filePath));
        }

        HttpRequestManager.getInstance().builder(this)
                .files(params)
                .url("https://shop-api.example/tools/upload-img")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onSuccess(String message, String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The slot is chosen by imageType as it stands when the response
                            // arrives, using 1 to 4 for licence, ID front, ID back and shop; any
                            // other value leaves every slot unchanged.
                            switch (imageType) {
                                case 1:
                                    // optString returns an empty string when src is absent, which
                                    // submitApply then treats as not uploaded.
                                    licenseUrl = object.optString("src");
                                    ImageLoader.loadWithPlaceholder(ApplyActivity.this, licenseUrl, ivLicense);
                                    ivLicenseDel.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    idCardFrontUrl = object.optString("src");
                                    ImageLoader.loadWithPlaceholder(ApplyActivity.this, idCardFrontUrl, ivCardFront);
                                    ivCardFrontDel.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    idCardBackUrl = object.optString("src");
                                    ImageLoader.loadWithPlaceholder(ApplyActivity.this, idCardBackUrl, ivCardBehind);
                                    ivCardBehindDel.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    shopUrl = object.optString("src");
                                    ivShopDel.setVisibility(View.VISIBLE);
                                    ImageLoader.loadWithPlaceholder(ApplyActivity.this, shopUrl, ivShop);
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            // If data is not a JSON object, no slot changes and only the stack
                            // trace is printed.
                            e.printStackTrace();
                        }
                    }
                }).upload();
    }

    private void showPayPwdDialog() {
        PayPwdDialog dialog = PayPwdDialog.newInstance("输入兑换密码");
        dialog.setListener(new StringResultCallback() {
            @Override
            public void onResult(boolean ok, String text) {
                // A result with ok false is ignored; with ok true the entered text goes straight
                // to the server check.
                if (ok) {
                    checkPayCode(text);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Sends the exchange password to the server. A successful response's data carries a token
     * field that is handed to submitApply, so form validation happens only after the password is
     * accepted.
     */
    private void checkPayCode(String payCode) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("pay_code", payCode);

        HttpRequestManager.getInstance().builder(this)
                .url("https://shop-api.example/user/profile/check-pay-code")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // optString gives an empty string if token is missing, and submitApply
                            // still runs with that value.
                            String payToken = object.optString("token");
                            submitApply(payToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtils.showShortToast(message);
                        // Error code 501 additionally opens ModifyPwdActivity with argument 2,
                        // after the toast has been shown.
                        if (errorCode == 501) {
                            ModifyPwdActivity.start(ApplyActivity.this, 2);
                        }
                    }
                }).execute(true);
    }

    @Override
    public void onDenied(String[] permissions) {

    }

    /**
     * Reached through handlePermissionResult once the permissions asked for in
     * showPickSourceDialog are granted; useCamera, set just before the request, picks the camera
     * or the album.
     */
    @Override
    public void onGranted(String[] permissions) {
        if (useCamera) {
            // A fresh file path is created per shot, so case REQUEST_CAMERA crops exactly what the
            // camera wrote.
            photoPath = StorageUtils.newImagePath(this);
            ImagePicker.openCamera(this, photoPath);
        } else {
            ImagePicker.openGallery(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what drives the onDenied/onGranted callbacks.
        PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the camera, album or crop
        // screen, ends the chain with nothing changed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case ImagePicker.REQUEST_CAMERA:
                    // Each crop writes to a fresh path, and that path is the one REQUEST_CROP
                    // uploads; the camera photo is cropped to 800 by 800.
                    cropPath = StorageUtils.newImagePath(this);
                    ImagePicker.cropImage(this, photoPath, cropPath, 800, 800);
                    break;
                // image picked from the album
                case ImagePicker.REQUEST_GALLERY:
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked Uri is turned into a file path; if that yields nothing, no
                        // crop starts and the chain stops here.
                        String imagePath = ImagePicker.getPathFromUri(this, data.getData());
                        if (!TextUtils.isEmpty(imagePath)) {
                            cropPath = StorageUtils.newImagePath(this);
                            ImagePicker.cropImage(this, imagePath, cropPath, 800, 800);
                        }
                    }
                    break;
                // cropping finished
                case ImagePicker.REQUEST_CROP:
                    // cropPath was set in case REQUEST_CAMERA or REQUEST_GALLERY just before the
                    // crop was launched.
                    uploadImage(cropPath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getRationale() {
        return null;
    }

    @OnClick({R.id.iv_license, R.id.iv_license_del, R.id.iv_card_front, R.id.iv_card_front_del, R.id.iv_card_behind, R.id.iv_card_behind_del, R.id.iv_shop, R.id.iv_shop_del, R.id.btn_apply})
    public void onViewClicked(View view) {
        // Tapping a photo sets imageType first, because the upload response later reads it to know
        // which slot to fill; delete icons pass their 0-based position to confirmDeleteImage
        // instead.
        switch (view.getId()) {
            case R.id.iv_license:
                imageType = 1;
                showPickSourceDialog();
                break;
            case R.id.iv_license_del:
                confirmDeleteImage(0);
                break;
            case R.id.iv_card_front:
                imageType = 2;
                showPickSourceDialog();
                break;
            case R.id.iv_card_front_del:
                confirmDeleteImage(1);
                break;
            case R.id.iv_card_behind:
                imageType = 3;
                showPickSourceDialog();
                break;
            case R.id.iv_card_behind_del:
                confirmDeleteImage(2);
                break;
            case R.id.iv_shop:
                imageType = 4;
                showPickSourceDialog();
                break;
            case R.id.iv_shop_del:
                confirmDeleteImage(3);
                break;
            // The apply button starts with the password dialog, not with form validation, which
            // waits for the password check.
            case R.id.btn_apply:
                showPayPwdDialog();
                break;
        }
    }
}
