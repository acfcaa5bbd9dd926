/*
 * Lists topics and, depending on the "type" extra, either opens a topic's detail page or returns
 * the chosen topic to the caller. When type is 1, the launcher starts this screen for result with
 * request code 101, and a tap puts the TopicBean under "selTopic" with RESULT_OK before finishing.
 * Any other type opens TopicDetailActivity instead. Topics are requested once in onCreate, and
 * showTopics hands the new list to the adapter.
 */
package com.talvevex.twxq.ui.dynamic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.dynamic.presenter.TopicPresenter
import com.talvevex.twxq.dynamic.presenter.TopicView
import com.talvevex.twxq.ui.dynamic.adapter.TopicAdapter
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.user.bean.TopicBean
import kotlinx.android.synthetic.main.activity_topic.*

/**
 * 话题列表
 */
@CreatePresenter(TopicPresenter::class)
class TopicActivity : BaseMvpActivity<TopicView, TopicPresenter>(), TopicView, TopicAdapter.OnTopicItemClickListener {

    private var adapter: TopicAdapter? = null
    // The adapter receives this list by reference, so whenever showTopics reassigns it, the list
    // must be passed to the adapter again.
    private var topics: MutableList<TopicBean> = mutableListOf()

    /**
     * 0所有话题
     * 1selTopic
     */
    private var topicType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic)
        topicType = intent.getIntExtra("type", 0)
        toolbar.setOnBackBtnListener {
            finish()
        }
        initRecyclerView()
        presenter.loadTopics()
    }

    private fun initRecyclerView() {
        rv_topic.layoutManager = LinearLayoutManager(this)
        adapter = TopicAdapter(this)
        // At this point the list is still empty; it is filled later through showTopics.
        adapter!!.setTopics(topics)
        adapter!!.setListener(this)
        rv_topic.adapter = adapter
    }

    override fun onTopicItemClick(position: Int) {
        if (topicType == 1) {
            val intent = Intent()
            // The position indexes topics, which is the same list the adapter was last given, so
            // taps line up with the rows shown.
            intent.putExtra("selTopic", topics[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            TopicDetailActivity.start(topics[position].topicId, this)
        }
    }

    override fun showTopics(list: List<TopicBean>?) {
        // Clearing first means a null or empty result leaves an empty list, and the adapter is
        // still updated with it.
        topics.clear()
        if (!CollectionUtils.isEmpty(list)) {
            // toMutableList makes a new list, so the adapter's old reference would go stale
            // without the setTopics call below.
            topics = list!!.toMutableList()
        }
        adapter!!.setTopics(topics)
        adapter!!.notifyDataSetChanged()
    }

    override fun showLoadError(s: String?) {
        showToast(s)
    }

    companion object TopicLauncher {
        fun start(topicType: Int, context: Activity) {
            val intent = Intent(context, TopicActivity::class.java)
            intent.putExtra("type", topicType)
            // Only type 1 expects a result, which matches the branch in onTopicItemClick that
            // calls setResult.
            if (topicType == 1) {
                context.startActivityForResult(intent, 101)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
