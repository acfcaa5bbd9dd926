/*
 * Shows promotion categories as a row of tabs above a pager, with one PromotionRecFragment per
 * category. newInstance stores a pageType in the arguments, and onCreate reads it back. When the
 * page is first shown, onLazyInit asks the presenter for the category list. The presenter answers
 * through requestGetTypeListSuccessView, which calls setupTabs to build the tabs and pages, or
 * through requestGetTypeListFailView, which shows a toast. Selecting the first category, clicking
 * a tab and swiping the pager each pass that category's typeId to
 * MainActivity.setSelectedPosition.
 */
package com.talvevex.twxq.ui.promotion.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.MainActivity
import com.talvevex.twxq.ui.promotion.adapter.PromotionPagerAdapter
import com.talvevex.twxq.ui.promotion.adapter.PromotionTabAdapter
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean
import com.pelridor.xchat_core.promotion.presenter.FragPromotionFragPresenter
import com.pelridor.xchat_core.promotion.view.IFragPromotionFragView

@PresenterBinding(FragPromotionFragPresenter::class)
class PromotionFragment : BaseMvpFragment<IFragPromotionFragView, FragPromotionFragPresenter>(),
    View.OnClickListener,
    IFragPromotionFragView {


    var selectedIndex = -1
    /**
     * Set only in onCreate from the arguments; it stays -1 when the fragment has no arguments.
     */
    var pageType = -1
        private set
    private var title = ""
    /**
     * Stays -1 until setupTabs stores the list size. requestTypeList skips only when this is above
     * zero, so an empty list (0) or a failed or null response lets the next call request again.
     */
    private var typeCount = -1

    companion object {
        fun newInstance(pageType: Int): PromotionFragment {
            val fragment = PromotionFragment()
            val args = Bundle()
            // The key must match the one onCreate reads.
            args.putInt("pageType", pageType)
            fragment.arguments = args
            return fragment
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 when the key is absent.
            pageType = it.getInt("pageType")
            // Values 1, 2 and 3 each pick a title; any other value leaves it as "".
            when (pageType) {
                1 -> title = "活动"
                2 -> title = "赏金"
                3 -> title = "抽奖"
            }
        }
    }

    fun loadData() {
        requestTypeList()
    }

    // The main screen adds the events tab shown, so no hidden change reloads it: the types load
    // when the page is first seen.
    override fun onLazyInit() {
        loadData()
    }

    fun requestTypeList() {
        // The type list has already been loaded
        if (typeCount > 0) {
            return
        }
        // The result comes back asynchronously through one of the two view callbacks below, and
        // typeCount changes only there. A second call made before the answer arrives therefore
        // sends another request.
        mPresenter.getTypeList()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }


    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }


    /**
     * Tab position i, page i and typeList[i] refer to the same type. For example, types with ids 5
     * and 7 give two tabs and two pages, and MainActivity first receives 5.
     */
    private fun setupTabs(typeList: List<CreatePromotionTypeItemBean.TypeListDTO>) {
        typeCount = typeList.size
        if (activity != null) {
            // The host activity must be a MainActivity for this cast to work.
            var mActivity = activity as MainActivity
            // With an empty list the selected position is left as it was.
            typeList.getOrNull(0)?.let { mActivity.setSelectedPosition(it.typeId) }
        }
        // Only the name and id of each type are copied, in list order, so that tab positions match
        // typeList indices.
        val mTabDataList = ArrayList<LabelBean.TypeListBean>()
        for (i in typeList.indices) {
            val bean = LabelBean.TypeListBean()
            bean.name = typeList[i].typeName
            bean.id = typeList[i].typeId
            mTabDataList.add(bean)
        }

        val mTabInfoNavigatorAdapter = PromotionTabAdapter(mContext, mTabDataList)
        mTabInfoNavigatorAdapter.setOnItemSelectListener(object : TabInfoNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(pos: Int) {
                // Tab clicks move the pager here; MagicIndicatorHelper.bind below makes pager swipes
                // move the tab indicator.
                (activity as MainActivity).setSelectedPosition(typeList[pos].typeId)
                requireView().findViewById<ViewPager>(R.id.vp_promotion).currentItem = pos
            }
        })

        val mCommonNavigator = CommonNavigator(mContext)
        mCommonNavigator.isAdjustMode = false
        mCommonNavigator.adapter = mTabInfoNavigatorAdapter
        requireView().findViewById<MagicIndicator>(R.id.tab_promotion).navigator = mCommonNavigator
        requireView().findViewById<MagicIndicator>(R.id.tab_promotion).background = null
        val mFragmentList = ArrayList<Fragment>()
        for (i in typeList.indices) {
            val typeName = typeList[i].typeName
            // Each child receives its index and type name; null results are left out of the pager.
            val fragment = PromotionRecFragment.newInstance(i, typeName)
            if (fragment != null) {
                mFragmentList.add(fragment)
            }
        }
        val adapter = PromotionPagerAdapter(childFragmentManager, mFragmentList)
        requireView().findViewById<ViewPager>(R.id.vp_promotion).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.vp_promotion).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Reports the typeId of the type at the newly selected page, the same call a tab click
            // makes.
            override fun onPageSelected(position: Int) {
                if (activity != null) {
                    val mActivity = activity as MainActivity
                    mActivity.setSelectedPosition(typeList.get(position).typeId)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The pager keeps up to four pages on each side of the current one alive, so switching
        // between nearby categories does not recreate them.
        requireView().findViewById<ViewPager>(R.id.vp_promotion).offscreenPageLimit = 4
        MagicIndicatorHelper.bind(requireView().findViewById<MagicIndicator>(R.id.tab_promotion), requireView().findViewById<ViewPager>(R.id.vp_promotion))
    }

    /**
     * Only children that are PromotionRecFragment are reset; other child fragments are skipped.
     */
    fun refreshChildPages() {
        for (item in childFragmentManager.fragments){
        if (item is PromotionRecFragment) {
            // Every child restarts from the first page; only children currently visible to the
            // user reload now, the others when they are next shown.
            item.pageNum = 0
            if (item.isUserVisible) {
                item.loadData()
            }
        }
        }
    }

    override fun requestGetTypeListSuccessView(bean: CreatePromotionTypeItemBean?) {
        // A null bean builds nothing, so typeCount stays -1 and the list can be requested again.
        if (bean != null) {
            setupTabs(bean.typeList)
        }
    }

    override fun requestGetTypeListFailView(error: String?) {
        ToastUtils.showShort(error)
    }


    override fun getLayoutId(): Int {
        // This layout must contain tab_promotion and vp_promotion, which setupTabs looks up
        // through requireView().
        return com.talvevex.twxq.R.layout.fragment_promotion
    }


    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
