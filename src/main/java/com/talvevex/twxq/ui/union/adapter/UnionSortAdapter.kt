package com.talvevex.twxq.ui.union.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.union.bean.UnionListBean

/**
 * Binds the union ranking list, showing each union's rank, logo, name, ID and member count. The
 * rank comes from the item's position in the adapter data, so the list must already be in ranked
 * order.
 */
class UnionSortAdapter : BaseQuickAdapter<UnionListBean.FamilyListBean, BaseViewHolder>(R.layout.adapter_union_sort) {

    override fun convert(helper: BaseViewHolder, item: UnionListBean.FamilyListBean?) {
        bindSort(helper, item)
    }

    protected fun bindSort(holder: BaseViewHolder?, bean: UnionListBean.FamilyListBean?) {
        if (null == bean || null == holder) return
        val tvSort = holder.getView<TextView>(R.id.tv_sort)
        // The position comes from indexOf on the data rather than from the holder, so it reflects
        // the order of the data list.
        val index = data.indexOf(bean)
        // The first three ranks show a badge instead of a number
        if (index == 0) {
            tvSort.text = ""
            tvSort.setBackgroundResource(R.drawable.ic_union_1)
        } else if (index == 1) {
            tvSort.text = ""
            tvSort.setBackgroundResource(R.drawable.ic_union_2)
        } else if (index == 2) {
            tvSort.text = ""
            tvSort.setBackgroundResource(R.drawable.ic_union_3)
        } else {
            // The background is cleared because a recycled row may still carry a badge from a
            // top-three item; for example, index 3 shows "4".
            tvSort.background = null
            tvSort.text = (index + 1).toString()
        }
        val civ = holder.getView<ImageView>(R.id.civ_avatar)
        ImageLoader2.loadImage(civ.context, bean.familyLogo, civ, R.drawable.ic_default_avatar)
        holder.setText(R.id.tv_name, bean.familyName)
            .setText(R.id.tv_id, "ID:" + bean.familyId)
            .setText(R.id.tv_member_count, bean.member.toString() + "人")
    }
}
