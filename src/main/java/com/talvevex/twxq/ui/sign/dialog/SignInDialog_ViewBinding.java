/*
 * Connects the SignInDialog's views and click handlers to its fields through ButterKnife helpers.
 * The constructor looks up the four required views and the two clickable ones, sending both clicks
 * to the dialog's onClick; unbind later clears all of these references.
 */
package com.talvevex.twxq.ui.sign.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class SignInDialog_ViewBinding implements Unbinder {
  private SignInDialog target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View taskCenterView;

  private View closeView;

  public SignInDialog_ViewBinding(final SignInDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing from source or has another type; the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvSignInCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_count, "field 'tvSignInCount'", TextView.class);
    target.tvAddValue = Utils.findRequiredViewAsType(source, R.id.tv_add_value, "field 'tvAddValue'", TextView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_task_center, "method 'onClick'");
    taskCenterView = view;
    // The debouncing listener passes the tap on to target.onClick, which must tell the task center
    // and close views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInDialog target = this.target;
    // unbind runs only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvSignInCount = null;
    target.tvAddValue = null;
    target.ivGift = null;

    // Listeners are detached before the view fields are dropped, so a later tap cannot reach the
    // unbound dialog.
    taskCenterView.setOnClickListener(null);
    taskCenterView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
