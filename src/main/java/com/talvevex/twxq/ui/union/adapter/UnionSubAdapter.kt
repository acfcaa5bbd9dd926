/*
 * Binds a plain union list row with the union's logo, its name and its ID prefixed with "ID:". The
 * default avatar drawable is passed to ImageLoader2 together with the logo.
 */
package com.talvevex.twxq.ui.union.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.union.bean.UnionSubListBean

class UnionSubAdapter : BaseQuickAdapter<UnionSubListBean, BaseViewHolder>(R.layout.adapter_union_sub) {
    override fun convert(helper: BaseViewHolder, item: UnionSubListBean?) {
        bindSub(helper, item)
    }

    protected fun bindSub(holder: BaseViewHolder?, bean: UnionSubListBean?) {
        // A null bean or holder leaves the row as it is, and no views are reset.
        if (null == bean || null == holder) return
        val civ = holder.getView<ImageView>(R.id.civ_avatar)
        ImageLoader2.loadImage(civ.context, bean.familyLogo, civ, R.drawable.ic_default_avatar)
        holder.setText(R.id.tv_name, bean.familyName)
            .setText(R.id.tv_id, "ID:" + bean.familyId)
    }
}
