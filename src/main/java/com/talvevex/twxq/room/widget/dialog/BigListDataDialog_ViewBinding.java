/*
 * Fills the three ButterKnife-bound fields of BigListDataDialog from the inflated view and clears
 * them again in unbind.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class BigListDataDialog_ViewBinding implements Unbinder {
  private BigListDataDialog target;

  public BigListDataDialog_ViewBinding(BigListDataDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.richCharmTop = Utils.findRequiredViewAsType(source, R.id.rg_rich_charm_top, "field 'richCharmTop'", RadioGroup.class);
    target.userRank = Utils.findRequiredViewAsType(source, R.id.user_rank, "field 'userRank'", RadioGroup.class);
    target.rvPayIncomeList = Utils.findRequiredViewAsType(source, R.id.rv_pay_income_list, "field 'rvPayIncomeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BigListDataDialog target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richCharmTop = null;
    target.userRank = null;
    target.rvPayIncomeList = null;
  }
}
