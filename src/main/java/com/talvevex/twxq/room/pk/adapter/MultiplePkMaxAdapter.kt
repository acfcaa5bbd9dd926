/*
 * Binds one ranking row per user with avatar, rank, nick and vote count, and registers the vote
 * button so the adapter's child-click listener receives votes.
 */
package com.talvevex.twxq.room.pk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo

class MultiplePkMaxAdapter : BaseQuickAdapter<MultiplePkSingleUserInfo, BaseViewHolder>(R.layout.list_item_pk_multiple_max) {
    override fun convert(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        // Rank is the item's position in the data list, so list order is ranking order.
        val index = mData.indexOf(item)
        ImageLoader2.loadAvatar(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))

        helper.setText(R.id.tv_num, (index + 1).toString())
                .setText(R.id.tv_name, item.nick)
                .setText(R.id.tv_scope, item.voteCount.toString())
                .addOnClickListener(R.id.iv_vote)
    }

}
