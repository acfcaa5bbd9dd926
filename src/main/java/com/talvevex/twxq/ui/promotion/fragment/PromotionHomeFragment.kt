/*
 * Hosts the promotion home screen: three tab labels switch between PromotionFragment children
 * stacked in one container, and a horizontal row of sort chips filters them. The tab children are
 * created up front, but only the type-1 child is added at first, and each other child is added on
 * its tab's first click. A tab click shows every attached child whose pageType equals the tab
 * number and hides the rest, all in one transaction. A chip click saves its position on the host
 * MainActivity, copies it into each attached child's selectedIndex and asks that child to refresh.
 * The icons in the bar open other screens.
 */
package com.talvevex.twxq.ui.promotion.fragment

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.MainActivity
import com.talvevex.twxq.ui.promotion.activity.CreatePromotionActivity
import com.talvevex.twxq.ui.promotion.activity.JoinPromotionActivity
import com.talvevex.twxq.ui.promotion.adapter.PromotionSortAdapter
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.bean.PromotionSortItemBean
import com.pelridor.xchat_core.promotion.presenter.ActPromotionHomePresenter
import com.pelridor.xchat_core.promotion.view.IActPromotionHomeView
import kotlinx.android.synthetic.main.fragment_promotion_home.*

@PresenterBinding(value = ActPromotionHomePresenter::class)
class PromotionHomeFragment : BaseMvpFragment<IActPromotionHomeView, ActPromotionHomePresenter>(), View.OnClickListener, IActPromotionHomeView {

