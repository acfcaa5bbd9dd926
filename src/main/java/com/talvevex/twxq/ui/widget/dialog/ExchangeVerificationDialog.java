package com.talvevex.twxq.ui.widget.dialog;

import android.widget.Button;
import android.widget.EditText;

/**
 * 兑换验证: the views that its view binding fills (dialog_exchange_verification).
 */
public class ExchangeVerificationDialog {

    EditText edtExchangeVerification;
    Button buExchangeVerificationGetSms;
    Button buExchangeVerificationSubmit;
}
