/*
 * Looks up five views in the login-option layout by resource id and stores them in fields of
 * LoginOptionFragment, and unbind() later nulls those fields and drops the fragment reference. The
 * constructor needs a view that already contains every listed id, and unbind() may run only once
 * per binding.
 */
package com.talvevex.twxq.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class LoginOptionFragment_ViewBinding implements Unbinder {
  private LoginOptionFragment target;

  public LoginOptionFragment_ViewBinding(LoginOptionFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is absent from
    // source or the view found is not of the requested class.
    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    target.tvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    target.tvQqLogin = Utils.findRequiredViewAsType(source, R.id.tv_qq_login, "field 'tvQqLogin'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginOptionFragment target = this.target;
    // Setting this.target to null right after this check makes a second unbind() throw instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneLogin = null;
    target.tvUserProtocol = null;
    target.tvWechatLogin = null;
    target.tvQqLogin = null;
    target.cb = null;
  }
}
