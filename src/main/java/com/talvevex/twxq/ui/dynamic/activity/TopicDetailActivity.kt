/*
 * Shows one topic's header above two DynamicListFragment tabs for that topic, in a collapsing
 * layout whose title and back icon change color as it scrolls. onCreate reads topicId, builds the
 * tabs and pager, wires the listeners and opens a loading dialog. onResume then asks the presenter
 * for the topic, so the header loads again each time the page returns to the foreground. showTopic
 * and showError both dismiss the dialog.
 */
package com.talvevex.twxq.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.dynamic.presenter.TopicPresenter
import com.talvevex.twxq.dynamic.presenter.TopicView
import com.talvevex.twxq.ui.dynamic.list.DynamicListFragment
import com.talvevex.twxq.ui.message.adapter.TabNavigatorAdapter
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.twxq.base.adapter.FragmentListAdapter
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.user.bean.TopicBean
import kotlinx.android.synthetic.main.activity_topic_detail.*

/**
 * 话题详情页
 */
@CreatePresenter(TopicPresenter::class)
class TopicDetailActivity : BaseMvpActivity<TopicView, TopicPresenter>(), View.OnClickListener, TopicView {
    // Defaults to -1 when the extra is missing, and that value still reaches the fragments and
    // loadTopic.
    private var topicId = -1
    private val tabs: ArrayList<TabInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        // This must be read before initTabs, because both fragments are created with the topicId.
        topicId = intent.getIntExtra("topicId", -1)
        initTabs()
        initListeners()
        dialogManager.showLoading(this, "正在获取数据...")
    }

    private fun initListeners() {
        abl_topic_detail.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The offset is 0 when the header is fully expanded and grows more negative as it
                // collapses. With a 400px header, any offset of -200 or lower switches the title
                // and back icon to black.
                if (verticalOffset <= -rl_topic_detail_head.height / 2) {
                    tv_title.setTextColor(resources.getColor(R.color.black))
                    iv_back.setImageResource(R.drawable.icon_nav_back_black)
                } else {
                    tv_title.setTextColor(resources.getColor(R.color.white))
                    iv_back.setImageResource(R.drawable.icon_nav_back)
                }
            }
        })
        iv_add_dynamic.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    private fun initTabs() {
        // Tab order must match fragment order, because a tab tap sets viewPager.currentItem to the
        // same index: the first tab shows the fragment built with 6, the second the one built with
        // 5.
        tabs.add(TabInfo(1, "推荐"))
        tabs.add(TabInfo(2, "最新"))
        val fragments: ArrayList<Fragment> = ArrayList(2)
        fragments.add(DynamicListFragment.newFragment(6, topicId = topicId))
        fragments.add(DynamicListFragment.newFragment(5, topicId = topicId))
        val navigatorAdapter = TabNavigatorAdapter(this, tabs)
        navigatorAdapter.setIndicatorColor(R.color.color_A491FE)
        navigatorAdapter.setMinScale(0.9f)
        navigatorAdapter.setListener(object : TabNavigatorAdapter.TabSelectListener {
            override fun onTabSelected(position: Int) {
                viewPager.currentItem = position
            }
        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = navigatorAdapter
        magicIndicator.navigator = commonNavigator
        viewPager.adapter = FragmentListAdapter(supportFragmentManager, fragments)
        // This is called only after the navigator and the pager both have their adapters set.
        MagicIndicatorHelper.bind(magicIndicator, viewPager)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the header on every resume, but the loading dialog is opened
        // only in onCreate, so later reloads show no dialog.
        presenter.loadTopic(topicId)
    }

    override fun showTopic(bean: TopicBean?) {
        dialogManager.dismiss()
        // A null result only closes the dialog and leaves the header as it was.
        if (bean != null) {
            ImageLoader2.displayBig(this, bean.topicPhoto, iv_topic_big_photo)
            ImageLoader2.displayRound(this, bean.topicPhoto, iv_topic_photo)
            // The title is wrapped in # marks, so a title of Travel shows as #Travel#.
            tv_topic_title.text = "#${bean.topicTitle}#"
            tv_topic_hot_count.text = bean.topicHotCount.toString()
            tv_topic_content.text = bean.topicContent
        }
    }

    override fun showError(s: String?) {
        dialogManager.dismiss()
        showToast(s)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id and matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_add_dynamic -> AddDynamicActivity.start(this)
        }
    }

    companion object TopicDetailLauncher {
        fun start(topicId: Int, context: Context) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("topicId", topicId)
            context.startActivity(intent)
        }
    }
}
