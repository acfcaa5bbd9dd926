/*
 * Fills each recharge list row from a ChargeBean: the product name, the money amount through a
 * formatted string resource, an optional bonus label, and the row's selected state.
 */
package com.talvevex.twxq.ui.me.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {
    public ChargeAdapter() {
        super(R.layout.list_item_recharge);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        // A null item leaves the row as the recycler last bound it.
        if (item == null) return;

        helper.setText(R.id.tv_gold, item.prodName)
                .setText(R.id.tv_rmb, mContext.getString(R.string.charge_number, item.money));

        // The bonus label shows only when the gift amount is positive. At 0 or below it is hidden,
        // which also resets a recycled row that showed one.
        if (item.getGiftGoldNum() > 0) {
            helper.setText(R.id.tv_charge_give,
                    mContext.getString(R.string.charge_give_warning, item.getGiftGoldNum() + ""))
                    .setGone(R.id.tv_charge_give, true);
        } else {
            helper.setGone(R.id.tv_charge_give, false);
        }

        // Selection is set on every bind, so a recycled row never keeps an earlier item's state.
        helper.getConvertView().setSelected(item.isSelected);
    }
}
