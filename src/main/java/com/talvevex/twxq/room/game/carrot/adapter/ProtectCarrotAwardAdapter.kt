/*
 * Binds each reward entry into the item_protect_carrot_award row: convert casts the item to
 * EggGiftInfo, then convertAward loads its picture and shows its name with its count.
 */
package com.talvevex.twxq.room.game.carrot.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.gift.EggGiftInfo

class ProtectCarrotAwardAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_protect_carrot_award) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertAward(holder, item as EggGiftInfo)
    }

    protected fun convertAward(baseViewHolder: BaseViewHolder, item: EggGiftInfo) {
        val iv_gift = baseViewHolder.getView<ImageView>(R.id.iv_gift)
        ImageLoader2.loadImage(mContext, item.picUrl, iv_gift)
        // The label joins name and count, so a gift named Rose with giftNum 3 reads "Rose x3".
        baseViewHolder.setText(R.id.tv_name, item.giftName + " x" + item.giftNum)
    }
}
