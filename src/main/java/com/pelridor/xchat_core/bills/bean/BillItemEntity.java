package com.pelridor.xchat_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a bill list: a day header (item type 1) or a record (item type 2) filed under the
 * day in time (milliseconds as text). A record row carries the one record field its list shows.
 */
public class BillItemEntity implements MultiItemEntity {

    private final int itemType;
    public String time;
    public ExpendInfo mChargeExpendInfo;
    public ExpendInfo mGiftExpendInfo;
    public IncomeInfo mGiftInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public IncomeInfo mChatInComeInfo;
    public RedBagInfo mRedBagInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
