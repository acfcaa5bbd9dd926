/*
 * Binds the reset-password fragment's confirm text, phone, code and two password inputs, get-code
 * text and two show-password icons to its fields by view id at construction, and clears those
 * fields in unbind. The constructor fills the fields from the given source view. unbind drops the
 * target and then nulls each field. A second unbind throws because the target is already gone.
 */
package com.talvevex.twxq.ui.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class ResetPwFragment_ViewBinding implements Unbinder {
    private ResetPwFragment target;

    /**
     * Each lookup is required: findRequiredViewAsType fails when the id is absent from source or
     * the view is not of the given class, and the quoted field name is used in that failure
     * message.
     */
    public ResetPwFragment_ViewBinding(ResetPwFragment target, View source) {
        this.target = target;

        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
        target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
        target.etRepeatPw = Utils.findRequiredViewAsType(source, R.id.et_repeat_pw, "field 'etRepeatPw'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.ivPwIsShow = Utils.findRequiredViewAsType(source, R.id.iv_pw_is_show, "field 'ivPwIsShow'", ImageView.class);
        target.ivPwIsShowRepeat = Utils.findRequiredViewAsType(source, R.id.iv_pw_is_show_repeat, "field 'ivPwIsShowRepeat'", ImageView.class);
    }

    @Override
    public void unbind() {
        ResetPwFragment target = this.target;
        // The target is read and cleared before the fields are touched, so a repeated call stops
        // here instead of clearing an already released fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the fragment object outlive its views without holding
        // them.
        target.tvConfirm = null;
        target.etPhone = null;
        target.etAuthCode = null;
        target.etPw = null;
        target.etRepeatPw = null;
        target.tvGetCode = null;
        target.ivPwIsShow = null;
        target.ivPwIsShowRepeat = null;
    }
}
