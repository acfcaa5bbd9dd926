/*
 * Holds typed references to the sixteen views of a login screen, among them the phone and password
 * inputs and layouts, the social and help buttons and several text views. It also holds two
 * bindable values, enabled and clickListener. The constructor only assigns each view to its field.
 * The setters that apply the two values to the views are declared only in the concrete subclass.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final DrawableTextView wechatButton;

  @NonNull
  public final DrawableTextView qqButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final DrawableTextView helpButton;

  @NonNull
  public final DrawableTextView agreementButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * In the subclass this chooses which of passwordLayout and phoneLayout is shown; null behaves
   * like false.
   */
  @Bindable
  protected Boolean enabled;

  /**
   * The subclass attaches this single listener to ten of the views at once.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Each argument goes straight into the field of the same name, so the subclass must pass the
   * views in exactly this parameter order.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoImage,
      DrawableTextView wechatButton,
      DrawableTextView qqButton,
      EditText passwordInput,
      EditText phoneInput,
      TextView forgotPasswordText,
      TextView registerText,
      LinearLayout bottomLayout,
      LinearLayout loginLayout,
      LinearLayout passwordLayout,
      LinearLayout phoneLayout,
      DrawableTextView helpButton,
      DrawableTextView agreementButton,
      TextView titleText,
      TextView subtitleText,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.wechatButton = wechatButton;
    this.qqButton = qqButton;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.forgotPasswordText = forgotPasswordText;
    this.registerText = registerText;
    this.bottomLayout = bottomLayout;
    this.loginLayout = loginLayout;
    this.passwordLayout = passwordLayout;
    this.phoneLayout = phoneLayout;
    this.helpButton = helpButton;
    this.agreementButton = agreementButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
