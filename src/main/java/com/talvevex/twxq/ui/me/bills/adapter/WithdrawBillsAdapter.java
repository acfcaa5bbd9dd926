/*
 * Binds withdrawal record rows from the item's withdraw IncomeInfo. Each row shows the record
 * time, the status text and the amount.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.List;

/**
 * 提现账单
 */
public class WithdrawBillsAdapter extends BillBaseAdapter {


    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItem) {
        IncomeInfo info = billItem.mWithdrawInfo;
        if (info == null) {
            return;
        }
        // The status text is shown as getBillStatus returns it. Money gets a plus sign, so 100
        // shows as "+100".
        helper.setText(R.id.tv_date, DateFormatUtils.format(info.getRecordTime(), "MM月dd日 HH:mm"))
                .setText(R.id.tv_status, info.getBillStatus())
                .setText(R.id.tv_money, "+" + info.getMoney());
    }
}
