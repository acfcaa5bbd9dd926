/*
 * Holds typed references to the five views of a family edit screen and two bindable values,
 * familyInfo and enabled, which a concrete subclass pushes into those views. The constructor only
 * stores the views it is handed, and the two abstract setters are how callers change the bound
 * values.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.find.family.FamilyInfo;

public abstract class FamilyEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText noticeInput;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppToolBar toolbar;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final ImageView logoImage;

  /**
   * The subclass reads this to fill the logo, name and notice views; it may be null.
   */
  @Bindable
  protected FamilyInfo familyInfo;

  /**
   * Null is allowed, and the subclass treats a null value as false.
   */
  @Bindable
  protected Boolean enabled;

  protected FamilyEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoImage,
      EditText noticeInput,
      TextView nameText,
      AppToolBar toolbar,
      TextView noticeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noticeInput = noticeInput;
    this.nameText = nameText;
    this.toolbar = toolbar;
    this.noticeText = noticeText;
    this.logoImage = logoImage;
  }

  public abstract void setFamilyInfo(@Nullable FamilyInfo familyInfo);

  public abstract void setEnabled(@Nullable Boolean enabled);
}
