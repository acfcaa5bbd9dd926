/*
 * Binds ranking rows of UserInfo into item_protect_carrot_rank. convertRank works out each row's
 * rank from the item's place in the adapter's data. It shows crown and rank images for the top
 * three and a numeric label for the rest. It then fills in the nickname, avatar and experience
 * level.
 */
package com.talvevex.twxq.room.game.carrot.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.widget.LevelView
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.user.bean.UserInfo

class ProtectCarrotRankAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_protect_carrot_rank) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertRank(holder, item as UserInfo?)
    }

    protected fun convertRank(helper: BaseViewHolder,  item: UserInfo?) {
        if (item == null) {
            return
        }
        // indexOf compares by equals and returns the first match, so the rank comes from list
        // order and not from the holder position; two equal entries would both show the first
        // one's rank.
        val index: Int = mData.indexOf(item)
        val tv_num: TextView = helper.getView(R.id.tv_num)
        val iv_num: ImageView = helper.getView(R.id.iv_num)
        val iv_crown: ImageView = helper.getView(R.id.iv_crown)

        // All three rank views are hidden first, so a recycled holder does not keep the badges of
        // the row it showed before; each branch then reveals only what it needs.
        iv_crown.setVisibility(View.GONE)
        iv_num.setVisibility(View.GONE)
        tv_num.setVisibility(View.GONE)
        when (index) {
            0 -> {
                iv_crown.setImageResource(R.drawable.protect_carrot_ic_crown1)
                iv_num.setImageResource(R.drawable.protect_carrot_ic_rank1)
                iv_num.setVisibility(View.VISIBLE)
                iv_crown.setVisibility(View.VISIBLE)
            }
            1 -> {
                iv_crown.setImageResource(R.drawable.protect_carrot_ic_crown2)
                iv_num.setImageResource(R.drawable.protect_carrot_ic_rank2)
                iv_num.setVisibility(View.VISIBLE)
                iv_crown.setVisibility(View.VISIBLE)
            }
            2 -> {
                iv_crown.setImageResource(R.drawable.protect_carrot_ic_crown3)
                iv_num.setImageResource(R.drawable.protect_carrot_ic_rank3)
                iv_num.setVisibility(View.VISIBLE)
                iv_crown.setVisibility(View.VISIBLE)
            }
            else -> {
                // From the fourth place on, the text label is used and counts from one, so index 3
                // shows "4".
                tv_num.setVisibility(View.VISIBLE)
                tv_num.setText((index + 1).toString() + "")
            }
        }
        helper.setText(R.id.tv_nick, item.nick)
        val iv_avatar = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadAvatar(mContext, item.avatar, iv_avatar)
        val level_view = helper.getView<LevelView>(R.id.level_view)
        val experLevel: Int = item.experLevel
        level_view.setExperLevel(experLevel)
    }
}
