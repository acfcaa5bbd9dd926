/*
 * Binds one PK result row per user: avatar, nick, a one-based rank taken from list position, vote
 * count, and a win badge for winners.
 */
package com.talvevex.twxq.room.pk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo

class MultiplePkResultAdapter : BaseQuickAdapter<MultiplePkSingleUserInfo, BaseViewHolder>(R.layout.list_item_pk_multiple_result) {
    override fun convert(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        val index = mData.indexOf(item)
        // Only isWinner equal to 1 shows the win badge; any other value hides the ranking view.
        if (item.isWinner == 1) {
            helper.setBackgroundRes(R.id.iv_ranking, R.drawable.multiple_pk_ic_win).setGone(R.id.iv_ranking, true)
        } else {
            helper.setGone(R.id.iv_ranking, false)
        }
        ImageLoader2.loadAvatar(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.nick)
        helper.setText(R.id.tv_num, (index + 1).toString())
                .setText(R.id.tv_scope, item.voteCount.toString())
    }

}
