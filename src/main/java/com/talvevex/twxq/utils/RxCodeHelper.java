/*
 * Drives a verification-code send button as a 60-second countdown on a TextView. A Builder
 * collects the context, the TextView and the colour and background resource ids; build returns
 * null when no TextView was set. startCountdown disables the view, then an RxJava interval ticks
 * each second on the io scheduler and updates the text on the main thread. Completion re-enables
 * the view and shows 重新获取. resetButton and cancelCountdown both dispose the stored subscription,
 * but only resetButton restores the button.
 */
package com.talvevex.twxq.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import com.talvevex.twxq.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxCodeHelper {

    private Context context;
    private TextView textView;
    /**
     * These hold resource ids, not resolved values: text colours are resolved through
     * ContextCompat.getColor, and backgrounds are applied through setBackgroundResource.
     */
    private int enabledTextColor;
    private int disabledTextColor;
    private int enabledBackground;
    private int disabledBackground;
    /**
     * Assigned in onSubscribe so that a later reset or cancel can stop the running interval; only
     * the latest subscription is kept.
     */
    private Disposable countdownDisposable;

    public RxCodeHelper(Builder builder) {
        this.context = builder.context;
        this.textView = builder.textView;
        this.enabledTextColor = builder.enabledTextColor;
        this.disabledTextColor = builder.disabledTextColor;
        this.enabledBackground = builder.enabledBackground;
        this.disabledBackground = builder.disabledBackground;
    }

    public void startCountdown() {
        // Disabling first stops the view from taking clicks while the countdown runs.
        updateButtonState(false);
        // 60 秒倒计时，每秒一次
        Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(final Disposable disposable) {
                        countdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Counts down from the tick number: tick 0 shows 59S and tick 59 shows 0S.
                        long num = 59 - aLong;
                        textView.setText(num + "S");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // On completion resetButton disposes the already finished subscription and
                        // restores the enabled look.
                        resetButton();
                    }
                });
    }

    private void updateButtonState(boolean isEnabled) {
        textView.setEnabled(isEnabled);
        textView.setTextColor(ContextCompat.getColor(context, isEnabled ? enabledTextColor : disabledTextColor));
        textView.setBackgroundResource(isEnabled ? enabledBackground : disabledBackground);
    }

    public void resetButton() {
        if (countdownDisposable != null) {
            // Disposing stops pending ticks, so a later onNext cannot overwrite the 重新获取 text when
            // this is called mid-countdown.
            countdownDisposable.dispose();
        }
        textView.setText("重新获取");
        updateButtonState(true);
    }

    /**
     * Only stops the ticks; the TextView stays disabled and keeps its last countdown text.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    public static class Builder {

        private Context context;
        private TextView textView;
        /**
         * Defaults apply unless overridden, and the only colour with a setter is the enabled text
         * colour. Both backgrounds default to bg_code_send, so by default the two states differ
         * only in text colour and enabled flag.
         */
        private int enabledTextColor = R.color.color_FCA9C3;
        private int disabledTextColor = R.color.color_CCCCCC;
        private int enabledBackground = R.drawable.bg_code_send;
        private int disabledBackground = R.drawable.bg_code_send;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setEnabledTextColor(int enabledTextColor) {
            this.enabledTextColor = enabledTextColor;
            return this;
        }

        public RxCodeHelper build() {
            // Returns null rather than throwing when no TextView was set, so callers have to check
            // the result before calling startCountdown.
            if (textView == null) {
                Log.e("RxCodeHelper", "codeBt is null");
                return null;
            }
            return new RxCodeHelper(this);
        }
    }
}
