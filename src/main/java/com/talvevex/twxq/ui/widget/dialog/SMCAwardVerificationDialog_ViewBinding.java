/*
 * Binds three views of SMCAwardVerificationDialog from a source view and clears them again. The
 * constructor looks up the verification EditText and the get-SMS and submit Buttons by id, and
 * Utils.findRequiredViewAsType throws if a view is missing or has another type. unbind drops the
 * target first and then nulls the three fields, so a second call throws IllegalStateException.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class SMCAwardVerificationDialog_ViewBinding implements Unbinder {
    private SMCAwardVerificationDialog target;

    public SMCAwardVerificationDialog_ViewBinding(SMCAwardVerificationDialog target, View source) {
        this.target = target;

        target.edtExchangeVerification = Utils.findRequiredViewAsType(source, R.id.edt_exchange_verification, "field 'edtExchangeVerification'", EditText.class);
        target.buExchangeVerificationGetSms = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_get_sms, "field 'buExchangeVerificationGetSms'", Button.class);
        target.buExchangeVerificationSubmit = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_submit, "field 'buExchangeVerificationSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        SMCAwardVerificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtExchangeVerification = null;
        target.buExchangeVerificationGetSms = null;
        target.buExchangeVerificationSubmit = null;
    }
}
