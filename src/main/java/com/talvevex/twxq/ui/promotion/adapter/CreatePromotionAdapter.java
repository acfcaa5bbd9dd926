/*
 * Shows the image slots of a promotion being created. Each item is either a placeholder tile,
 * marked by the url "empty", or an uploaded picture with a remove button. All three child views
 * are registered for clicks, so the hosting screen's item-child click listener can tell the add,
 * view and remove taps apart by view id.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionItemBean;

import java.util.List;

public class CreatePromotionAdapter extends BaseQuickAdapter<CreatePromotionItemBean, BaseViewHolder> {
    public CreatePromotionAdapter(List<CreatePromotionItemBean> data) {
        super(R.layout.adapter_create_promtion, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CreatePromotionItemBean item) {
        holder.addOnClickListener(R.id.iv_create_promotion_item_remove);
        holder.addOnClickListener(R.id.iv_create_promotion_item_image);
        holder.addOnClickListener(R.id.iv_create_promotion_item_empty);
        // The literal "empty" is the placeholder marker; any other url is treated as an image
        // address and loaded into the picture view.
        if( item.getUrl().equals("empty")){
            holder.getView(R.id.iv_create_promotion_item_empty).setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the remove button's space reserved in the layout
            // while the placeholder is shown.
            holder.getView(R.id.iv_create_promotion_item_remove).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_create_promotion_item_image).setVisibility(View.GONE);

        }else {
            holder.getView(R.id.iv_create_promotion_item_remove).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_create_promotion_item_image).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_create_promotion_item_empty).setVisibility(View.GONE);
            ImageLoader2.loadImage(mContext,item.getUrl(),holder.getView(R.id.iv_create_promotion_item_image));
        }


    }
}
