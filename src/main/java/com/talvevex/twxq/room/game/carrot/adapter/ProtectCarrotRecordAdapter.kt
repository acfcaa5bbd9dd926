/*
 * Binds draw-record entries into item_protect_carrot_record: convert casts each item to a nullable
 * EggGiftInfo, and convertRecord shows the reward picture, the name with its count, and the time.
 */
package com.talvevex.twxq.room.game.carrot.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_framework.util.util.DateFormatUtils

class ProtectCarrotRecordAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_protect_carrot_record) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertRecord(holder, item as EggGiftInfo?)
    }

    protected fun convertRecord(helper: BaseViewHolder, item: EggGiftInfo?) {
        // A null item leaves the row unbound.
        if (item == null) return
        ImageLoader2.loadImageWithPlaceholder(mContext, item.picUrl, helper.getView(R.id.iv_reward), R.drawable.ic_default_avatar)
        helper
            .setText(R.id.tv_name, item.giftName + " x" + item.giftNum)
            .setText(R.id.tv_promotion_item_time, DateFormatUtils.formatDate(item.createTime, "yyyy-MM-dd HH:mm:ss"))
    }
}
