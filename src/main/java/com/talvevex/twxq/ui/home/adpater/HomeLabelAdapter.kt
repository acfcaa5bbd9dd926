/*
 * Binds ILabel items into the adpter_home_label row: cover image, title, online count and label
 * text, with the label's background picked from a fixed set of label titles. convert casts each
 * item to ILabel? and hands it to bindLabel, which does nothing when the item is null.
 */
package com.talvevex.twxq.ui.home.adpater

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.user.ILabel

class HomeLabelAdapter<T : ILabel> : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adpter_home_label) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindLabel(helper, item as ILabel?)
    }


    protected fun bindLabel(helper: BaseViewHolder, t: ILabel?) {
        t?.let {
            ImageLoader2.loadImage(mContext, it.proxyCover, helper.getView<ImageView>(R.id.iv_label_cover))
            helper.setText(R.id.tv_label_description, it.proxyTitle)
                    .setText(R.id.tv_label_hot, it.proxyOnLineCount) // 用户数量，
                    .setText(R.id.tv_label_label, it.proxyLabel) // 标签
                    .setBackgroundRes(R.id.tv_label_label, getBackgroundRes(it.proxyLabel))
        }
    }

    /**
     * 不同标签 颜色背景
     */
    private fun getBackgroundRes(title: String): Int {
        // Matches the whole label text exactly; any title not in the list returns 0, and a
        // background resource of 0 leaves the label with no background.
        return when (title) {
            "推荐" -> R.drawable.shape_r10_ffffe7e7_rect

            "新秀" -> R.drawable.shape_r10_fffef7e6_rect

            "女神" -> R.drawable.shape_r10_fffde4f9_rect

            "交友" -> R.drawable.shape_r10_ffede6fe_rect

            "男神" -> R.drawable.shape_r10_ffe8efff_rect

            "音乐" -> R.drawable.shape_r10_ffeffee6_rect

            else -> 0
        }

    }
}
