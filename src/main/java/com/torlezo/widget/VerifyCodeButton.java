/*
 * A text button that runs a one-minute countdown. During the countdown it shows the seconds left
 * and is disabled. When the timer finishes it gets back the text it had before the first start.
 * The running timer is the shared state: it tells a restart apart from a fresh start, and it is
 * cleared on finish.
 */
package com.torlezo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描述 短信验证码倒计时按钮
 */
public class VerifyCodeButton extends AppCompatTextView {
    /**
     * 60 000 ms, that is 60 seconds.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CountDownTimer timer;
    /**
     * Captured only when no timer is running, so a restart never captures the "Ns" countdown text.
     */
    private CharSequence normalText;

    public VerifyCodeButton(Context context) {
        super(context);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始60秒倒计时，期间不可点击，结束后恢复原文字
     */
    public void startCountDown() {
        // A second start restarts the count but keeps the original text.
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        // Disabled for the whole count, so taps on the button do nothing.
        setEnabled(false);
        // Ticks every 1000 ms; a tick with 59 990 ms left shows (59 990 + 999) / 1000 = 60.
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows "60s" rather than "59s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the timer makes the next start capture the button's text again.
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }
}
