/*
 * Lists other promotions shown on a detail page, binding the title, description, address and a
 * sign-up count line for each MoreAction item.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;

import java.util.List;

public class PromotionDetailMorePromotionAdapter extends BaseQuickAdapter<PromotionDetailBean.MoreAction, BaseViewHolder> {
    public PromotionDetailMorePromotionAdapter(List<PromotionDetailBean.MoreAction> data){
        super(R.layout.adaoter_more_promotion, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, PromotionDetailBean.MoreAction item) {
        holder.setText(R.id.tv_more_promotion_title,item.getTitle());
        holder.setText(R.id.tv_more_promotion_desc,item.getDesc());
        holder.setText(R.id.tv_more_promotion_address,item.getAddress());
        // The count is placed before a fixed suffix meaning "people signed up", so 12 becomes
        // "12人已报名".
        holder.setText(R.id.tv_more_promotion_apply_num,item.getPeopleNum()+"人已报名");

    }
}
