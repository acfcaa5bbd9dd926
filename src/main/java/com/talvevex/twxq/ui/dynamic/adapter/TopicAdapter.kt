/*
 * Shows topics in a RecyclerView, with an image, a #title#, text and a hot count per row, and
 * reports row taps by position. setTopics loads the data. onCreateViewHolder inflates
 * item_topic_list into a TopicViewHolder. onBindViewHolder fills the row and sets the click
 * handler on its root layout.
 */
package com.talvevex.twxq.ui.dynamic.adapter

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
import com.pelridor.xchat_core.user.bean.TopicBean

/**
 * 话题Adapter
 *
 */
class TopicAdapter(private val context: Context) : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {

    private var topics: MutableList<TopicBean> = mutableListOf()

    interface OnTopicItemClickListener {
        fun onTopicItemClick(position: Int)
    }

    var onTopicItemClickListener: OnTopicItemClickListener? = null
        private set

    fun setListener(onTopicItemClickListener: OnTopicItemClickListener) {
        this.onTopicItemClickListener = onTopicItemClickListener
    }

    /**
     * Null or empty input clears the rows, and anything else is copied in. Nothing is notified
     * here, so the caller must notify the adapter afterwards.
     */
    fun setTopics(topics: List<TopicBean>?) {
        this.topics.clear()
        if (!CollectionUtils.isEmpty(topics)) {
            this.topics = topics!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_list, parent, false)
        return TopicViewHolder(view)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val bean = topics[position]

        // 加载图片
        if (!TextUtils.isEmpty(bean.topicPhoto)) {
            Glide.with(context).load(bean.topicPhoto).into(holder.photoView)
        } else {
            // 无图片时清空，避免复用行显示旧图
            Glide.with(context).load(null as String?).into(holder.photoView)
        }

        // 显示标题、内容、热门数
        holder.titleView.text = "#${bean.topicTitle}#"
        holder.contentView.text = bean.topicContent
        holder.hotCountView.text = "${bean.topicHotCount}"

        // 设置点击事件
        holder.rootLayout.setOnClickListener {
            // The listener is force-unwrapped, so setListener must be called before any row is
            // tapped, or the tap throws NullPointerException. The position passed is the one from
            // this bind.
            onTopicItemClickListener!!.onTopicItemClick(position)
        }
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl_topic_root)
        val photoView: ImageView = itemView.findViewById(R.id.iv_topic_photo)
        val titleView: TextView = itemView.findViewById(R.id.tv_topic_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_topic_content)
        val hotCountView: TextView = itemView.findViewById(R.id.tv_topic_hot_count)
    }
}
