/*
 * Shows a union's profile (logo, name, ID, creation date, member count, notice) with member and
 * sub-union tabs, and lets the viewer edit or join it. The union comes from the presenter, either
 * the viewer's own when no target id was passed, or the one with dstFamilyId.
 * requestGetUnionInfoSucceedView caches the result in familyInfo and fills the views. The click
 * handlers depend on that cached value. The tab pager is built only on the first successful load.
 * After a successful edit, onActivityResult fetches the info again.
 */
package com.talvevex.twxq.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.base.adapter.FragmentListAdapter
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.presenter.UnionInfoPresenter
import com.pelridor.xchat_core.union.view.IUnionInfoView
import com.pelridor.xchat_framework.coremanager.CoreManager

@PresenterBinding(presenter = UnionInfoPresenter::class)
class UnionInfoActivity : BaseMvpActivity<IUnionInfoView, UnionInfoPresenter>(),
    View.OnClickListener, IUnionInfoView {

    /**
     * The viewer's own union id, if one was passed. It decides whether the join button shows and
     * is handed to the sub-union tab.
     */
    private var selfFamilyId: String? = null
    /**
     * The union to display. When it is empty, the presenter fetches the viewer's own union
     * instead.
     */
    private var dstFamilyId: String? = null
    /**
     * Null until the first successful fetch. Edit and join do nothing until then.
     */
    private var familyInfo: UnionListBean.FamilyListBean? = null
    /**
     * Guards initTabs so that reloads after an edit refresh the header but do not rebuild the
     * pager fragments.
     */
    private var isFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_info)
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra(EXTRA_SELF_FID)) {
                selfFamilyId = intent.getStringExtra(EXTRA_SELF_FID)
            }
            if (intent.hasExtra(EXTRA_DST_FID)) {
                dstFamilyId = intent.getStringExtra(EXTRA_DST_FID)
            }
        }
        // Starts the fetch before the click listeners are attached. The result arrives later
        // through the view callbacks.
        loadUnionInfo()
        initViews()
    }

    private fun loadUnionInfo() {
        if (TextUtils.isEmpty(dstFamilyId)) {
            presenter.getUnionInfo()
        } else {
            presenter.getUnionInfoById(dstFamilyId)
        }
    }

    private fun initViews() {
        findViewById<AppToolBar>(R.id.toolbar)
            .setOnBackBtnListener(View.OnClickListener { finish() })
        findViewById<View>(R.id.iv_edit).setOnClickListener(this)
        findViewById<View>(R.id.tv_join).setOnClickListener(this)
    }

    /**
     * Builds the two tabs and their fragments from the cached familyInfo. familyInfo must be set
     * first, or the ids passed become the string "null".
     */
    private fun initTabs() {
        val tabInfoList = mutableListOf<TabInfo>()
        tabInfoList.add(TabInfo(1, "成员列表"))
        tabInfoList.add(TabInfo(2, "子工会"))
        val fragmentList = mutableListOf<Fragment>()
        // The member tab is given the union owner's uid and the union id.
        fragmentList.add(UnionMemberFragment.newInstance(familyInfo?.uid.toString(), familyInfo?.familyId.toString()))
        fragmentList.add(UnionSubFragment.newInstance(selfFamilyId, familyInfo?.familyId.toString()))
        val tabAdapter = TabInfoNavigatorAdapter(this, tabInfoList)
        // A tap on a tab header moves the pager to the same index.
        tabAdapter.setOnItemSelectListener(object : TabInfoNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                val viewPager = findViewById<ViewPager>(R.id.vp)
                viewPager.currentItem = position
            }
        })
        //设置选中和未选中的文本颜色
        tabAdapter.setSelectedTextColorResId(R.color.color_ff7550FF)
        tabAdapter.setUnSelectedTextColorResId(R.color.text_color_secondary)
        tabAdapter.setSelectedTextUnderColorResId(R.color.color_ff7550FF)
        tabAdapter.setUnSelectedTextSize(18)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = tabAdapter
        commonNavigator.isAdjustMode = true
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        indicator.setNavigator(commonNavigator)

        // Tab order and fragment order must match, because both the indicator and the listener use
        // position indexes.
        val fragmentListAdapter =
            FragmentListAdapter(supportFragmentManager, fragmentList)
        val viewPager = findViewById<ViewPager>(R.id.vp)
        viewPager.adapter = fragmentListAdapter
        MagicIndicatorHelper.bind(findViewById(R.id.indicator), findViewById(R.id.vp))
    }

    /**
     * Matches the clicked view by identity against the edit and join views looked up from the
     * layout.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v === findViewById<View>(R.id.iv_edit)) {
                openEditPage()
            } else if (v === findViewById<View>(R.id.tv_join)) {
                joinUnion()
            }
        }
    }

    private fun joinUnion() {
        if (familyInfo != null) {
            presenter.joinUnion(familyInfo!!.familyId.toString())
        }
    }

    /**
     * Passes the current name, notice and logo into the edit screen and waits for its result under
     * REQUEST_CODE_MODIFY_INFO.
     */
    private fun openEditPage() {
        if (familyInfo != null) {
            val familyId = familyInfo!!.familyId.toString()
            val familyLogo = familyInfo!!.familyLogo
            val familyName = familyInfo!!.familyName
            val familyNotice = familyInfo!!.familyNotice
            UnionModifyActivity.startEdit(
                this,
                REQUEST_CODE_MODIFY_INFO,
                familyId,
                familyName,
                familyNotice,
                familyLogo
            )
        }
    }

    override fun requestGetUnionInfoFailView(s: String?) {
        ToastUtils.showShort(s)
    }

    /**
     * A null result leaves the screen unchanged.
     */
    override fun requestGetUnionInfoSucceedView(familyInfo: UnionListBean.FamilyListBean?) {
        var familyInfo = familyInfo
        if (familyInfo != null) {
            this@UnionInfoActivity.familyInfo = familyInfo
            ImageLoader2.loadImage(
                findViewById<View>(R.id.iv_logo).context,
                familyInfo!!.getFamilyLogo(), findViewById<ImageView>(R.id.iv_logo),
                R.drawable.ic_default_avatar
            )
            (findViewById<View>(R.id.tv_name) as TextView).text = familyInfo.getFamilyName()
            (findViewById<View>(R.id.tv_id) as TextView).text =
                "ID:" + familyInfo.getFamilyId()
            // Converts the creation time in epoch milliseconds and formats it as year-month-day.
            val result = TimeUtils.millis2Date(familyInfo.getCreateTime())
            val time: String = TimeUtils.date2String(result, "yyyy-MM-dd")
            (findViewById<View>(R.id.tv_create_time) as TextView).text = "创建时间 $time"
            (findViewById<View>(R.id.tv_number) as TextView).text =
                familyInfo.getMember().toString() + "人"
            (findViewById<View>(R.id.tv_introduction) as TextView).text =
                familyInfo.getFamilyNotice()

            // 是否显示编辑按钮
            val uid = familyInfo.getUid()
            // Only the union's owner, whose uid matches the logged-in uid, sees the edit button.
            // INVISIBLE keeps its layout space.
            val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid
            findViewById<View>(R.id.iv_edit)
                .visibility = if (uid == currentUid) View.VISIBLE else View.INVISIBLE

            // 是否显示加入按钮
            if (TextUtils.isEmpty(dstFamilyId)) {
                // No target id means the viewer is looking at their own union, so joining is
                // hidden. With a target id, join shows when the viewer has no union of their own
                // or a different one.
                findViewById<View>(R.id.tv_join).visibility = View.INVISIBLE
            } else {
                if (selfFamilyId == null) {
                    findViewById<View>(R.id.tv_join).visibility = View.VISIBLE
                } else {
                    if (StringUtils.equals(
                            selfFamilyId,
                            dstFamilyId
                        )
                    ) {
                        findViewById<View>(R.id.tv_join).visibility = View.INVISIBLE
                    } else {
                        findViewById<View>(R.id.tv_join).visibility = View.VISIBLE
                    }
                }
            }

            // 初始化 viewPager
            if (isFirstLoad) {
                // Runs once, so the pager fragments keep the ids from the first load.
                initTabs()
                isFirstLoad = false
            }
        }
    }

    override fun requestPostJoinUnionSucceedView() {
        ToastUtils.showShort("申请成功，审核中！")
    }

    override fun requestPostJoinUnionFailView(s: String?) {
        ToastUtils.showShort(s)
    }

    /**
     * Only a RESULT_OK reply from the edit screen triggers a refetch. Cancelled edits change
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_MODIFY_INFO) {
            loadUnionInfo()
        }
    }

    companion object {
        //工会页面跳转
        private val EXTRA_SELF_FID = "self_family_id_extra"
        private val EXTRA_DST_FID = "dst_family_id_extra"
        /**
         * Opens with no extras, so dstFamilyId stays null and the viewer's own union is shown.
         */
        fun start() {
            ActivityUtils.startActivity(UnionInfoActivity::class.java)
        }

        /**
         * Either id may be null. A null dst shows the viewer's own union, and a null self always
         * allows joining another union.
         */
        fun start(selfFamilyId: String?, dstFamilyId: String?) {
            val bundle = Bundle()
            bundle.putString(EXTRA_SELF_FID, selfFamilyId)
            bundle.putString(EXTRA_DST_FID, dstFamilyId)
            ActivityUtils.startActivity(bundle, UnionInfoActivity::class.java)
        }

        /**
         * Ties the edit screen's result back to loadUnionInfo in onActivityResult.
         */
        private const val REQUEST_CODE_MODIFY_INFO = 21
    }
}