    // All three are created in initTabs with types 1, 2 and 3. Only promotionFragment is committed
    // there, and the other two join the container on their first tab click.
    private var promotionFragment: PromotionFragment? = null
    private var rewardFragment: PromotionFragment? = null
    private var lotteryFragment: PromotionFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_promotion_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        super.initView()
        initTabs()
        initSortList()
    }

    // Reaches only children already added to the child manager, hidden ones included. A tab that
    // has never been opened is not called.
    fun refreshChildren() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is PromotionFragment) {
                fragment.requestTypeList()
            }
        }
    }



    /**排序列表初始化 */
    private fun initSortList() {
        // Six chips whose second argument runs 0 to 5 in list order, so it matches the adapter
        // position. Only "所有" starts selected.
        val sortList: MutableList<PromotionSortItemBean> = ArrayList()
        sortList.add(PromotionSortItemBean("所有", 0, true))
        sortList.add(PromotionSortItemBean("今天", 1, false))
        sortList.add(PromotionSortItemBean("明天", 2, false))
        sortList.add(PromotionSortItemBean("这周", 3, false))
        sortList.add(PromotionSortItemBean("下周工作日", 4, false))
        sortList.add(PromotionSortItemBean("下周末", 5, false))
        val sortAdapter = PromotionSortAdapter(sortList)
        // lastSelect has to name the chip marked selected, because the click handler clears the
        // selection at that index.
        sortAdapter.lastSelect = 0
        sortAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val tempAdapter = adapter as PromotionSortAdapter
                ToastUtils.showShort("${position}")
                // Tapping the chip that is already selected changes nothing and starts no refresh.
                if (tempAdapter.lastSelect == position) {
                    return
                }
                // The new chip is set and the old one cleared, and only those two rows are
                // redrawn. Example: with lastSelect 0, tapping position 3 sets item 3, clears item
                // 0 and stores 3.
                val tempBean = tempAdapter.data[position] as PromotionSortItemBean
                tempBean.isSelect = true
                tempAdapter.notifyItemChanged(position)
                val lastBean = tempAdapter.data[tempAdapter.lastSelect] as PromotionSortItemBean
                lastBean.isSelect = false
                tempAdapter.notifyItemChanged(tempAdapter.lastSelect)
                tempAdapter.lastSelect = position

                // The position is kept on the host activity, and each child below reads it back
                // from there, so the children get the value the activity holds.
                if (activity != null) {
                    (activity as MainActivity).setPendingPosition(position)
                }
                // Only attached children are updated; a tab not yet added gets no selectedIndex
                // from this click.
                for (fragment in childFragmentManager.fragments) {
                    if (fragment is PromotionFragment) {
                        val hostActivity = activity
                        if (hostActivity != null) {
                            fragment.selectedIndex = (hostActivity as MainActivity).getPendingPosition()
                            fragment.refreshChildPages()
                        }
                    }
                }
            }
        }
        rv_promotion_home.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        rv_promotion_home.setAdapter(sortAdapter)
        // Gives the first tab the same highlighted style that onClick applies, because its child
        // is the one shown at start.
        tv_promotion_home_promotion.getPaint().isFakeBoldText = true
        tv_promotion_home_promotion.setTextSize(22f)
    }


    private fun initTabs() {
        //分类标题初始化
        tv_promotion_home_promotion.setOnClickListener(this)
        tv_promotion_home_lottery.setOnClickListener(this)
        tv_promotion_home_reward.setOnClickListener(this)

        iv_promotion_home_collect.setOnClickListener(this)
        iv_promotion_home_search.setOnClickListener(this)
        iv_promotion_home_add.setOnClickListener(this)

        // The numbers 1, 2 and 3 given here are the tab numbers onClick passes to switchTab.
        promotionFragment = PromotionFragment.newInstance(1)
        var transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.add(fl_promotion_home_bottom_layout.id, promotionFragment)
        transaction.commit()

        rewardFragment = PromotionFragment.newInstance(2)
        lotteryFragment = PromotionFragment.newInstance(3)

    }

    // Sets all three labels back to plain 14sp, so the click handler can then highlight only the
    // chosen tab.
    private fun resetTabStyles() {
        tv_promotion_home_promotion.getPaint().setFakeBoldText(false)
        tv_promotion_home_lottery.getPaint().setFakeBoldText(false)
        tv_promotion_home_reward.getPaint().setFakeBoldText(false)

        tv_promotion_home_promotion.setTextSize(14f)
        tv_promotion_home_lottery.setTextSize(14f)
        tv_promotion_home_reward.setTextSize(14f)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            tv_promotion_home_promotion.id -> {
                resetTabStyles()
                tv_promotion_home_promotion.getPaint().setFakeBoldText(true)
                tv_promotion_home_promotion.setTextSize(22f)
                // Existing children are shown or hidden first, then a missing one is added, and
                // one commit applies both steps together.
                val transaction = childFragmentManager.beginTransaction()
                val fragments = childFragmentManager.fragments
                switchTab(fragments, transaction, 1)
                // The fragments list was read before this transaction, so a child added here was
                // not covered by switchTab and gets an explicit show.
                if (!fragments.contains(promotionFragment)) {
                    transaction.add(fl_promotion_home_bottom_layout.id, promotionFragment)
                    transaction.show(promotionFragment)
                }
                transaction.commit()
            }
            tv_promotion_home_reward.id -> {
                resetTabStyles()
                tv_promotion_home_reward.getPaint().setFakeBoldText(true)
                tv_promotion_home_reward.setTextSize(20f)
                val transaction = childFragmentManager.beginTransaction()
                val fragments = childFragmentManager.fragments
                switchTab(fragments, transaction, 2)
                if (!fragments.contains(rewardFragment)) {
                    transaction.add(fl_promotion_home_bottom_layout.id, rewardFragment)
                    transaction.show(rewardFragment)
                }
                transaction.commit()
            }
            tv_promotion_home_lottery.id -> {
                resetTabStyles()
                tv_promotion_home_lottery.getPaint().setFakeBoldText(true)
                tv_promotion_home_lottery.setTextSize(20f)
                val transaction = childFragmentManager.beginTransaction()
                val fragments = childFragmentManager.fragments
                switchTab(fragments, transaction, 3)
                if (!fragments.contains(lotteryFragment)) {
                    transaction.add(fl_promotion_home_bottom_layout.id, lotteryFragment)
                    transaction.show(lotteryFragment)
                }
                transaction.commit()
            }
            // Opens JoinPromotionActivity from this fragment's context.
            iv_promotion_home_collect.id -> {
                //跳转到已参与活动页面
                startActivity(Intent(mContext, JoinPromotionActivity::class.java))
            }
            // The search icon gets a click listener, but this branch does nothing.
            iv_promotion_home_search.id -> {
            }
            iv_promotion_home_add.id -> {
               // mContext is cast to Activity so CreatePromotionActivity.start can launch from the
               // host.
               CreatePromotionActivity.start(mContext as Activity, 1)
            }
        }
    }


    // Only PromotionFragment children are checked. Every one whose pageType equals tabType is
    // shown, and the others are hidden in the caller's transaction, which the caller commits.
    private fun switchTab(fragments: List<Fragment>, transaction: FragmentTransaction, tabType: Int) {
        for (fragment in fragments) {
            if (fragment is PromotionFragment) {
                if (fragment.pageType == tabType) {
                    transaction.show(fragment)
                } else {
                    transaction.hide(fragment)
                }
            }
        }
    }
}
