/*
 * Collects a cardholder name, a card number and a bank choice, posts them to the server to add a
 * bank card, and hands the new card back to the caller. The bank list is fetched on the first tap
 * of the bank field and cached in bankList, so later taps open the picker directly. Picking a bank
 * stores its code in bankCode and its name in tvBank, and submit reads both back along with the
 * two text fields. On success it sets RESULT_OK with a BankCardEntity under the "data" extra and
 * finishes.
 */
package com.torlezo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.BankCardEntity;
import com.torlezo.entity.BankEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class BankCardAddActivity extends BaseActivity {

    /**
     * Starts for a result so the caller's onActivityResult gets the added card under its
     * requestCode; BankCardsActivity passes 2.
     */
    public static void start(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BankCardAddActivity.class), requestCode);
    }

   

    /**
     * These fields are assigned through ButterKnife.bind in BaseActivity.onCreate, so they are
     * only usable after super.onCreate returns.
     */
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_number)
    EditText edtNumber;
    /**
     * tvBank is both the tap target for the picker and the record of the chosen bank name; submit
     * checks its text to tell whether a bank was picked.
     */
    @BindView(R.id.tv_bank)
    TextView tvBank;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the back icon and the right text finish without calling setResult, so the caller
        // receives RESULT_CANCELED and no data.
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardAddActivity.this.finish();
            }
        });
        setNavTitle("添加银行卡");
        setRightText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null value means the list has not been fetched yet. A failed request leaves it null, so
     * the next tap sends the request again.
     */
    List<BankEntity> bankList;


    private void chooseBank() {
        if (bankList == null) {
            showLoading();
            HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/tools/bank").callback(new ResponseCallback() {
                @Override
                public void onStart() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String message, String data) {
                    // Parsed once and kept; later calls to chooseBank skip the network and reuse
                    // this list.
                    bankList = GsonUtils.fromJsonList(data, BankEntity.class);
                    showBankPicker();
                }

                @Override
                public void onError(int code, String errorMsg) {
                    ToastUtils.showShortToast(errorMsg);
                }
            }).execute(true);
        } else {
            showBankPicker();
        }
    }
 
    /**
     * Builds one dialog row per bank in list order, so the tapped index maps back to the same
     * bankList entry for both the code and the name.
     */
    private void showBankPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] charSequences = new CharSequence[bankList.size()];
        for (int i = 0, size = bankList.size(); i < size; i++) {
            charSequences[i] = bankList.get(i).getName();
        }
        builder.setItems(charSequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bankCode = bankList.get(which).getCode();
                tvBank.setText(bankList.get(which).getName());
            }
        });
        builder.show();

    }

    /**
     * Set only by the picker. It is sent as bank_code and copied into the returned entity.
     */
    String bankCode;


    /**
     * Checks name, number and bank in that order, shows a toast for the first empty one and sends
     * nothing. For example, a filled name and number with no bank picked reaches the third branch.
     * Only when all three are filled does it post the form with the user token.
     */
    private void submit() {
        if (TextUtils.isEmpty(edtName.getText())) {
            ToastUtils.showShortToast("请填写您的姓名");
        } else if (TextUtils.isEmpty(edtNumber.getText())) {
            ToastUtils.showShortToast("请填写您银行卡号");
        } else if (TextUtils.isEmpty(tvBank.getText())) {
            ToastUtils.showShortToast("请选择开户银行");
        } else {
            // The initial capacity of 5 matches the five keys put below.
            HashMap<String, Object> params = new HashMap<>(5);
            params.put("token", AppConstants.token);
            params.put("bank_code", bankCode);
            params.put("bank_name", tvBank.getText().toString());
            params.put("bank_ac_code", edtNumber.getText().toString());
            params.put("realname", edtName.getText().toString());
            HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/bank/add").params(params).callback(new ResponseCallback() {
                @Override
                public void onStart() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String message, String data) {
                    // The result is built from the form values, not parsed from the response data.
                    BankCardEntity bankCardEntity=new BankCardEntity();
                    bankCardEntity.setBank_ac_code(edtNumber.getText().toString());
                    bankCardEntity.setBank_code(bankCode);
                    bankCardEntity.setBank_name(tvBank.getText().toString());
                    bankCardEntity.setRealname(edtName.getText().toString());
                   
                    // The entity travels as a Parcelable extra. BankCardsActivity reads it back
                    // with getParcelableExtra and appends it to its list.
                    setResult(RESULT_OK, new Intent().putExtra("data", bankCardEntity));
                    finish();
                }

                @Override
                public void onError(int code, String errorMsg) {
                    ToastUtils.showShortToast(errorMsg);
                }
            }).execute(true);
        }
    }

    /**
     * Receives taps from tv_bank and btn_ok and routes them by view id; any other id does nothing.
     */
    @OnClick({R.id.tv_bank, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank:
                chooseBank();
                break;
            case R.id.btn_ok:
                submit();
                break;
        }
    }
}
