/*
 * Fills six view fields of a TaskCenterActivity from its layout, including the MengCoinHeadView
 * header, and nulls them again in unbind. No listeners are attached, so unbinding just clears
 * fields.
 */
package com.talvevex.twxq.ui.sign;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class TaskCenterActivity_ViewBinding implements Unbinder {
  private TaskCenterActivity target;

  public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these six ids, or holding the wrong
    // view class, fails here at binding time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleBar'", AppToolBar.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", MengCoinHeadView.class);
    target.rvTaskNew = Utils.findRequiredViewAsType(source, R.id.rv_task_new, "field 'rvTaskNew'", RecyclerView.class);
    target.llNewTask = Utils.findRequiredViewAsType(source, R.id.ll_new_task, "field 'llNewTask'", LinearLayout.class);
    target.rvTaskDaily = Utils.findRequiredViewAsType(source, R.id.rv_task_daily, "field 'rvTaskDaily'", RecyclerView.class);
    target.llDailyTask = Utils.findRequiredViewAsType(source, R.id.ll_daily_task, "field 'llDailyTask'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns a repeated unbind into the exception above.
    this.target = null;

    target.mTitleBar = null;
    target.headView = null;
    target.rvTaskNew = null;
    target.llNewTask = null;
    target.rvTaskDaily = null;
    target.llDailyTask = null;
  }
}
