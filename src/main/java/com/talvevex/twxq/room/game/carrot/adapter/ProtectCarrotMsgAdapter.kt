/*
 * Casts each list item to String in convert and passes it, with the holder, to convertMessage; the
 * adapter is built with layout id 0.
 */
package com.talvevex.twxq.room.game.carrot.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProtectCarrotMsgAdapter protected constructor() : BaseQuickAdapter<Any?, BaseViewHolder>(0) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertMessage(holder, item as String)
    }

    protected fun convertMessage(helper: BaseViewHolder, item: String) {

    }
}
