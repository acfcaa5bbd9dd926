/*
 * Binds ten views from the phone-login layout into fields of PhoneLoginFragment, and unbind()
 * nulls each of them so the fragment no longer holds references to that view tree. The binding
 * keeps the fragment in target between the two calls, and a null target marks it as already
 * unbound.
 */
package com.talvevex.twxq.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  public PhoneLoginFragment_ViewBinding(PhoneLoginFragment target, View source) {
    this.target = target;

    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // The field tvRegister is filled from the view with id tv_register_new; because the field name
    // and the id differ, renaming either one means updating this line.
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register_new, "field 'tvRegister'", TextView.class);
    target.tvForgetPw = Utils.findRequiredViewAsType(source, R.id.tv_forget_pw, "field 'tvForgetPw'", TextView.class);
    target.tvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    target.tvQQLogin = Utils.findRequiredViewAsType(source, R.id.tv_qq_login, "field 'tvQQLogin'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
    target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
    // If any id above is missing from the layout, construction stops at that lookup with an
    // exception, and the fields after it stay unset.
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PhoneLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is listed here. A field left out would keep its view
    // after unbind().
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvForgetPw = null;
    target.tvWechatLogin = null;
    target.tvQQLogin = null;
    target.tvUserProtocol = null;
    target.etPhone = null;
    target.etPw = null;
    target.ivIsShow = null;
    target.cb = null;
  }
}
