/*
 * Shows one hobby category as a title above a flow of tappable tags, and each tag toggles a
 * selected flag. bindData fills labelList from a HobbyListInfo and marks the tags already present
 * in a comma-separated string. HobbyFlowAdapter renders labelList in the flow layout, tag taps
 * flip entries in place, and getSelectData reads back the entries selected at that moment.
 */
package com.talvevex.twxq.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.me.user.adapter.HobbyFlowAdapter
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import kotlinx.android.synthetic.main.layout_hobby_label.view.*

/**
 * 爱好视图类型
 */
class HobbyLabelView(context: Context) : LinearLayout(context) {

    private lateinit var context: Context
    private lateinit var adapter: HobbyFlowAdapter
    // This list is shared by the adapter and this view, so changes to it show only after
    // notifyDataChanged.
    private val labelList = ArrayList<HobbyLabelInfo>()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        View.inflate(context, R.layout.layout_hobby_label, this)
        adapter = HobbyFlowAdapter(context, labelList, 1)
        flowLayout.adapter = adapter
        flowLayout.setOnTagClickListener { view, position, parent ->
            labelList[position].isSelect = !labelList[position].isSelect
            adapter.notifyDataChanged()
            false
        }
    }

    // Entries are appended to labelList, so each call adds to what earlier calls added.
    fun bindData(listInfo: HobbyListInfo, originalStr: String) {
        tvType.text = listInfo.hobbyType
        for (info in listInfo.hobbyList) {
            // Preselection matches whole comma-separated entries. A label "ball" is not selected
            // when originalStr is "football,chess". An empty originalStr selects nothing.
            if (originalStr.isNotEmpty() && originalStr.split(",").contains(info)) {
                labelList.add(HobbyLabelInfo(info, true))
            } else {
                labelList.add(HobbyLabelInfo(info, false))
            }
        }
        adapter.notifyDataChanged()
    }

    // Returns a new list that holds the same label objects, in display order.
    fun getSelectData(): List<HobbyLabelInfo> {
        val selectList = ArrayList<HobbyLabelInfo>()
        labelList.forEach { if (it.isSelect) selectList.add(it) }
        return selectList
    }
}
