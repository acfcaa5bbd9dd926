/*
 * Binds each prize-pool gift into the item_protect_carrot_pool row: convert casts the item to
 * GiftInfo, and convertPool fills in the picture, the name and the gold price.
 */
package com.talvevex.twxq.room.game.carrot.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.gift.GiftInfo

class ProtectCarrotPoolAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_protect_carrot_pool) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertPool(holder, item as GiftInfo)
    }

    protected fun convertPool(baseViewHolder: BaseViewHolder, item: GiftInfo) {
        val iv_img = baseViewHolder.getView<ImageView>(R.id.iv_img)
        // The default avatar drawable is passed as the placeholder for the gift picture.
        ImageLoader2.loadImageWithPlaceholder(mContext,item.giftUrl,iv_img,R.drawable.ic_default_avatar)
        baseViewHolder.setText(R.id.tv_gift_name, item.giftName)
        // The price is shown as its plain decimal string, so 520 becomes "520".
        baseViewHolder.setText(R.id.tv_money, item.goldPrice.toString() + "")
    }

}
