/*
 * Binds each purpose tag's logo and name into a grid cell and shows the selection frame when
 * isSelected is set; PurposeActivity toggles that flag on the same list and asks for the row to
 * redraw.
 */
package com.talvevex.twxq.ui.me.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.friends.bean.LabelBean

class PurposeAdapter(datas : MutableList<LabelBean.HobbyListBean>) : BaseQuickAdapter<LabelBean.HobbyListBean, BaseViewHolder>(R.layout.adaper_purpose_item, datas) {

    override fun convert(helper: BaseViewHolder, item: LabelBean.HobbyListBean?) {
        if (null != item) {
            val image = helper.getView<ImageView>(R.id.iv_cover)
            ImageLoader2.loadImage(image.context, item.logo, image)
            helper.setText(R.id.tv_activity_type, item.name)
                    .setVisible(R.id.view_select_rect, item.isSelected)
        }
    }


}
