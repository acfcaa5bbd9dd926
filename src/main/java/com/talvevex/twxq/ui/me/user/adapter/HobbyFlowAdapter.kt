package com.talvevex.twxq.ui.me.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvevex.twxq.R
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 兴趣标签: the labels of a flow layout. Mode 0 shows a user's hobbies; mode 1 lets them be picked,
 * a picked label shown selected. The list is shared with the caller, which changes it and then
 * calls refresh (or notifyDataChanged).
 */
class HobbyFlowAdapter(private val context: Context, labels: MutableList<HobbyLabelInfo>, private val mode: Int) :
        TagAdapter<HobbyLabelInfo>(labels) {

    override fun getView(parent: FlowLayout, position: Int, info: HobbyLabelInfo): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_hobby_label, parent, false) as TextView
        view.text = info.value
        view.isSelected = mode == 0 || info.isSelect
        return view
    }

    /**
     * Rebuilds the labels from the list as it is now.
     */
    fun refresh() {
        notifyDataChanged()
    }
}
