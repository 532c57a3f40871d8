/*
 * Lets a user withdraw balance to a bank card. The screen shows the balance passed to start, loads
 * the user's cards and shows the first one. The withdraw button then runs a chain: confirm dialog,
 * pay password dialog, a server check of that password that returns a token, and a withdrawal
 * request carrying that token with the entered amount and card details. bankCard and bankCardJson
 * are filled by the card request or by the picker result, and later steps read them.
 */
package com.torlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.DialogClickListener;
import com.torlezo.callback.StringResultCallback;
import com.torlezo.entity.BankCardEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.ClearEditText;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.PayPwdDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends BaseActivity {

  @BindView(R.id.tv_integral) TextView tvIntegral;
  @BindView(R.id.btn_withdraw) Button btnWithdraw;
  @BindView(R.id.edt_money) ClearEditText edtMoney;
  @BindView(R.id.tv_bankcard) TextView tvBankcard;

  /**
   * Balance read from the start extra, 0 if absent; also the upper bound enforced on the amount
   * field.
   */
  int integral;

  /**
   * Card used for the withdrawal; null until a card loads or is picked, and the withdraw button
   * stops at a prompt while it is null.
   */
  BankCardEntity bankCard;
  /**
   * Raw card list JSON from the server, handed unchanged to the card picker.
   */
  String bankCardJson;

  public static void start(Context context, int integral) {
    context.startActivity(new Intent(context, IntegralActivity.class)
        .putExtra("integral", integral));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_integral;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setNavTitle("金豆余额", R.color.W);
    setNavBarBackground(R.color.V);
    setNavBarColor(R.color.V);
    setLeftIcon(R.mipmap.home_icon_back, new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    setRightIcon(R.mipmap.my_icon_protocol, new View.OnClickListener() {
      @Override public void onClick(View v) {
        TransactionsActivity.start(IntegralActivity.this, 0);
      }
    });
    integral = getIntent().getIntExtra("integral", 0);
    tvIntegral.setText(String.valueOf(integral));
    edtMoney.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Clamp the entered amount to the available balance
        if (s.length() > 0) {
          // Example: with a balance of 100, typing 150 posts a reset to "100" with the cursor at
          // the end. When the posted reset fires, the watcher runs again, but 100 is not above
          // 100, so it stops there.
          double money = Double.parseDouble(s.toString());
          if (money > integral) {
            edtMoney.post(new Runnable() {
              @Override public void run() {
                edtMoney.setText(String.valueOf(integral));
                edtMoney.setSelection(edtMoney.length());
              }
            });
          }
        }
      }
    });
    loadBankCard();
  }

  /**
   * Requests the user's cards with the global token. On success it keeps the raw JSON and takes
   * the first card; a null or empty list leaves bankCard unset. On error the message is shown and
   * the screen closes.
   */
  private void loadBankCard() {
    showLoading();
    Map<String, Object> params = new HashMap<>(1);
    params.put("token", AppConstants.token);
    HttpRequestManager.getInstance().builder(this)
        .url("https://shop.example/user/bank/get")
        .params(params)
        .callback(new ResponseCallback() {
          @Override public void onStart() {
            hideLoading();
          }

          @Override public void onSuccess(String message, String data) {
            bankCardJson = data;
            List<BankCardEntity> bankCards = GsonUtils.fromJsonList(data, BankCardEntity.class);
            if (bankCards != null && !bankCards.isEmpty()) {
              bankCard = bankCards.get(0);
              showBankCard();
            }
          }

          @Override public void onError(int errorCode, String message) {
            ToastUtils.showShortToast(message);
            finish();
          }
        })
        .execute(true);
  }

  /**
   * Shows the bank name followed by the account's last four digits in parentheses; an account
   * ending 6789 gives Name(6789). Only the name, from index 0 up to the parenthesis, gets the
   * size-16 H-coloured span, and any icons on the text are removed.
   */
  private void showBankCard() {
    tvBankcard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    tvBankcard.setTextColor(ContextCompat.getColor(this, R.color.blue));
    String bankName = bankCard.getBank_name()
        + "(" + bankCard.getBank_ac_code().substring(bankCard.getBank_ac_code().length() - 4)
        + ")";
    tvBankcard.setText(CommonUtils.styledSizedColorSpan(bankName, 0, bankName.indexOf("("),
        ContextCompat.getColor(this, R.color.H), 16, false));
  }

  /**
   * First step of the withdrawal chain; only the second option (which == 1) goes on to the
   * password dialog.
   */
  private void showWithdrawConfirm() {
    new AlertDialog.AlertDialogBuilder()
        .setMessage("提现不可退回操作，请确认是否提现")
        .setListener(new DialogClickListener() {
          @Override public void onClick(Dialog dialog, int which) {
            if (which == 1) {
              showPayPwdDialog();
            }
          }
        })
        .setOptions(new String[]{"关闭", "确定"})
        .build()
        .showSafely(getSupportFragmentManager(), null);
  }

  /**
   * Only a confirmed entry (isOK) is sent on, and the entered string becomes the pay code.
   */
  private void showPayPwdDialog() {
    PayPwdDialog.newInstance("输入兑换密码")
        .setListener(new StringResultCallback() {
          @Override public void onResult(boolean isOK, String data) {
            if (isOK) {
              checkPayCode(data);
            }
          }
        })
        .show(getSupportFragmentManager(), null);
  }

  /**
   * Verifies the pay password; on success the response's token field is passed to submitWithdraw.
   * Error code 501 also opens ModifyPwdActivity with argument 2, after the message is shown.
   */
  private void checkPayCode(String code) {
    showLoading();
    Map<String, Object> params = new HashMap<>(2);
    params.put("token", AppConstants.token);
    params.put("pay_code", code);
    HttpRequestManager.getInstance().builder(this)
        .url("https://shop.example/user/profile/check-pay-code")
        .params(params)
        .callback(new ResponseCallback() {
          @Override public void onStart() {
            hideLoading();
          }

          @Override public void onSuccess(String message, String data) {
            try {
              JSONObject jsonObject = new JSONObject(data);
              // A malformed response stops the chain here, with only a stack trace.
              submitWithdraw(jsonObject.optString("token"));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override public void onError(int errorCode, String message) {
            ToastUtils.showShortToast(message);
            if (errorCode == 501) {
              ModifyPwdActivity.start(IntegralActivity.this, 2);
            }
          }
        })
        .execute(true);
  }

  /**
   * Sends the amount exactly as typed, which the watcher keeps at or below the balance, along with
   * the selected card's fields and the token from the password check. Success sends the local
   * action_integral broadcast before closing; on error the screen stays open for another try.
   */
  private void submitWithdraw(String token) {
    showLoading();
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppConstants.token);
    params.put("need", edtMoney.getText().toString());
    params.put("bank_name", bankCard.getBank_name());
    params.put("bank_code", bankCard.getBank_code());
    params.put("account", bankCard.getBank_ac_code());
    params.put("account_blg", bankCard.getRealname());
    params.put("pay_token", token);
    HttpRequestManager.getInstance().builder(this)
        .url("https://shop.example/user/integral/enchashment")
        .params(params)
        .callback(new ResponseCallback() {
          @Override public void onStart() {
            hideLoading();
          }

          @Override public void onSuccess(String message, String data) {
            ToastUtils.showShortToast(message);
            LocalBroadcastManager.getInstance(IntegralActivity.this)
                .sendBroadcast(new Intent("action_integral"));
            finish();
          }

          @Override public void onError(int errorCode, String message) {
            ToastUtils.showShortToast(message);
          }
        })
        .execute(true);
  }

  /**
   * Withdraw checks the amount first, then the card, and only then opens the confirm dialog.
   * Tapping the card opens the picker with the cached JSON; onActivityResult accepts results only
   * for request code 1.
   */
  @OnClick({ R.id.btn_withdraw, R.id.tv_bankcard })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_withdraw:
        if (TextUtils.isEmpty(edtMoney.getText())) {
          ToastUtils.showShortToast("请输入提现金额");
        } else if (bankCard == null) {
          ToastUtils.showShortToast("请添加银行卡");
        } else {
          showWithdrawConfirm();
        }
        break;
      case R.id.tv_bankcard:
        BankCardsActivity.start(this, bankCardJson, 1);
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A picked card arrives as a Parcelable under data and replaces the current one; any other
    // result leaves the current card in place.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      bankCard = data.getParcelableExtra("data");
      showBankCard();
    }
  }
}
