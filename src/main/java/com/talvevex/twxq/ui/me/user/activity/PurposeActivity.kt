/*
 * Lets the user toggle purpose tags in a three-column grid and returns the chosen tag ids to the
 * calling screen. Launcher.start sends the entries chosen earlier under "purpose". onCreate reads
 * them and asks the friends core for labels of page type "modify_usr_info_page". The answer comes
 * back through onLabelSucceed, which stores the label list, pre-marks entries that match the
 * incoming ones and only then builds the grid. Taps flip isSelected in place on the shared
 * hobbyList, and the toolbar's right button sends the selected entries' ids back as RESULT_OK data
 * under resultKey.
 */
package com.talvevex.twxq.ui.me.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.friends.util.FriendsListUtils
import com.talvevex.twxq.ui.me.user.adapter.PurposeAdapter
import com.talvevex.twxq.ui.me.user.adapter.decoration.GridTopSpaceLargeDecoration
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import java.io.Serializable

/**
 * 目的选择页面
 */
class PurposeActivity : BaseActivity() {

    private lateinit var toolBar : AppToolBar
    private lateinit var recyclerView : RecyclerView

    /**
     * Label list from the core; the adapter is built on this same list, so toggling an entry here
     * changes what the grid shows after notifyItemChanged.
     */
    private lateinit var hobbyList : MutableList<LabelBean.HobbyListBean>
    private lateinit var intentData : ArrayList<LabelBean.HobbyListBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purpose)

        val intent = intent
        if (intent != null) {
            @Suppress("UNCHECKED_CAST")
            intentData = intent.getSerializableExtra("purpose") as ArrayList<LabelBean.HobbyListBean>
        }
        requestLabels()
    }

    private fun requestLabels() {
        // The toolbar is wired before the label request, so back and submit respond while labels
        // are still loading; submitSelection guards against hobbyList not being set yet.
        initToolBar()
        CoreManager.getCore(IMakeFriendCore::class.java).getLabel("modify_usr_info_page")
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.rcv)
        recyclerView.apply {
            addItemDecoration(GridTopSpaceLargeDecoration())
            // A zero change duration makes a selection toggle redraw at once instead of
            // cross-fading.
            itemAnimator?.changeDuration = 0
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = GridLayoutManager(context, 3)
        }
        val adapter = PurposeAdapter(hobbyList)
        adapter.onItemClickListener = itemClickListener
        recyclerView.adapter = adapter
    }



    private fun initToolBar() {
        toolBar = findViewById<AppToolBar>(R.id.toolbar).apply {
            setOnBackBtnListener(View.OnClickListener { finish() })
            setOnRightBtnClickListener(View.OnClickListener { submitSelection() })
        }
    }

    private fun submitSelection() {
        // A tap on the right button before onLabelSucceed has run, or with no labels, does
        // nothing.
        if (!::hobbyList.isInitialized || CollectionUtils.isEmpty(hobbyList)) return
        val hobbyBeen = CollectionUtils.select(hobbyList, HobbySelectedPredicate)
        if (CollectionUtils.isEmpty(hobbyBeen)) {
            ToastUtils.showShort("暂无选中，请选择！从而获取更大的交友圈！")
        } else {
            val ids = FriendsListUtils.extractHobbyIds(hobbyBeen.toMutableList())
            val intent = Intent()
            intent.putExtra(resultKey, ids as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLabelSucceed(labelBean: LabelBean, pageType: String) {
        // The label event can carry other page types; only the one requested in requestLabels is
        // handled.
        if (pageType != "modify_usr_info_page") return
        hobbyList = labelBean.hobbyList
        if (!CollectionUtils.isEmpty(intentData)) {
            FriendsListUtils.markSelectedHobbies(hobbyList, intentData)
        }
        initRecyclerView()
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLabelFail() {

    }

    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        if (CollectionUtils.isEmpty(hobbyList)) {
            return@OnItemClickListener
        }
        val hobbyBean = hobbyList[position]
        // The position indexes straight into hobbyList because the adapter was built on the same
        // list.
        hobbyBean.isSelected = !hobbyBean.isSelected
        adapter.notifyItemChanged(position)
    }

    companion object Launcher {
        val resultKey = "hobbyLit"
        fun start(context: Activity, requestCode: Int, mutableList: ArrayList<LabelBean.HobbyListBean>) {
            val intent = Intent(context, PurposeActivity::class.java)
            intent.putExtra("purpose", mutableList as Serializable)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
