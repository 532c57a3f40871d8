/*
 * Collects feedback by building one radio button per entry of the feedback string array and
 * remembering the chosen entry's text. On submit it checks that a choice and a phone number are
 * present before posting them. The posted content is the chosen text, followed by a newline and
 * the free text when that is filled in. A successful post shows the server message and closes the
 * screen.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.KeyboardHeightWatcher;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.layout_feedback)
    RadioGroup layoutFeedback;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.edt_tel)
    EditText edtTel;

    /**
     * Text of the checked option. It stays null until the user picks one, which is what the submit
     * check tests.
     */
    private String selectedFeedback;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavTitle("反馈和意见");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new KeyboardHeightWatcher(this);

        final String[] feedbackItems = getResources().getStringArray(R.array.feedback);

        // One params object is shared by every button: full width, 40 dp high, with a 1 px bottom
        // margin leaving a gap between rows.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 40));
        layoutParams.bottomMargin = 1;
        for (int i = 0; i < feedbackItems.length; i++) {
            RadioButton childView = new RadioButton(this);
            // The standard radio circle is removed, and selector_feedback is drawn at the right
            // end instead.
            childView.setButtonDrawable(null);
            childView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_feedback,
                    0);
            childView.setPadding(DisplayUtils.dp2px(this, 12), 0, DisplayUtils.dp2px(this, 12), 0);
            childView.setTextColor(ContextCompat.getColor(this, R.color.H));
            // 14 is in sp, the default unit of setTextSize(float).
            childView.setTextSize(14);
            childView.setText(feedbackItems[i]);
            // the index doubles as the id, so the checked id indexes feedbackItems
            childView.setId(i);
            childView.setBackgroundColor(ContextCompat.getColor(this, R.color.W));

            layoutFeedback.addView(childView, layoutParams);
        }

        layoutFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                selectedFeedback = feedbackItems[checkedId];
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: an option must be chosen, then a phone number entered.
                // The free text is optional.
                if (TextUtils.isEmpty(selectedFeedback)) {
                    ToastUtils.showShortToast("请至少选择一个反馈内容");
                } else if (TextUtils.isEmpty(edtTel.getText())) {
                    ToastUtils.showShortToast("请填写您的电话号码");
                } else {
                    showLoading();
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("tel", edtTel.getText().toString());
                    String content = selectedFeedback;
                    // For example, choosing an option and typing "slow" sends that option's text,
                    // a newline, then "slow". With no typed text, only the option's text is sent.
                    if (!TextUtils.isEmpty(edtContent.getText().toString()))
                        content += ("\n" + edtContent.getText().toString());
                    params.put("content", content);
                    HttpRequestManager.getInstance().builder(FeedbackActivity.this)
                            .url("https://api.shop.example/user/sign/feedback")
                            .params(params).callback(new ResponseCallback() {
                        @Override
                        public void onStart() {
                            // The loading dialog closes once the request starts, so a slow reply
                            // leaves no dialog showing.
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(String message, String body) {
                            // The toast shows the message, then the form closes.
                            ToastUtils.showShortToast(message);
                            finish();
                        }

                        @Override
                        public void onError(int code, String des) {
                            // On failure the form stays open with its input, so the user can
                            // submit again.
                            ToastUtils.showShortToast(des);
                        }
                    }).execute(true);
                }

            }
        });

    }
}
