/*
 * Renders the tab row of the gift dialog, where each GiftSelection's isSelected flag switches the
 * underline view and picks white or half-transparent white text. setTabData replaces the list with
 * two fixed tabs, the first one selected. selectTab moves the flag from one index to another and
 * then redraws every row.
 */
package com.talvevex.twxq.room.gift.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.room.gift.GiftSelection

class GiftTabAdapter : BaseQuickAdapter<GiftSelection, BaseViewHolder>(R.layout.item_gift_dialog_type) {
    override fun convert(helper: BaseViewHolder?, item: GiftSelection?) {
        // Both arguments are forced non-null, so a null holder or item throws a
        // NullPointerException here.
        val tab1 = item!!
        val helper = helper!!
        bindItem(helper, tab1)
    }

    protected fun bindItem(helper: BaseViewHolder, tab: GiftSelection) {
        if (tab.isSelected) {
            helper.setText(R.id.tv_name, tab.name)
                    .setVisible(R.id.lineView, true)
                    .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_white))
        } else {
            helper.setText(R.id.tv_name, tab.name)
                    .setVisible(R.id.lineView, false)
                    .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white_alpha_50))
        }
    }

    fun setTabData(isShowCp: Boolean, refresh: Boolean) {
        val tabDataList = ArrayList<GiftSelection>()
        //礼物
        tabDataList.add(GiftSelection(2, "礼物", true))
        //背包
        tabDataList.add(GiftSelection(3, "背包"))
        setNewData(tabDataList)
    }

    /**
     * An oldIndex below zero means there is no earlier selection to clear. newIndex must lie
     * within mData, or the indexing throws. For example, selectTab(0, 1) unselects the first tab
     * and selects the second.
     */
    fun selectTab(oldIndex: Int, newIndex: Int) {

        if (oldIndex >= 0) {
            this.mData[oldIndex].isSelected = false
        }
        this.mData[newIndex].isSelected = true
        notifyDataSetChanged()
    }
}
