/*
 * Shows one badge per item: each string in the list is handed to ImageLoader2 as the image source
 * for that row's iv_badge view.
 */
package com.talvevex.twxq.ui.me.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2

/**
 * 用户勋章徽章
 *
 */
class BadgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_user_info_badge) {

    override fun convert(helper: BaseViewHolder, badge: String) {
        val badgeImageView = helper.getView<ImageView>(R.id.iv_badge)
        ImageLoader2.loadImage(mContext, badge, badgeImageView)
    }

}
