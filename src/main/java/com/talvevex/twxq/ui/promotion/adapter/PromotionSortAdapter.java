/*
 * Renders sort options as labels whose look follows each item's isSelect flag. A selected item
 * gets black bold text on a white background; the others get white, non-bold text on a different
 * background.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.promotion.bean.PromotionSortItemBean;

import java.util.List;

public class PromotionSortAdapter extends BaseQuickAdapter<PromotionSortItemBean, BaseViewHolder> {

    /**
     * -1 means no option has been recorded as selected. The value is only stored and returned here
     * and does not affect how rows are drawn.
     */
    private int lastSelect = -1;

    public PromotionSortAdapter(List<PromotionSortItemBean> data) {
        super(R.layout.adapter_promotion_sort_item, data);
    }

    public int getLastSelect() {
        return lastSelect;
    }

    public void setLastSelect(int lastSelect) {
        this.lastSelect = lastSelect;
    }

    @Override
    protected void convert(BaseViewHolder holder, PromotionSortItemBean item) {
        TextView tv_name = holder.getView(R.id.indicator);
        tv_name.setText(item.getItemName());
        tv_name.setTextColor(ContextCompat.getColor(mContext,item.isSelect()? R.color.color_000000:R.color.color_FFFFFF));
        tv_name.getPaint().setFakeBoldText(item.isSelect());
        tv_name.setBackground(ContextCompat.getDrawable(mContext,item.isSelect() ?
                R.drawable.shape_bg_ffffff_r16:R.drawable.shape_bg_200e32_a30_r16));

    }
}
