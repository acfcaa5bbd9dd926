/*
 * Lists the people who took a red envelope: setData swaps in a copy of the given list,
 * getItemCount reports its size, and each bound row shows avatar, nickname, formatted time,
 * amount, a marker when isBest is set, and a divider. setData does not notify the RecyclerView, so
 * callers must call notifyDataSetChanged themselves.
 */
package com.talvevex.twxq.room.game.redenvelope.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talvevex.twxq.R
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean

/**
 * <p> 领取记录adapter </p>
 *
 */
class ReceiveRecordAdapter(context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; setData replaces the reference rather than sharing the caller's
     * list, so later edits to the caller's list are not seen until setData runs again.
     */
    private var receiveList: MutableList<RedEnvelopeRecordBean.ReceiveListBean> = mutableListOf()

    /**
     * Null or empty input leaves the list empty after clear(); otherwise the list becomes a fresh
     * copy via toMutableList, e.g. passing three items gives getItemCount() == 3.
     */
    fun setData(list: List<RedEnvelopeRecordBean.ReceiveListBean>?) {
        receiveList.clear()
        if (!CollectionUtils.isEmpty(list)) {
            receiveList = list!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return receiveList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder builds a ReceiveViewHolder whatever the
        // viewType.
        bindItem(holder as ReceiveViewHolder, position)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): ReceiveViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_receive_red_envelope, parent, false)
        return ReceiveViewHolder(view)
    }

    private fun bindItem(holder: ReceiveViewHolder, position: Int) {
        val bean = receiveList[position]
        // Avatar loading is skipped for a null or empty URL.
        if (!TextUtils.isEmpty(bean.sendAvatar)) {
            Glide.with(holder.avatarView).load(bean.sendAvatar)
                    .into(holder.avatarView)
        }
        holder.targetNickView.text = bean.sendNick
        holder.dateView.text = DateUtils.formatTime(bean.createTime, DateUtils.DATE_FORMAT)
        holder.amountView.text = bean.amount.toString()
        holder.rankingView.visibility = if (bean.isBest) View.VISIBLE else View.GONE
        // The row at position 0 hides its divider, so dividers appear only between rows.
        holder.dividerLine.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    /**
     * Looks up the row's views once at construction; the setters are private, so binding changes
     * only view contents, not which views are held.
     */
    inner class ReceiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var dividerLine: RelativeLayout = itemView.findViewById<View>(R.id.view_divider_line) as RelativeLayout
            private set
        private var rootLayout: RelativeLayout = itemView.findViewById<View>(R.id.rl_receive_root) as RelativeLayout
        var avatarView: ImageView = itemView.findViewById<View>(R.id.civ_avatar) as ImageView
            private set
        var targetNickView: TextView = itemView.findViewById<View>(R.id.tv_target_nick) as TextView
            private set
        var dateView: TextView = itemView.findViewById<View>(R.id.tv_receive_date) as TextView
            private set
        var amountView: TextView = itemView.findViewById<View>(R.id.tv_receive_amount) as TextView
            private set
        var rankingView: TextView = itemView.findViewById<View>(R.id.tv_receive_ranking) as TextView
            private set

    }
}
