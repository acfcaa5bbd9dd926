/*
 * Binds hot promotions (HotActionsDTO) into the promotion card layout: poster, the publisher's
 * gender icon, avatar and name, sign-up count, type tag, address, time, description and title.
 * Unlike the joined-list adapter, every field has a fallback. A null image loads the default
 * avatar drawable, a null gender clears the icon, and a null text field writes an empty string.
 * The confirm button is registered as a child click target.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.DateTimeUtils;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

import java.util.List;

public class PromotionRecAdapter extends BaseQuickAdapter<PromotionListBean.HotActionsDTO, BaseViewHolder> {
    public PromotionRecAdapter(List<PromotionListBean.HotActionsDTO> data){
        super(R.layout.adapter_promotion_item, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, PromotionListBean.HotActionsDTO item) {

        holder.addOnClickListener(R.id.tv_promotion_item_confirm);

        if(item.getHaibao_list()!=null)
        {
            // Only the first url of the comma-separated poster list is shown, so "p1.png,p2.png"
            // shows "p1.png". The default avatar serves as both the placeholder and the error
            // image.
            ImageLoader2.loadImageWithPlaceholder(mContext,item.getHaibao_list().split(",")[0],
                    holder.getView(R.id.iv_promotion_item_picture),R.drawable.ic_default_avatar,R.drawable.ic_default_avatar);
        } else {
            // With no poster list, the default avatar drawable is loaded by resource id, so the
            // picture does not keep a recycled row's poster.
            ImageLoader2.loadImage(mContext,R.drawable.ic_default_avatar,holder.getView(R.id.iv_promotion_item_picture));
        }
        if(item.getGender()!=null)
        {
            ImageView genderIv = holder.getView(R.id.iv_promotion_item_user_gender);
            // getGender is a boxed value and is null-checked first, because comparing a null with
            // 1 would unbox and throw. After that check, 1 picks the boy icon and any other value
            // the girl icon.
            if(item.getGender()==1){
                genderIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_msg_boy));
            }else {
                genderIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_msg_girl));
            }
        } else {
            ((ImageView) holder.getView(R.id.iv_promotion_item_user_gender)).setImageDrawable(null);
        }
        // Each null field clears its view, so a recycled row does not keep what it last showed.
        if(item.getAvatar()!=null)
        {
            ImageLoader2.loadImage(mContext,item.getAvatar(),holder.getView(R.id.iv_promotion_item_user_image));
        } else {
            ImageLoader2.loadImage(mContext,R.drawable.ic_default_avatar,holder.getView(R.id.iv_promotion_item_user_image));
        }
        if(item.getPeopleJoin()!=null)
        {
            // The count is followed by a fixed "people signed up" suffix, so 8 gives "8人已报名".
            holder.setText(R.id.tv_promotion_item_apply_num,item.getPeopleJoin()+"人已报名");
        } else {
            holder.setText(R.id.tv_promotion_item_apply_num,"");
        }
        if(item.getTypeName()!=null)
        {
            holder.setText(R.id.tv_promotion_item_tag,item.getTypeName());
        } else {
            holder.setText(R.id.tv_promotion_item_tag,"");
        }
        if(item.getAddress()!=null)
        {
            holder.setText(R.id.tv_promotion_item_address,item.getAddress());
        } else {
            holder.setText(R.id.tv_promotion_item_address,"");
        }
        if(item.getActionTime()!=null)
        {
            // actionTime is a date-time string turned into epoch millis by TimeUtils.string2Millis
            // before DateTimeUtils formats it.
            holder.setText(R.id.tv_promotion_item_time,
                    DateTimeUtils.formatTimeWithPeriod(TimeUtils.string2Millis(item.getActionTime())));
        } else {
            holder.setText(R.id.tv_promotion_item_time,"");
        }
        if(item.getDesc()!=null)
        {
           holder.setText(R.id.tv_promotion_item_content,item.getDesc());
        } else {
            holder.setText(R.id.tv_promotion_item_content,"");
        }
        if(item.getTitle()!=null)
        {
            holder.setText(R.id.tv_promotion_item_title,item.getTitle());
        } else {
            holder.setText(R.id.tv_promotion_item_title,"");
        }
        if(item.getNick()!=null)
        {
            holder.setText(R.id.tv_promotion_item_username,item.getNick());
        } else {
            holder.setText(R.id.tv_promotion_item_username,"");
        }


        holder.addOnClickListener(R.id.tv_promotion_item_confirm);
    }
}
