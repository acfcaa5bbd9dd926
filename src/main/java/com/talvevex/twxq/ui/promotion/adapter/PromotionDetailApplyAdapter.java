/*
 * Binds each applicant on a promotion detail page into a row with avatar, gender icon and
 * nickname, one BaoListDTO per row.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;

import java.util.List;

public class PromotionDetailApplyAdapter extends BaseQuickAdapter<PromotionDetailApplyBean.BaoListDTO, BaseViewHolder> {
    public PromotionDetailApplyAdapter(List<PromotionDetailApplyBean.BaoListDTO> data){
        super(R.layout.adapter_promotion_apply_item, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, PromotionDetailApplyBean.BaoListDTO item) {

         ImageLoader2.loadImage(mContext,item.getAvatar(),(ImageView)holder.getView(R.id.iv_promotion_detail_apply_item_image));
         // Gender 1 shows the boy icon; any other value shows the girl icon.
         ImageLoader2.showDrawable(mContext,item.getGender()==1?R.drawable.ic_msg_boy:R.drawable.ic_msg_girl,
         (ImageView)holder.getView(R.id.iv_promotion_detail_apply_item_gender));
         // The nickname view's id has an iv_ prefix but is filled through setText, so in the
         // layout it must be a TextView.
         holder.setText(R.id.iv_promotion_detail_apply_item_name,item.getNick());
    }
}
