/*
 * Backs a RecyclerView grid that uses one row layout for three modes. setData stores both lists,
 * with null replaced by empty, along with the mode, then redraws. The mode decides which list is
 * counted and bound, so the other list is ignored.
 */
package com.talvevex.twxq.ui.me.shopping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_core.user.bean.GiftWallInfo

/**
 * A user's items on the profile page, in a grid: the headwear (mode 0) or cars (mode 1) the user
 * owns, or the gifts the user received (mode 2, with how many of each).
 */
class DressUpAdapter(private val context: Context) : RecyclerView.Adapter<DressUpAdapter.ItemHolder>() {

    private var gifts: List<GiftWallInfo> = emptyList()
    private var dressUps: List<DressUpBean> = emptyList()
    private var mode = 0

    /**
     * Shows the gifts (mode 2) or the dress-ups (mode 0 headwear, 1 cars); null shows none.
     */
    fun setData(giftList: List<GiftWallInfo>?, dressUpList: List<DressUpBean>?, mode: Int) {
        this.gifts = giftList ?: emptyList()
        this.dressUps = dressUpList ?: emptyList()
        this.mode = mode
        notifyDataSetChanged()
    }

    /**
     * Same as setData; both names lead to one full redraw.
     */
    fun updateData(giftList: List<GiftWallInfo>?, dressUpList: List<DressUpBean>?, mode: Int) {
        setData(giftList, dressUpList, mode)
    }

    /**
     * Mode 2 counts the gifts and every other mode counts the dress-ups. So mode 1 with an empty
     * dress-up list shows nothing even when gifts were passed.
     */
    override fun getItemCount(): Int = if (mode == 2) gifts.size else dressUps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_dress_up_show, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        if (mode == 2) {
            val gift = gifts[position]
            ImageLoader2.loadImage(context, gift.picUrl, holder.picView)
            holder.nameView.text = gift.giftName
            // A gift received 3 times reads x3.
            holder.descView.text = "x" + gift.reciveCount
        } else {
            val dressUp = dressUps[position]
            ImageLoader2.loadImage(context, dressUp.picUrl, holder.picView)
            // Any mode here other than 0 shows the car name.
            holder.nameView.text = if (mode == 0) dressUp.headwearName else dressUp.carName
            // Cleared because holders are reused: a holder that last showed a gift's count would
            // otherwise keep it on a dress-up row.
            holder.descView.text = ""
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picView: ImageView = itemView.findViewById(R.id.iv_pic)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
    }
}
