/*
 * Shows a friend-finding page: a ViewPager with one FriendLabelFragment per hobby label, a tab
 * indicator above it, a horizontal row of type labels, a sex filter dropdown and a city selector.
 * The start-up arguments set enterType, and initData uses it to request either the labels at once
 * or the local region first, which then requests the labels. The core event onLabelSucceed builds
 * the pager and both indicators. After that, each sex, type or city choice is pushed into the
 * fragment on the current page, and a page switch re-applies all current filters to the page that
 * becomes visible. The lateinit lists and baseIndicatorAdapter exist only after onLabelSucceed, so
 * the handlers either guard for this or are reachable only after it.
 */
package com.talvevex.twxq.ui.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.R
import com.talvevex.twxq.base.adapter.FragmentListAdapter
import com.talvevex.twxq.base.dialog.BaseFragment
import com.talvevex.twxq.ui.friends.adapter.SecondLabelAdapter
import com.talvevex.twxq.ui.friends.adapter.decoration.LinearSpaceItemDecoration
import com.talvevex.twxq.ui.search.SearchActivity
import com.talvevex.twxq.ui.widget.OnPageChangeAdapter
import com.talvevex.twxq.ui.widget.indicator.HobbyIndicatorAdapter
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.friends.bean.LocalRegionBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import me.jessyan.autosize.utils.AutoSizeUtils

class MakeFriendFragment : BaseFragment() {
    /**
     * Hobby passed in by newInstance. Once the labels load, the pager jumps to the page whose id
     * matches it.
     */
    private var selectedHobby: LabelBean.HobbyListBean? = null
    /**
     * City code used to filter pages. It comes from the arguments, the local region result or the
     * city picker, is handed to every new page, and is re-applied on page change.
     */
    private var regionCode: String = ""
    /**
     * Decides which request initData starts. An empty value starts no request at all.
     */
    private var enterType: String = ""

    private lateinit var lltLocation: LinearLayout
    private lateinit var tvLocation: TextView
    private lateinit var tvHomeSearch: TextView
    private lateinit var lltSexSelectContent: LinearLayout

    private lateinit var tvSexAll: TextView // 全部
    private lateinit var tvSexAllGirl: TextView // 女生
    private lateinit var tvSexAllBoy: TextView // 男生

    private lateinit var tvSexSelect: TextView

    private lateinit var firstVp: ViewPager
    private lateinit var firstIndicator: MagicIndicator
    private lateinit var secondIndicator: RecyclerView


