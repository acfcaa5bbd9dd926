/*
 * Binds chat bill rows from the item's chat IncomeInfo. Each row shows the two participants'
 * nicknames and avatars, the record date, and either a gold amount or a diamond amount with a
 * matching label.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

public class ChatBillsAdapter extends BillBaseAdapter {

    /**
     * Passes null data to the base adapter, so the rows must be supplied later.
     */
    protected ChatBillsAdapter() {
        super(null);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItem) {
        IncomeInfo info = billItem.mChatInComeInfo;
        if (info == null) {
            return;
        }
        // Nicknames are joined as target, then "&", then user. When the gold count is nonzero it
        // is shown as is, so 50 shows as "50". Otherwise the diamond count is shown with a plus
        // sign, so 0 gold and 30 diamonds shows as "+30". The type label follows the same gold
        // test.
        helper.setVisible(R.id.rly_gold, true)
                .setText(R.id.tv_user_pro, info.getTargetNick() + "&" + info.getUserNick())
                .setText(R.id.tv_date, DateFormatUtils.formatDate(info.getRecordTime()))
                .setText(R.id.tv_gold, info.getGoldNum() != 0 ? String.valueOf(info.getGoldNum()) : ("+" + info.getDiamondNum()))
                .setText(R.id.tv_bill_type, info.getGoldNum() != 0 ? mContext.getString(R.string.gift_expend_gold) : mContext.getString(R.string.gift_income_gold));
        CircleImageView user_avatar = helper.getView(R.id.user_avatar);
        CircleImageView pro_avatar = helper.getView(R.id.pro_avatar);

        // The user's avatar goes into user_avatar and the target's avatar into pro_avatar.
        ImageLoader2.loadAvatar(mContext, info.getUserAvatar(), user_avatar);
        ImageLoader2.loadAvatar(mContext, info.getTargetAvatar(), pro_avatar);
    }
}
