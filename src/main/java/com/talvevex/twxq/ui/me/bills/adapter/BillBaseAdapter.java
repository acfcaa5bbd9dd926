/*
 * Renders the shared date-heading rows of a mixed bill list and hands every other bill row to the
 * subclass through convertContent. The constructor registers the heading layout, and each subclass
 * constructor registers its own layout for the bill rows.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder> {

    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(1, R.layout.list_income_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemEntity billItem) {
        if (billItem == null) {
            return;
        }
        // type 1 is a date title row, type 2 a bill row
        switch (billItem.getItemType()) {
            case 1:
                // time holds epoch milliseconds as a string. It is parsed to a long and then shown
                // as year-month-day. A null or non-numeric value throws NumberFormatException.
                String date = DateFormatUtils.format(Long.parseLong(billItem.time), "yyyy-MM-dd");
                helper.setText(R.id.tv_date, date);
                break;
            case 2:
                convertContent(helper, billItem);
                break;
            // Rows of any other type are left unbound.
            default:
                break;
        }
    }

    /**
     * Called only for bill rows whose item is not null. Implementations read their own info field
     * from the item.
     */
    public abstract void convertContent(BaseViewHolder helper, BillItemEntity billItem);


}
