/*
 * Shows the promotions the user has joined, as a pager with one tab labelled "活动" that holds a
 * single JoinPromotionFragment created with argument 1. initViews sets up the title bar and then
 * initTabs. initTabs builds the tab list and the fragment list in the same order and gives the
 * navigator adapter to a CommonNavigator on the indicator. It then gives a FragmentListAdapter to
 * the ViewPager and binds the indicator to the pager so they stay in step. The tab strip is hidden
 * at the end, so only the fragment's content shows.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.base.adapter.FragmentListAdapter
import com.talvevex.twxq.ui.promotion.adapter.PromotionTabNavigatorAdapter
import com.talvevex.twxq.ui.promotion.fragment.JoinPromotionFragment
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.promotion.presenter.ActJoinPromotionPresenter
import com.pelridor.xchat_core.promotion.view.IActJoinPromotionView
import kotlinx.android.synthetic.main.activity_join_promotion.*

//已参加活动
@PresenterBinding(presenter = ActJoinPromotionPresenter::class)
class JoinPromotionActivity : BaseMvpActivity<IActJoinPromotionView, ActJoinPromotionPresenter>(), IActJoinPromotionView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_promotion)
        initViews()
    }

    private fun initViews() {
        title_bar_layout.tvTitle.paint.isFakeBoldText = true
        title_bar_layout.setOnBackBtnListener {
            finish()
        }
        initTabs()
    }

    private fun initTabs() {
        // Tabs and fragments must stay in matching order, because selecting tab i moves the pager
        // to page i.
        val tabs = mutableListOf<TabInfo>()
        tabs.add(TabInfo(1, "活动"))

        val fragments = mutableListOf<Fragment>()
        fragments.add(JoinPromotionFragment.newInstance(1))

        val navigatorAdapter = PromotionTabNavigatorAdapter(this, tabs)
        navigatorAdapter.setNormalTextSize(14)
        // A selected tab is drawn at 22 and in a different colour, so the selected tab stands out
        // from the others at 14.
        navigatorAdapter.setSelectedTextSize(22)
        navigatorAdapter.setNormalColorRes(R.color.color_999999)
        navigatorAdapter.setSelectedColorRes(R.color.color_200E32)
        // The listener receives the tab index and uses it directly as the pager page.
        navigatorAdapter.setOnItemSelectListener {
            vp_join_promotion.currentItem = it
        }
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.isReselectWhenLayout = true
        navigator.adapter = navigatorAdapter
        tab_join_promotion.navigator = navigator

        vp_join_promotion.adapter = FragmentListAdapter(supportFragmentManager, fragments)

        // Binding forwards the pager's scroll and page events to the indicator, so swiping also
        // moves the tab highlight.
        MagicIndicatorHelper.bind(tab_join_promotion, vp_join_promotion)
        vp_join_promotion.currentItem = 0
        // The strip is hidden only after it has been fully wired. With a single tab there is
        // nothing to switch between.
        tab_join_promotion.visibility = View.GONE
    }
}
