/*
 * Fills each withdrawal option row with the diamond cost and the cash amount. The row is styled by
 * the item's selected flag.
 */
package com.talvevex.twxq.ui.me.wallet.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {
    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        if (item == null) return;

        // The int cast drops any fractional part of diamondNum before it is joined into the text.
        // cashNum is appended as it is.
        helper.setText(R.id.tv_desc, "消耗" + ((int) item.diamondNum) + "钻石")
                .setText(R.id.tv_amt, item.cashNum + "元");

        // Both branches set both text colours and the background, so a recycled row never keeps
        // the previous item's highlight. A selected row uses the accent colour and its own
        // background resource.
        if (item.isSelected) {
            helper.setTextColor(R.id.tv_desc, ColorUtils.getColor(R.color.color_ff7550FF))
                    .setTextColor(R.id.tv_amt, ColorUtils.getColor(R.color.color_ff7550FF))
                    .setBackgroundRes(R.id.ll_item, R.drawable.shape_r8_f4f1ff_s1_7550ff);
        } else {
            helper.setTextColor(R.id.tv_desc, ColorUtils.getColor(R.color.text_color_primary))
                    .setTextColor(R.id.tv_amt, ColorUtils.getColor(R.color.text_color_primary))
                    .setBackgroundRes(R.id.ll_item, R.drawable.shape_r8_ffffff_rect);
        }
    }
}
