/*
 * Connects CPMicInListDialog's title, list and submit-button fields to views in the given source
 * layout, and nulls them again on unbind.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CPMicInListDialog_ViewBinding implements Unbinder {
  private CPMicInListDialog target;

  public CPMicInListDialog_ViewBinding(CPMicInListDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    CPMicInListDialog target = this.target;
    // target is cleared before the fields are, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.btnSubmit = null;
  }
}
