/*
 * Shows a list of replies in a RecyclerView and forwards taps to one registered listener.
 * setReplies fills the adapter's own list. onCreateViewHolder inflates item_reply_list and caches
 * its views in ReplyViewHolder. onBindViewHolder fills each row from the matching ReplyBean and
 * attaches the click handlers. The listener is read when a row is tapped, not when it is bound, so
 * it can be set before or after binding.
 */
package com.talvevex.twxq.ui.dynamic.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.find.dynamic.ReplyBean
import com.pelridor.xchat_framework.util.util.DateFormatUtils

/**
 * 回复Adapter
 *
 */
class ReplyAdapter(private val context: Context) : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {

    private var replies: MutableList<ReplyBean> = mutableListOf()

    interface OnReplyClickListener {
        fun onReplyClick(position: Int, userId: Long, replyId: Int)
        fun onReplyItemClick(reply: ReplyBean)
    }

    var onReplyClickListener: OnReplyClickListener? = null
        private set

    fun setListener(onReplyClickListener: OnReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener
    }

    /**
     * Clears the list, then swaps in a copy when the input is non-empty, so null or empty input
     * leaves no rows. No notify call is made here, so the caller must notify the adapter to
     * redraw.
     */
    fun setReplies(replies: List<ReplyBean>?) {
        this.replies.clear()
        if (!CollectionUtils.isEmpty(replies)) {
            this.replies = replies!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reply_list, parent, false)
        return ReplyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return replies.size
    }

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        val reply = replies[position]

        // 加载头像
        ImageLoader2.loadImage(context, reply.replyAvatar, holder.avatarView)

        // 显示昵称、性别
        holder.nickView.text = reply.replyNick
        // Nick and content are HTML-escaped before they go into the font markup, so a nickname
        // like a<b> shows as typed. A null value becomes the text "null" through the string
        // template.
        holder.contentView.text = Html.fromHtml(
            "<font color=\"#999999\">回复 </font><font color=\"#A491FE\">${TextUtils.htmlEncode("${reply.playerNick}")}</font> ${TextUtils.htmlEncode("${reply.replyContext}")}")
        holder.timeView.text = DateFormatUtils.format(reply.createDate)
        // Only gender 1 gets the male icon; 0 or any other value shows the female icon.
        holder.sexView.setImageResource(if (reply.gender == 1) R.drawable.icon_man else R.drawable.icon_woman)


        // 设置点击事件
        holder.replyView.setOnClickListener {
            onReplyClickListener?.onReplyItemClick(reply)
        }

        // 设置回复内容点击事件
        holder.contentView.setOnClickListener {
            // The position sent is the one captured when this row was bound, and it travels with
            // the reply's author id and reply id.
            onReplyClickListener?.onReplyClick(position, reply.replyUid, reply.id)
        }
    }

    inner class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl_reply_root)
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nickView: TextView = itemView.findViewById<TextView>(R.id.tv_nick)
        val contentView: TextView = itemView.findViewById(R.id.tv_reply_content)
        val sexView: ImageView = itemView.findViewById(R.id.iv_sex)
        val timeView: TextView = itemView.findViewById(R.id.tv_reply_time)
        val replyView: TextView = itemView.findViewById<TextView>(R.id.tv_reply)
    }
}
