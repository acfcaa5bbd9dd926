/*
 * Shows a countdown on a resend button: each tick disables the TextView and shows the seconds left
 * in a muted color, and finishing restores the resend label, clickability and accent color.
 */
package com.talvevex.twxq.ui.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.talvevex.twxq.R;

/**
 * 重新获取按钮的倒计时效果
 */
public class SmsCodeCountDownTimer extends CountDownTimer {
    private TextView textView;

    public SmsCodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59 seconds.
        textView.setText(millisUntilFinished / 1000 + "秒后重试");
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_tertiary));
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff7550FF));
    }
}
