/*
 * Lists promotion types, writing each TypeListDTO's name into one text view per row.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

import java.util.List;

public class CreatePromotionTypeAdapter extends BaseQuickAdapter<CreatePromotionTypeItemBean.TypeListDTO, BaseViewHolder> {
    public CreatePromotionTypeAdapter(List<CreatePromotionTypeItemBean.TypeListDTO> data) {
        super(R.layout.adapter_create_promotion_type, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, CreatePromotionTypeItemBean.TypeListDTO item) {
        // Only the name is bound and no child click ids are registered, so rows react only to the
        // adapter's whole-item click listener if one is set.
        holder.setText(R.id.tv_create_promotion_type_item_text,item.getTypeName());
    }
}
