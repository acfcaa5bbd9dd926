/*
 * Binds one multi-user PK history row: a stack of winner avatars, a colour scheme that alternates
 * by row position, the creation time, a PK type label and the duration. Avatar views are rebuilt
 * on every bind.
 */
package com.talvevex.twxq.room.pk.adapter

import android.content.Context
import android.widget.FrameLayout
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.common.widget.CircleImageView
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.erban.libcommon.tinderstack.display.DisplayUtils
import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo

class MultiplePkHistoryAdapter(context: Context?) : BaseQuickAdapter<MultiplePkHistoryInfo, BaseViewHolder>(R.layout.list_item_pk_multiple_history) {
    override fun convert(helper: BaseViewHolder, item: MultiplePkHistoryInfo) {
        val layout = helper.getView<FrameLayout>(R.id.fr_avatar)
        // Rows are recycled, so avatars from an earlier bind are cleared before new ones are
        // added.
        layout.removeAllViews()

        // Winner avatars overlap, each shifted 17dp further to the end
        for (i in 0 until item.winnerAvatar.size) {
            // Each avatar is a 40dp square; e.g. the third winner (i = 2) starts 34dp in.
            val params = FrameLayout.LayoutParams(avatarSize, avatarSize)
            params.marginStart = DisplayUtils.dpToPx(mContext, i * 17)
            val avatarImage = CircleImageView(mContext)
            ImageLoader2.loadAvatar(mContext, item.winnerAvatar[i], avatarImage)

            avatarImage.layoutParams = params
            layout.addView(avatarImage)
        }

        // Even positions get the blue scheme and odd positions get the red one; the position is
        // found by searching the data list for this item.
        if (mData.indexOf(item) % 2 == 0) {
            helper.setBackgroundRes(R.id.rl_item, R.drawable.shape_pk_record_item_bg_blue)
                    .setTextColor(R.id.tv_pk_create_time, ContextCompat.getColor(mContext, R.color.color_66BCF9))
                    .setBackgroundRes(R.id.tv_pk_create_time, R.drawable.shape_pk_record_time_bg_blue)
        } else {
            helper.setBackgroundRes(R.id.rl_item, R.drawable.shape_pk_record_item_bg_red)
                    .setTextColor(R.id.tv_pk_create_time, ContextCompat.getColor(mContext, R.color.color_FF6A89))
                    .setBackgroundRes(R.id.tv_pk_create_time, R.drawable.shape_pk_record_time_bg_red)
        }
        helper.setText(R.id.tv_pk_create_time, item.createTime)


        // Any type other than the person-count type is labelled as a value PK.
        val pkTypeValue = if (item.pkType == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
            "按人数PK"
        } else {
            "按价值PK"
        }
        helper.setText(R.id.tv_pk_type, pkTypeValue)

        // Over 180 seconds is shown in whole minutes by integer division, e.g. 300 gives 5 and 250
        // gives 4; 180 or less is shown in seconds.
        if (item.expireSeconds > 180) {
            helper.setText(R.id.tv_pk_duration, "时长：" + item.expireSeconds / 60 + "分钟")
        } else {
            helper.setText(R.id.tv_pk_duration, "时长：" + item.expireSeconds + "秒")
        }

    }


    /**
     * Computed once from the constructor context.
     */
    private val avatarSize: Int = DisplayUtils.dpToPx(context, 40)


}
