/*
 * Binds room bottom-function items into rows that show the item's title and image. Red-packet
 * items get their own text color, and every other type gets the primary text color.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

public class RoomFunctionAdapter extends BaseQuickAdapter<RoomFunctionBean, BaseViewHolder> {
    public RoomFunctionAdapter() {
        super(R.layout.item_room_bottom_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomFunctionBean item) {
        // Delegates to a protected method so a subclass can change the binding without overriding
        // convert.
        bindFunction(helper, item);
    }


    protected void bindFunction(BaseViewHolder holder, RoomFunctionBean roomFunctionBean) {
        holder.setText(R.id.tv_bottom_function, roomFunctionBean.getTitle())
                .setImageResource(R.id.iv_bottom_function, roomFunctionBean.getImgRes());
        // Both branches set the color explicitly, because recycled row holders would otherwise
        // keep a red-packet color on ordinary items.
        if (roomFunctionBean.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET) {
            // mContext is the adapter's context, which the base adapter supplies for resolving the
            // color resource.
            holder.setTextColor(R.id.tv_bottom_function, ContextCompat.getColor(mContext, R.color.color_E02020));
        } else {
            holder.setTextColor(R.id.tv_bottom_function, ContextCompat.getColor(mContext, R.color.text_primary));
        }

    }

}
