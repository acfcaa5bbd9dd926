package com.talvevex.twxq.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 兑换验证: asks for the SMS code that confirms an exchange. "Get code" asks the listener to send
 * one and then waits 60 s before it can be asked again; "submit" hands the entered code to the
 * listener.
 */
public class ExchangeVerificationDialog extends BaseDialogFragment {

    private static final long RESEND_MILLIS = 60_000;

    EditText edtExchangeVerification;
    Button buExchangeVerificationGetSms;
    Button buExchangeVerificationSubmit;

    private Unbinder unbinder;
    private CountDownTimer countDownTimer;
    private OnVerificationListener listener;

    public void setOnVerificationListener(OnVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_exchange_verification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        buExchangeVerificationGetSms.setOnClickListener(v -> requestSmsCode());
        buExchangeVerificationSubmit.setOnClickListener(v -> submit());
    }

    private void requestSmsCode() {
        if (listener != null) {
            listener.onGetSmsCode();
        }
        buExchangeVerificationGetSms.setEnabled(false);
        countDownTimer = new CountDownTimer(RESEND_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                buExchangeVerificationGetSms.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                buExchangeVerificationGetSms.setEnabled(true);
                buExchangeVerificationGetSms.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        String code = edtExchangeVerification.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (listener != null) {
            listener.onSubmit(code);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public interface OnVerificationListener {
        void onGetSmsCode();

        void onSubmit(String code);
    }
}
