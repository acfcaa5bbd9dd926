/*
 * Binds each applicant row of a list: the user's avatar, a gender icon and the nickname, taken
 * from one BaoListDTO per row through BaseQuickAdapter's convert callback.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;

import java.util.List;

public class ApplyNumberUserAdapter extends BaseQuickAdapter<PromotionDetailApplyBean.BaoListDTO, BaseViewHolder> {
    public ApplyNumberUserAdapter(List<PromotionDetailApplyBean.BaoListDTO> data){
        super(R.layout.adapter_apply_number_user_item, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, PromotionDetailApplyBean.BaoListDTO item) {

        ImageLoader2.loadImage(mContext,item.getAvatar(),holder.getView(R.id.iv_apply_number_user_image));
        // Gender value 1 selects the boy icon; every other value falls back to the girl icon.
        ImageLoader2.loadDrawable(mContext,item.getGender()==1?R.drawable.ic_msg_boy:R.drawable.ic_msg_girl,
        holder.getView(R.id.iv_apply_number_user_gender));
        holder.setText(R.id.iv_apply_number_user_name,item.getNick());
    }
}
