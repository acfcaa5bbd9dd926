/*
 * Binds UserInfo entries into rows of a BaseQuickAdapter list, styling each row by gender and
 * exposing a chat button. convert picks a blue or a purple theme. It then sets the avatar,
 * nickname and ID text, and registers the chat icon as a child click target.
 */
package com.talvevex.twxq.ui.find.adapter

import android.widget.ImageView
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.user.bean.UserInfo

/**
 * Find模块
 */
class FindSpeedAdapter protected constructor() : BaseQuickAdapter<UserInfo, BaseViewHolder>(0) {

    override fun convert(holder: BaseViewHolder?, info: UserInfo?) {

        // Only gender 1 takes the blue theme with the male icon and text; any other value,
        // including 0, takes the purple one. Both branches set the same views, so a recycled row
        // keeps no colors from its previous user.
        if (info!!.gender == 1) {
            holder!!.setBackgroundRes(R.id.ll_content, R.drawable.shape_91c8fe_alpha_50_10dp)
            holder.setImageResource(R.id.iv_gender, R.drawable.icon_man)
            holder.setText(R.id.tv_desc, "帅气的萌萌小兔来啦~")
            holder.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.color_91C8FE))
            holder.setTextColor(R.id.tv_user_id, ContextCompat.getColor(mContext, R.color.color_91C8FE))
        } else {
            holder!!.setBackgroundRes(R.id.ll_content, R.drawable.shape_a794ff_alpha_50_10dp)
            holder.setImageResource(R.id.iv_gender, R.drawable.icon_woman)
            holder.setText(R.id.tv_desc, "萌萌的宝贝小兔来啦~")
            holder.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.color_A491FE))
            holder.setTextColor(R.id.tv_user_id, ContextCompat.getColor(mContext, R.color.color_A491FE))
        }
        ImageLoader2.loadImage(mContext, info.avatar, holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.tv_name, info.nick)
                .setText(R.id.tv_user_id, "ID:${info.erbanNo}")
                .addOnClickListener(R.id.iv_chat)
    }
}
