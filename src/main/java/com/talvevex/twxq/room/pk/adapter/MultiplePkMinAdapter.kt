/*
 * Binds a compact ranking cell showing a user's avatar, vote count and one-based rank.
 */
package com.talvevex.twxq.room.pk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo

class MultiplePkMinAdapter : BaseQuickAdapter<MultiplePkSingleUserInfo, BaseViewHolder>(R.layout.list_item_pk_multiple_min) {
    override fun convert(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        ImageLoader2.loadAvatar(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))

        helper.setText(R.id.tv_scope, item.voteCount.toString())
        // The rank is the item's index in the data list plus one, e.g. the first item shows 1.
        helper.setText(R.id.iv_ranking, (mData.indexOf(item) + 1).toString())

    }

}
