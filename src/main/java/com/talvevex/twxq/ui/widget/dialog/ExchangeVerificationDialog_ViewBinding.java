/*
 * Attaches the verification dialog's edit text and two buttons to views found by id under a source
 * view, and sets those fields back to null on unbind.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class ExchangeVerificationDialog_ViewBinding implements Unbinder {
    private ExchangeVerificationDialog target;


    public ExchangeVerificationDialog_ViewBinding(ExchangeVerificationDialog target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field when the source view has no such id
        // or the view has another type.
        target.edtExchangeVerification = Utils.findRequiredViewAsType(source, R.id.edt_exchange_verification, "field 'edtExchangeVerification'", EditText.class);
        target.buExchangeVerificationGetSms = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_get_sms, "field 'buExchangeVerificationGetSms'", Button.class);
        target.buExchangeVerificationSubmit = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_submit, "field 'buExchangeVerificationSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        ExchangeVerificationDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target before the fields marks the binding as released, so any later
        // unbind call throws.
        this.target = null;

        target.edtExchangeVerification = null;
        target.buExchangeVerificationGetSms = null;
        target.buExchangeVerificationSubmit = null;
    }
}
