/*
 * Binds six views from the registration layout into RegisterFragment: phone and password inputs,
 * the auth-code input, tv_get_code, the password-visibility icon and tv_login. unbind() releases
 * them again and throws if it runs twice.
 */
package com.talvevex.twxq.ui.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The field is spelled etAuthCodel while its id is et_auth_code. The quoted description
    // repeats the field name, so a failed lookup reports etAuthCodel.
    target.etAuthCodel = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCodel'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
    target.ivPwIsShow = Utils.findRequiredViewAsType(source, R.id.iv_pw_is_show, "field 'ivPwIsShow'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound. All six must appear here, or an omitted one
    // keeps its view after unbind().
    target.etPhone = null;
    target.etAuthCodel = null;
    target.tvGetCode = null;
    target.etPw = null;
    target.ivPwIsShow = null;
    target.tvLogin = null;
  }
}
