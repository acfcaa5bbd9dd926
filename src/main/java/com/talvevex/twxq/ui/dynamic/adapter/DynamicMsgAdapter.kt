/*
 * Fills each row of the post notification list through BaseQuickAdapter, whose convert hands every
 * item to fillMsgItem. A row shows the sender's avatar, gender icon, nick and formatted date, a
 * short action text chosen by type, and a preview of the post: its picture if one exists,
 * otherwise its text.
 */
package com.talvevex.twxq.ui.dynamic.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo
import com.pelridor.xchat_framework.util.util.DateFormatUtils

class DynamicMsgAdapter : BaseQuickAdapter<DynamicMsgInfo, BaseViewHolder>(R.layout.item_dynamic_msg) {

    override fun convert(helper: BaseViewHolder?, item: DynamicMsgInfo?) {
        fillMsgItem(helper, item)
    }

    /**
     * 设置消息条目信息
     */
    protected fun fillMsgItem(helper: BaseViewHolder?, info: DynamicMsgInfo?) {
        //用户头像
        val ivPhoto = helper!!.getView<ImageView>(R.id.iv_avatar)
        // A null item throws here; the avatar and post picture are loaded with ImageLoader2 using
        // the adapter's mContext.
        ImageLoader2.loadAvatar(mContext, info!!.fromAvatar, ivPhoto)
        //用户性别
        if (info.fromGender == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_man)
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_woman)
        }
        helper.setText(R.id.tv_nick, info.fromNick)
                .setText(R.id.tv_date, DateFormatUtils.formatDate(info.createDate))

        // Types 1 and 2 read as a comment and types 3 and 4 as a like; any other type leaves
        // tv_behavior untouched, so it keeps whatever text the recycled view held.
        if (info.type == 1 || info.type == 2) {
            helper.setText(R.id.tv_behavior, "评论了你")
        } else if (info.type == 3 || info.type == 4) {
            helper.setText(R.id.tv_behavior, "点赞了你")
        }
        val imgContent = helper.getView<ImageView>(R.id.iv_content)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Exactly one of the two preview views is visible: an empty or null momentPic shows
        // momentContext, otherwise the picture.
        if (TextUtils.isEmpty(info.momentPic)) {
            imgContent.visibility = View.GONE
            tvContent.visibility = View.VISIBLE
            tvContent.text = info.momentContext
        } else {
            imgContent.visibility = View.VISIBLE
            tvContent.visibility = View.GONE
            ImageLoader2.loadImage(mContext, info.momentPic, imgContent)
        }
    }
}
