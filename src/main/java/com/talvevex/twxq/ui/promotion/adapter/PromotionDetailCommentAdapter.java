/*
 * Renders the comment list of a promotion detail. For each CommentListDTO it sets a gender icon,
 * the comment text, the nickname, the avatar and a formatted posting time.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.DateTimeUtils;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;

import java.util.List;

public class PromotionDetailCommentAdapter extends BaseQuickAdapter<PromotionDetailCommentBean.CommentListDTO, BaseViewHolder> {
    public PromotionDetailCommentAdapter(List<PromotionDetailCommentBean.CommentListDTO> data){
        super(R.layout.adapter_promotion_comment_item, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, PromotionDetailCommentBean.CommentListDTO item) {

        ImageView genderView= holder.getView(R.id.iv_promotion_detail_comment_item_gender);
        // Gender 1 gives the boy icon and every other value the girl icon; the icon is set
        // directly on the ImageView rather than through ImageLoader2.
        if(item.getGender()==1)
        {
            genderView.setImageResource(R.drawable.ic_msg_boy);
        }else {
            genderView.setImageResource(R.drawable.ic_msg_girl);
        }
        holder.setText(R.id.tv_promotion_detail_comment_item_content,item.getComment());
        holder.setText(R.id.tv_promotion_detail_comment_item_name,item.getNick());
        ImageLoader2.loadImage(mContext,item.getAvatar(),holder.getView(R.id.iv_promotion_detail_comment_item_image));
        // createTime is parsed to epoch millis by TimeUtils.string2Millis and then handed to
        // DateTimeUtils.formatRelativeTime for display.
        holder.setText(R.id.tv_promotion_detail_comment_item_time,
                DateTimeUtils.formatRelativeTime(TimeUtils.string2Millis(item.getCreateTime()))
                );

    }
}
