/*
 * Binds each union member row with its avatar, nickname, ID, gender icon and president badge, plus
 * a remove button whose visibility depends on who is viewing. The adapter is built with the
 * union's president ID, and each bind compares it with the signed-in user's uid from IAuthCore.
 */
package com.talvevex.twxq.ui.union.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.union.bean.MemberListBean
import com.pelridor.xchat_framework.coremanager.CoreManager

class UnionMemberAdapter(private val presidentId: String?) : BaseQuickAdapter<MemberListBean, BaseViewHolder>(
    R.layout.adapter_union_number) {
    override fun convert(helper: BaseViewHolder, item: MemberListBean?) {
        bindMember(helper, item)
    }

    protected fun bindMember(holder: BaseViewHolder?, bean: MemberListBean?) {
        if (null == bean || null == holder) return
        val civ = holder.getView<ImageView>(R.id.civ_avatar)
        ImageLoader2.loadImage(civ.context, bean.avatar, civ, R.drawable.ic_default_avatar)
        val roleStatus = bean.roleStatus
        val uid = bean.uid
        // The comparison is done on strings because presidentId is a nullable String while the
        // uids are numbers; a null presidentId never matches, so the button stays hidden.
        val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid
        // Only the president may remove members, but never himself
        if (StringUtils.equals(presidentId, currentUid.toString())) {
            if (StringUtils.equals(currentUid.toString(), uid.toString())) {
                holder.setVisible(R.id.tv_remove, false)
            } else {
                holder.setVisible(R.id.tv_remove, true)
            }
        } else {
            holder.setVisible(R.id.tv_remove, false)
        }
        holder.setText(R.id.tv_name, bean.nick)
            .setText(R.id.tv_id, "ID:$uid")
            .setImageResource(R.id.iv_sex, if (bean.gender == 1) R.drawable.ic_msg_boy else R.drawable.ic_msg_girl)
            .setVisible(R.id.tv_president, roleStatus == 1)
            .addOnClickListener(R.id.tv_remove)
    }
}
