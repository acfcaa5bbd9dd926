/*
 * Builds the market home screen from six locally generated categories. These feed both a tab
 * navigator and a ViewPager with one MarketRecFragment page per category. Tab taps and
 * MagicIndicatorHelper.bind keep the tabs and the pager in step. Each page loads its goods only on
 * demand: the current fragment's loadData is called whenever paging settles idle, and the first
 * page is loaded through a posted call. The search view opens MarketSearchActivity and the title
 * bar opens a RedPackDialog.
 */
package com.talvevex.twxq.ui.market.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.market.adapter.MarketLabelNavigatorAdapter
import com.talvevex.twxq.ui.market.dialog.RedPackDialog
import com.talvevex.twxq.ui.market.fragment.MarketRecFragment
import com.talvevex.twxq.ui.market.presenter.MarketHomePresenter
import com.talvevex.twxq.ui.market.view.MarketHomeView
import com.talvevex.twxq.ui.promotion.adapter.PromotionPagerAdapter
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.DebugLog
import com.pelridor.xchat_core.friends.bean.LabelBean
import kotlinx.android.synthetic.main.activity_market_home.*

/**
 * 描述：商城首页
 */
@PresenterBinding(MarketHomePresenter::class)
class MarketHomeActivity : BaseMvpActivity<MarketHomeView, MarketHomePresenter>(), View.OnClickListener, MarketHomeView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_home)
        initMarketTabs()
        bindSearchClicks()
    }

    private fun bindSearchClicks() {
        tv_search.setOnClickListener(this)
        title_bar_layout.setOnClickListener(this)
    }

    /**
     * 初始化tab
     */
    private fun initMarketTabs() {

        // Categories are named "商品分类1" to "商品分类6" with ids 1 to 6, so the tab at position p stands
        // for id p+1.
        val typeList = ArrayList<LabelBean.TypeListBean>()
        for (i in 1..6) {
            val typeListBean = LabelBean.TypeListBean()
            typeListBean.name = "商品分类$i"
            typeListBean.id = i
            typeList.add(typeListBean)
        }


        var infoNavigatorAdapter = MarketLabelNavigatorAdapter(this, typeList)
        // This listener only carries tab taps to the pager; syncing the tabs to pager swipes is
        // left to MagicIndicatorHelper.bind below.
        infoNavigatorAdapter.setOnItemSelectListener(object : TabInfoNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(offset: Int) {
                vp_market.currentItem = offset
            }
        })

        val commonNavigator = CommonNavigator(this)
        commonNavigator.apply {
            setAdjustMode(false)
            adapter = infoNavigatorAdapter
        }
        tab_market.apply {
            navigator = commonNavigator
        }
        tab_market.background = null

        val fragments = ArrayList<Fragment>()
        // The loop runs from 1 to size, so the fragment at pager position p gets goodsTypeId p+1,
        // matching the category ids above. The listener relies on fragments and pager positions
        // sharing one index when it casts fragments[currentItem].
        for (i in 1..typeList.size) {
            fragments.add(MarketRecFragment.Factory.newInstance(i))
        }
        var pagerAdapter = PromotionPagerAdapter(supportFragmentManager, fragments)
        vp_market.adapter = pagerAdapter

        vp_market.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                DebugLog.log("onPageScrollStateChanged  $state")
                // Loading on the idle state rather than in onPageSelected means a drag that
                // settles back on the same page also calls loadData. Each call uses that
                // fragment's current page state, so repeated calls request its next or unfinished
                // page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    (fragments[vp_market.currentItem] as MarketRecFragment).loadData()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })

        MagicIndicatorHelper.bind(tab_market, vp_market)
        // Page 0 is already current, so this setting causes no scroll-state change and the
        // listener never fires. The first page's load is therefore requested explicitly below,
        // once the pager has laid out and attached that page (it reads its category then).
        vp_market.currentItem = 0
        vp_market.post { (fragments[vp_market.currentItem] as MarketRecFragment).loadData() }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // Clicks are matched by view id; any id other than the search view's or the title bar's
        // falls through with no action.
        when {
            viewId == tv_search.id -> {
                val intent = Intent(this, MarketSearchActivity::class.java)
                startActivity(intent)
            }

            viewId == title_bar_layout.id -> {
                var dialog = RedPackDialog()
                dialog.show(supportFragmentManager, "dialog")
                dialog.setRedPackValue(300)
            }
        }
    }

}
