/*
 * Shows a user's chosen purposes in a BaseQuickAdapter list, each row filled in convert from one
 * HobbyListBean.
 */
package com.talvevex.twxq.ui.me.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.friends.bean.LabelBean

/**
 * 交友目的: a user's chosen purposes, each its icon and name.
 */
class PurposeFlowItemAdapter(datas: List<LabelBean.HobbyListBean>) :
        BaseQuickAdapter<LabelBean.HobbyListBean, BaseViewHolder>(R.layout.adapter_home_purpose_item, datas) {

    /**
     * The icon is loaded with the avatar loader into iv_cover, and the name goes into tv_name.
     */
    override fun convert(helper: BaseViewHolder, item: LabelBean.HobbyListBean) {
        val cover = helper.getView<ImageView>(R.id.iv_cover)
        ImageLoader2.loadAvatar(cover.context, item.icon, cover)
        helper.setText(R.id.tv_name, item.name)
    }
}
