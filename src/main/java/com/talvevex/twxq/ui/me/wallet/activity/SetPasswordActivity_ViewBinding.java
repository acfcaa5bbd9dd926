/*
 * Connects the views of a password-setting layout to fields of a SetPasswordActivity, and later
 * clears them. The constructor finds each view in the source view by resource id and assigns it to
 * the activity. unbind nulls the same fields. unbind can run only once, because it drops its own
 * reference to the target first.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        // The layout must therefore contain all nine views.
        target.tvCurrentPwTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_pw_title, "field 'tvCurrentPwTitle'", TextView.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.forget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'forget'", TextView.class);
        // The id oldPassword belongs to the TextInputLayout stored in pwContent. The oldPassword
        // field holds the EditText with id oldPw.
        target.pwContent = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'pwContent'", TextInputLayout.class);
        target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldPw, "field 'oldPassword'", EditText.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPw, "field 'newPassword'", EditText.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmNewPw, "field 'confirmPassword'", EditText.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    }

    @Override
    public void unbind() {
        SetPasswordActivity target = this.target;
        // A second call throws because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.tvCurrentPwTitle = null;
        target.view1 = null;
        target.mToolBar = null;
        target.forget = null;
        target.pwContent = null;
        target.oldPassword = null;
        target.newPassword = null;
        target.confirmPassword = null;
        target.btnSave = null;
    }
}
