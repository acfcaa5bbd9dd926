/*
 * Binds the user's joined promotions (MissionListDTO items) into the shared promotion card layout.
 * The status button is made visible and styled from baoStatus. The poster comes from the first of
 * a comma-separated list of image urls. Optional text fields are written only when non-null, and
 * the status button is registered as a child click target for the host screen.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.DateTimeUtils;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

import java.util.List;

public class JoinPromotionRecAdapter extends BaseQuickAdapter<PromotionListBean.MissionListDTO, BaseViewHolder> {
    public JoinPromotionRecAdapter(List<PromotionListBean.MissionListDTO> data){
        super(R.layout.adapter_promotion_item, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, PromotionListBean.MissionListDTO item) {
        holder.getView(R.id.tv_promotion_item_confirm).setVisibility(View.VISIBLE);
        // Status 0 and 1 both show the pending-payment label "待支付" in the red style; status 2
        // shows the signed-up label "已报名" in the purple style.
        if(item.getBaoStatus() == 0){
            holder.setText(R.id.tv_promotion_item_confirm,"待支付");
            holder.setTextColor(R.id.tv_promotion_item_confirm, ContextCompat.getColor(mContext,R.color.color_FB8989));
            holder.setBackgroundRes(R.id.tv_promotion_item_confirm,R.drawable.shape_fde4e4_r13);
        }else if(item.getBaoStatus() == 1){
            holder.setText(R.id.tv_promotion_item_confirm,"待支付");
            holder.setTextColor(R.id.tv_promotion_item_confirm, ContextCompat.getColor(mContext,R.color.color_FB8989));
            holder.setBackgroundRes(R.id.tv_promotion_item_confirm,R.drawable.shape_fde4e4_r13);
        }else if(item.getBaoStatus() == 2){
            holder.setText(R.id.tv_promotion_item_confirm,"已报名");
            holder.setTextColor(R.id.tv_promotion_item_confirm, ContextCompat.getColor(mContext,R.color.color_AE99FF));
            holder.setBackgroundRes(R.id.tv_promotion_item_confirm,R.drawable.shape_ece7ff_r13);
        }

        if(item.getHaibao_list()!=null)
        {
            // split(",")[0] picks the first url, e.g. "a.jpg,b.jpg" gives "a.jpg"; a string with
            // no comma is used whole.
            ImageLoader2.loadImageWithPlaceholder(mContext,item.getHaibao_list().split(",")[0],
                    holder.getView(R.id.iv_promotion_item_picture),R.drawable.ic_default_avatar,R.drawable.ic_default_avatar);
        }
        holder.setText(R.id.tv_promotion_item_apply_num,item.getPeopleJoin()+"人已报名");
        if(item.getTypeName()!=null)
        {
            holder.setText(R.id.tv_promotion_item_tag,item.getTypeName());
        }
        if(item.getMissionTime()!=null)
        {
            // missionTime is a date-time string turned into epoch millis by
            // TimeUtils.string2Millis before DateTimeUtils formats it for display.
            holder.setText(R.id.tv_promotion_item_time,DateTimeUtils.formatTimeWithPeriod(TimeUtils.string2Millis(item.getMissionTime())));
        }
        if(item.getDesc()!=null)
        {

            holder.setText(R.id.tv_promotion_item_content,item.getDesc());
        }
        if(item.getTitle()!=null)
        {
            holder.setText(R.id.tv_promotion_item_title,item.getTitle());
        }
        // This id matches the status button styled above, so the host can handle a tap on that
        // button separately from a tap on the card.
        holder.addOnClickListener(R.id.tv_promotion_item_confirm);
    }
}
