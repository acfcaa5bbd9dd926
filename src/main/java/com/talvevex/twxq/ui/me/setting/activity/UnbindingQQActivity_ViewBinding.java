/*
 * Finds five views by id inside the given source view and stores them in the target activity's
 * fields; findRequiredViewAsType fails if a view is missing or has another type. unbind clears
 * those fields and drops the target reference.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class UnbindingQQActivity_ViewBinding implements Unbinder {
  private UnbindingQQActivity target;

  public UnbindingQQActivity_ViewBinding(UnbindingQQActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.etVerficationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerficationCode'", EditText.class);
    target.tvGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'", TextView.class);
    target.tvConfirmBinding = Utils.findRequiredViewAsType(source, R.id.tv_confirm_binding, "field 'tvConfirmBinding'", TextView.class);
    target.appToolBar = Utils.findRequiredViewAsType(source, R.id.app_tool_bar, "field 'appToolBar'", AppToolBar.class);
  }

  @Override
  public void unbind() {
    UnbindingQQActivity target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etVerficationCode = null;
    target.tvGetVerificationCode = null;
    target.tvConfirmBinding = null;
    target.appToolBar = null;
  }
}
