/*
 * Fills each topic label row through BaseQuickAdapter with the topic title and its heat count.
 */
package com.talvevex.twxq.ui.dynamic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.pelridor.xchat_core.user.bean.TopicBean

class DynamicTopicLabelAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.item_dynamic_topic_label) {

    override fun convert(helper: BaseViewHolder?, item: TopicBean) {
        fillTopicItem(helper, item)
    }

    /**
     * 设置话题条目信息
     */
    protected fun fillTopicItem(helper: BaseViewHolder?, item: TopicBean) {
        // The count is followed by "热度" with no space, so a topicHotCount of 120 shows as "120热度".
        helper!!.setText(R.id.tv_title, item.topicTitle)
                .setText(R.id.tv_hot, item.topicHotCount.toString() + "热度")
    }
}