    /**
     * The key strings here must match those read in onInitArguments. newInstanceWithoutRegion
     * passes no hobby and no region, so the fragment has to look up the local region first.
     */
    companion object Factory {
        fun newInstance(hobbyBean: LabelBean.HobbyListBean?, regionCode: String): MakeFriendFragment {
            val args = Bundle()
            args.putSerializable("firstKey", hobbyBean)
            args.putString("region_code_key", regionCode)
            args.putString("enter_type_key", "region_enter_type_key")
            val fragment = MakeFriendFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithoutRegion(): MakeFriendFragment {
            val args = Bundle()
            args.putString("enter_type_key", "not_region_enter_type_key")
            val fragment = MakeFriendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // 兴趣标签
    private lateinit var hobbyList: List<LabelBean.HobbyListBean>
    // 类型
    private lateinit var typeList: List<LabelBean.TypeListBean>


    override fun onInitArguments(args: Bundle?) {
        super.onInitArguments(args)
        if (args != null) {
            // Yields null when the key is absent, as it is for newInstanceWithoutRegion.
            selectedHobby = args.getSerializable("firstKey") as LabelBean.HobbyListBean?
            regionCode = args.getString("region_code_key", "")
            enterType = args.getString("enter_type_key", "")
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_make_friend
    }

    override fun initViews() {
        super.initViews()

        lltLocation = mView.findViewById(R.id.llt_location) as LinearLayout
        tvLocation = mView.findViewById(R.id.tv_location) as TextView
        tvHomeSearch = mView.findViewById(R.id.tv_home_search) as TextView
        lltSexSelectContent = mView.findViewById(R.id.llt_sex_select_content) as LinearLayout
        tvSexAll = mView.findViewById(R.id.tv_sex_all) as TextView
        tvSexAllGirl = mView.findViewById(R.id.tv_sex_girl) as TextView
        tvSexAllBoy = mView.findViewById(R.id.tv_sex_boy) as TextView
        tvSexSelect = mView.findViewById(R.id.tv_sex_select) as TextView


        firstVp = mView.findViewById(R.id.first_vp) as ViewPager
        firstIndicator = mView.findViewById(R.id.first_indicator) as MagicIndicator
    }

    override fun initListeners() {
        super.initListeners()
        lltSexSelectContent.setOnClickListener(this)
        tvLocation.setOnClickListener(this)
        tvSexSelect.setOnClickListener(this)
        tvSexAll.setOnClickListener(this)
        tvSexAllGirl.setOnClickListener(this)
        tvSexAllBoy.setOnClickListener(this)
        tvHomeSearch.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // A region entry already has its region, so the location row is hidden and the labels are
        // requested at once. A non-region entry requests the labels only after
        // onLocalRegionSucceed.
        if (StringUtils.equals(enterType, "region_enter_type_key")) {
            CoreManager2.getDefEngine(IMakeFriendCore::class.java).getLabel("second_page")
            lltLocation.visibility = View.GONE
        } else if (StringUtils.equals(enterType, "not_region_enter_type_key")) {
            CoreManager2.getDefEngine(IMakeFriendCore::class.java).getLocalRegion("second_page")
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == tvLocation) {
            // Request code 823 is matched again in onActivityResult.
            startActivityForResult(Intent(mContext, CitySelectActivity::class.java), 823)
        }
        if (v == tvHomeSearch) {
            SearchActivity.start(mContext)
        }
        if (v == lltSexSelectContent) {
        }
        // Tapping the current sex label shows or hides the dropdown of sex options.
        if (v == tvSexSelect) {
            if (lltSexSelectContent.visibility != View.VISIBLE) {
                lltSexSelectContent.visibility = View.VISIBLE
            } else {
                lltSexSelectContent.visibility = View.GONE
            }
        }
        // The codes are "" for all, "2" for girls and "1" for boys. applyFilterToFragment maps the
        // displayed text back using the same values.
        if (v == tvSexAll) {
            updateSexSelect("全部", "", R.drawable.ic_sex_select)
        }
        if (v == tvSexAllGirl) {
            updateSexSelect("女生", "2", R.drawable.ic_sex_select_girl)
        }
        if (v == tvSexAllBoy) {
            updateSexSelect("男生", "1", R.drawable.ic_sex_select_boy)
        }
    }

    /**
     * setCompoundDrawables draws the drawables with the bounds they carry, so bounds are set
     * first: a 13dp square icon on the left and a 14x8dp arrow on the right. The method then hides
     * the dropdown and pushes the code to the current page.
     */
    private fun updateSexSelect(sex: String, code: String, res: Int) {
        // 添加左侧icon
        val leftIcn = ResourceUtils.getDrawable(res)
        leftIcn.setBounds(0, 0, AutoSizeUtils.dp2px(tvSexSelect.context, 13f), AutoSizeUtils.dp2px(tvSexSelect.context, 13f))
        // 添加右侧icon
        val rightIcon = ResourceUtils.getDrawable(R.drawable.ic_sex_select_arrow)
        rightIcon.setBounds(0, 0, AutoSizeUtils.dp2px(tvSexSelect.context, 14f), AutoSizeUtils.dp2px(tvSexSelect.context, 8f))


        tvSexSelect.text = sex
        tvSexSelect.setCompoundDrawables(leftIcn, null, rightIcon, null)
        lltSexSelectContent.visibility = View.GONE

        applySexCode(code)

    }

    // 应用性别code
    private fun applySexCode(code: String) {
        // Before the labels load there is no pager adapter. The chosen label still stays in the
        // text, and applyFilterToFragment reads it back on the next page change.
        if (!::baseIndicatorAdapter.isInitialized) return
        val position = firstVp.currentItem
        val fragment = baseIndicatorAdapter.getItem(position) as FriendLabelFragment
        fragment.setKeyword(code)
    }

    /**
     * This method has no guard. It is reached only from type-row clicks, and that row exists only
     * after setupPagerAndIndicator has set the adapter.
     */
    private fun applyTypeToFragment(item: LabelBean.TypeListBean) {
        val position = firstVp.currentItem
        val fragment = baseIndicatorAdapter.getItem(position) as FriendLabelFragment
        fragment.setSecondLabel(item)
    }

    private fun applyRegionCode(code: String) {
        if (!::baseIndicatorAdapter.isInitialized) return
        val position = firstVp.currentItem
        val fragment = baseIndicatorAdapter.getItem(position) as FriendLabelFragment
        fragment.setLocation(code)
    }

    /**
     * Index into typeList of the selected entry. It is kept in step with the isSelect flags.
     */
    private var selectedTypeIndex = 0

    /**
     * Tapping the entry that is already selected does nothing. For example, with index 0 selected,
     * tapping position 2 clears typeList[0].isSelect, sets typeList[2].isSelect, stores 2 and
     * applies that type to the current page.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        if (CollectionUtils.isEmpty(typeList)) return@OnItemClickListener
        val item = typeList[position]
        if (!item.isSelect) {
            typeList[selectedTypeIndex].isSelect = false
            item.isSelect = true
            selectedTypeIndex = position
            adapter.notifyDataSetChanged()
            applyTypeToFragment(item)
        }
    }

    private fun initSecondIndicator() {
        secondIndicator = mView.findViewById(R.id.second_indicator) as RecyclerView
        // A zero change duration lets the selection refresh from notifyDataSetChanged redraw
        // without the change animation.
        secondIndicator.itemAnimator?.changeDuration = 0

        secondIndicator.addItemDecoration(LinearSpaceItemDecoration())
        val layoutManager = LinearLayoutManager(secondIndicator.context, LinearLayoutManager.HORIZONTAL, false)
        secondIndicator.layoutManager = layoutManager
        val adapter = SecondLabelAdapter(typeList)
        adapter.setOnItemClickListener(itemClickListener)
        secondIndicator.adapter = adapter
    }

    /**
     * Brings the page at position in line with the current filters: region, selected type and a
     * sex code taken from the displayed text. Any text other than the three labels gives an empty
     * keyword. This method requires typeList to be non-empty.
     */
    private fun applyFilterToFragment(position: Int) {
        val fragment = baseIndicatorAdapter.getItem(position) as FriendLabelFragment
        val type = typeList[selectedTypeIndex]
        val log = tvSexSelect.text
        var keyword = ""
        if (log == "全部") {
            keyword = ""
        } else if (log == "女生") {
            keyword = "2"
        } else if (log == "男生") {
            keyword = "1"
        }
        fragment.setLocationOnly(regionCode)
        fragment.setSecondLabelAndKeyword(type, keyword)
    }

    /**
     * Builds one page per hobby, each starting with typeList[0] and regionCode, so typeList must
     * not be empty here. Both swipes and tab taps call applyFilterToFragment. A tab tap applies
     * the filter before it moves the pager.
     */
    private fun setupPagerAndIndicator() {
        firstVp.addOnPageChangeListener(object : OnPageChangeAdapter() {
            override fun onPageSelected(position: Int) {
                applyFilterToFragment(position)
            }
        })
        // 装载控件
        val indicatorAdapter = HobbyIndicatorAdapter(context, hobbyList)
        indicatorAdapter.setTextSize(15)
        indicatorAdapter.setOnItemSelectListener(object : TabInfoNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                applyFilterToFragment(position)
                firstVp.currentItem = position
            }
        })

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.setAdapter(indicatorAdapter)
        firstIndicator.setNavigator(commonNavigator)

        // fragment
        val fragments = ArrayList<Fragment>(hobbyList.size)
        for (i in 0 until hobbyList.size) {
            val hobby = hobbyList[i]
            val fragment = FriendLabelFragment.newInstance(hobby, typeList[0], regionCode)
            fragments.add(fragment)
        }
        // Once this is assigned, the guards in applySexCode and applyRegionCode let their calls
        // through.
        baseIndicatorAdapter = FragmentListAdapter(childFragmentManager, fragments)
        firstVp.adapter = baseIndicatorAdapter
        // Links the indicator to the pager so that swipes move the tab highlight.
        MagicIndicatorHelper.bind(firstIndicator, firstVp)

    }

    private lateinit var baseIndicatorAdapter: FragmentListAdapter


    /**
     * Reacts only to "second_page" requests, so results meant for other screens are ignored. The
     * first type is marked selected before typeList is stored. The pager is built before the type
     * row because type clicks use its adapter. A passed hobby then selects its page. If no id
     * matches, the pager stays on page 0.
     */
    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLabelSucceed(labelBean: LabelBean, pageType: String) {
        if ("second_page" != pageType) return
        hobbyList = labelBean.hobbyList

        if (CollectionUtils.isNotEmpty(labelBean.typeList)) {
            val item = labelBean.typeList[0]
            selectedTypeIndex = 0
            item.isSelect = true
        }
        typeList = labelBean.typeList

        setupPagerAndIndicator()
        initSecondIndicator()
        if (selectedHobby != null) {
            // The loop stops at the first page whose id matches.
            val id = selectedHobby!!.id
            for (i in 0 until hobbyList.size) {
                if (hobbyList[i].id == id) {
                    // A change of page fires onPageSelected, which applies the current filters to
                    // that page.
                    firstVp.currentItem = i
                    return
                }
            }
        }
    }

    /**
     * A failure leaves the page without a pager or indicators.
     */
    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLabelFail() {

    }

    /**
     * Shows the city, stores its code and reveals the location row. Only then does it request the
     * labels, so every page is created with this region code.
     */
    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLocalRegionSucceed(bean: LocalRegionBean, pageType: String) {
        if ("second_page" != pageType) return
        tvLocation.text = bean.city
        regionCode = bean.cityCode.toString()
            lltLocation.visibility = View.VISIBLE
        CoreManager2.getDefEngine(IMakeFriendCore::class.java).getLabel("second_page")
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLocalRegionFail() {

    }

    /**
     * Handles the city picker started with code 823. The current page gets the new region at once.
     * Other pages pick it up through applyFilterToFragment when they become selected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled city pick leaves the location unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 823 && data != null) {
            val cityCode = data.getStringExtra(CitySelectActivity.getCityCodeKey())
            val cityName = data.getStringExtra(CitySelectActivity.getCityNameKey())
            tvLocation.text = cityName
            regionCode = cityCode
            applyRegionCode(cityCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
