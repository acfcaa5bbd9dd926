/*
 * Shows the comments on a post, each with a user header, like and reply counts, and a preview of
 * up to three replies. setComments fills the list, createHolder inflates item_comment_list, and
 * bindComment fills each row. Header, text and counters are delegated to DynamicViewBinder.Helper,
 * the reply preview is built in bindReplies, and bindClicks routes taps to the listener set by
 * setOnCommentClickListener. The only tap handled in this class is on the avatar, which opens the
 * user page through PageNavigator.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.dynamic.DynamicViewBinder
import com.talvevex.twxq.ui.widget.LevelViewSmall
import com.talvevex.twxq.utils.PageNavigator
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.find.dynamic.CommentBean
import com.pelridor.xchat_core.find.dynamic.ReplyBean

class DynamicCommentAdapter(content: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 列表数据
     */
    private var comments: MutableList<CommentBean> = mutableListOf()

    /**
     * 事件监听器
     */
    var listener: OnCommentClickListener? = null
        private set
    /**
     * Passed to DynamicViewBinder.Helper for binding and to PageNavigator when opening a profile.
     */
    val context = content

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        bindComment(holder as CommentViewHolder?, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Entries are copied into the existing list with addAll, so the adapter keeps the same list
     * object and null or empty input leaves it empty. The RecyclerView is not notified here.
     */
    fun setComments(commentList: List<CommentBean>?) {
        comments.clear()
        if (!CollectionUtils.isEmpty(commentList)) {
            comments.addAll(commentList!!)
        }
    }

    fun createHolder(parent: ViewGroup?, viewType: Int): CommentViewHolder {
        val itemView: View = LayoutInflater.from(parent!!.context).inflate(R.layout.item_comment_list, parent, false)
        return CommentViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * playerNum feeds both the message counter and the threshold in bindReplies that decides
     * whether the "more replies" view shows.
     */
    fun bindComment(holder: CommentViewHolder?, position: Int) {
        val data = comments[position]
        DynamicViewBinder.Helper.bindUserInfo(context, holder!!.avatarView, holder.nickView, holder.genderView, holder.levelView,
                holder.dateView, data.avatar, data.nick, data.gender, data.charmLevel,data.experLevel, data.createDate)
        DynamicViewBinder.Helper.bindTopic(context, holder.descView, data.context, "")
        DynamicViewBinder.Helper.bindLikeAndComment(context, holder.msgView, holder.likeView, data.isLike, data.likeNum, data.playerNum)
        val commentCount = data.playerNum
        val replyBeanList = data.replyList
        bindReplies(holder, commentCount, replyBeanList)
        bindClicks(holder, position, data)
    }

    /**
     * Each bind replaces all five handlers, so a recycled holder reports the current comment's
     * position and ids. The more icon calls onAvatarClick with the author uid and comment id.
     */
    private fun bindClicks(holder: CommentViewHolder, position: Int, data: CommentBean) {
        holder.moreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
            listener!!.onAvatarClick(data.uid,data.id)}
        })
        // Tapping anywhere in the reply block reports the comment id, its author uid and the
        // post's momentId.
        holder.replyLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.onCommentAction(data.id, data.uid, data.momentId)
            }

        })
        // Sends the state to switch to: when isLike is true the listener receives false.
        holder.likeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.onLikeClick(position, !data.isLike, data.id)
            }

        })
        holder.msgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.onReplyClick(position, data.id, data.uid, data.nick)
            }

        })
        // Opens the author's profile directly, without the listener.
        holder.avatarView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PageNavigator.openUserInfo(context, data.uid)
            }

        })
    }

    /**
     * 绑定评论回复内容
     */
    private fun bindReplies(holder: CommentViewHolder, commentCount: Int, replyBeanList: List<ReplyBean>) {
        // The "more" view depends on playerNum, not on the reply list size: a count of 5 shows it,
        // while 3 hides it even if three replies are listed.
        if (commentCount > 3) {
            holder.replyMoreView.visibility = View.VISIBLE
        } else {
            holder.replyMoreView.visibility = View.GONE
        }
        // With no replies the whole block is hidden and the rows keep their old text, which stays
        // unseen while the block is hidden.
        if (CollectionUtils.isEmpty(replyBeanList)) {
            holder.replyLayout.visibility = View.GONE
            return
        } else {
            holder.replyLayout.visibility = View.VISIBLE
            // Each row shows only if a reply exists for it: with two replies, rows one and two are
            // visible and the third is gone.
            holder.replyOneView.visibility = if (replyBeanList.size > 0) View.VISIBLE else View.GONE
            holder.replyTwoView.visibility = if (replyBeanList.size > 1) View.VISIBLE else View.GONE
            holder.replyThirdView.visibility = if (replyBeanList.size > 2) View.VISIBLE else View.GONE

            // Each line is built as HTML with purple nicknames, a grey "回复" and escaped user text;
            // a null field renders as the text "null" through string templating. The loop stops
            // after index 2, so a list of five fills only the first three rows.
            for (i in 0 until replyBeanList.size) {
                // 用户输入的内容先转义，避免被当作 HTML 解析
                val replyStr = "<font color=\"#A491FE\">${TextUtils.htmlEncode("${replyBeanList[i].replyNick}")}</font>"
                        .plus(" <font color=\"#999999\">回复 </font>")
                        .plus("<font color=\"#A491FE\">${TextUtils.htmlEncode("${replyBeanList[i].playerNick}")}</font>")
                        .plus(" : ")
                        .plus(TextUtils.htmlEncode("${replyBeanList[i].replyContext}"))

                if (i == 0) {
                    holder.replyOneView.text = Html.fromHtml(replyStr)
                }
                if (i == 1) {
                    holder.replyTwoView.text = Html.fromHtml(replyStr)
                }
                if (i == 2) {
                    holder.replyThirdView.text = Html.fromHtml(replyStr)
                    break
                }
            }
        }
    }

    /**
     * Only way to set listener, which every click handler but the avatar's dereferences with !!.
     */
    fun setOnCommentClickListener(onCommentClickListener: OnCommentClickListener) {
        listener = onCommentClickListener
    }

    /**
     * 评论条目视图
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moreView: ImageView = itemView.findViewById(R.id.iv_more_operate)
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nickView: TextView = itemView.findViewById(R.id.tv_nick)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
        val genderView: ImageView = itemView.findViewById(R.id.iv_sex)
        val levelView: LevelViewSmall = itemView.findViewById(R.id.level_view)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
        val likeView: TextView = itemView.findViewById(R.id.tv_like)
        val msgView: TextView = itemView.findViewById(R.id.tv_msg)
        val replyLayout: LinearLayout = itemView.findViewById(R.id.ll_reply)
        val replyOneView: TextView = itemView.findViewById(R.id.tv_reply_one)
        val replyTwoView: TextView = itemView.findViewById(R.id.tv_reply_two)
        val replyThirdView: TextView = itemView.findViewById(R.id.tv_reply_third)
        val replyMoreView: TextView = itemView.findViewById(R.id.tv_reply_more)
    }

    /**
     * 评论条目点击监听器
     */
    interface OnCommentClickListener {
        /**
         * isLike is the state the user asks for, already inverted from the item's current value.
         */
        fun onLikeClick(position: Int, isLike: Boolean, commentId: Int)
        /**
         * Raised from the message counter, carrying the comment's id, uid and nick as the reply
         * target.
         */
        fun onReplyClick(position: Int, replyId: Int, replyUid: Long, replyNick: String)
        fun onCommentAction(commentId: Int, replyUid: Long, momentId: Int)
        fun onAvatarClick(uid: Long, commentId: Int)
    }
}
