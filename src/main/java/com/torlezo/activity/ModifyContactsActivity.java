/*
 * Screen for creating a delivery contact, or editing one that is passed in. The caller supplies
 * the ContactEntity as the "data" extra, and a missing extra means create mode. The contact
 * decides the title, which fields are prefilled, the endpoint, and whether an address_id is sent.
 * Save checks that all three inputs are non-empty, then posts them with the session token. On
 * success the screen returns RESULT_OK to the caller's onActivityResult.
 */
package com.torlezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.entity.ContactEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;

/**
 * 描述: 修改联系人
 */
public class ModifyContactsActivity extends BaseActivity {

    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.edt_address)
    EditText edtAddress;

    /**
     * Null in create mode, otherwise the entity being edited. It is read once in onCreate.
     */
    ContactEntity contact;

    /**
     * Opens this screen for a result. Pass a null contactEntity to create a new contact, and match
     * requestCode in the caller's onActivityResult.
     */
    public static void start(Activity activity, ContactEntity contactEntity, int requestCode){
        activity.startActivityForResult(new Intent(activity, ModifyContactsActivity.class).putExtra("data", contactEntity), requestCode);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_contact;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Absent when start was given null, which selects create mode below.
        contact = getIntent().getParcelableExtra("data");
        if (contact == null) {
            setNavTitle("新建联系人");
        } else {
            setNavTitle("修改联系人");
            edtName.setText(contact.getName());
            edtTel.setText(contact.getPhone());
            edtAddress.setText(contact.getAddress());
        }


        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in order: name, phone, address. The first empty one shows
                // its prompt and stops the save. TextUtils.isEmpty only rejects zero-length text,
                // so "  " passes.
                if (TextUtils.isEmpty(edtName.getText().toString())){
                    ToastUtils.showShortToast("请输入收货人姓名");
                    return;
                }

                if (TextUtils.isEmpty(edtTel.getText().toString())) {
                    ToastUtils.showShortToast("请输入收货人电话号码");
                    return;
                }

                if (TextUtils.isEmpty(edtAddress.getText().toString())) {
                    ToastUtils.showShortToast("请输入收货人地址");
                    return;
                }

                // The loading indicator is shown before the request is built.
                showLoading();
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", AppConstants.token);
                params.put("name", edtName.getText().toString());
                params.put("phone", edtTel.getText().toString());
                params.put("address", edtAddress.getText().toString());
                // Only an edit sends address_id, which tells the put endpoint which address to
                // overwrite.
                if (contact != null) {
                    params.put("address_id", contact.getId());
                }

                // The same contact null check picks the endpoint: add creates a new address and
                // put updates the existing one.
                HttpRequestManager.getInstance().builder(ModifyContactsActivity.this).url(contact == null ? "https://api.shop.example/user/address/add" : "https://api.shop.example/user/address/put")
                        .params(params)
                        .callback(new ResponseCallback() {
                            @Override
                            public void onStart() {
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(String msg, String data) {
                                // RESULT_OK tells the caller that an address changed, so it can
                                // reload. The screen then closes.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // On failure the screen stays open with the inputs intact, so the
                                // user can press save again.
                                ToastUtils.showShortToast(errorMsg);
                            }
                        }).execute(true);

            }
        });
    }


}
