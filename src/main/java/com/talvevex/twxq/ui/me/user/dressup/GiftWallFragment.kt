/*
 * Shows the gifts a user has received in a three-column grid, with a text placeholder when there
 * are none or the request fails. newInstance writes the user id under "userId", readArguments
 * copies it into userId, and initViews builds the grid and calls loadGiftWall. loadGiftWall passes
 * the id to ProfilePresenter. The result comes back through the two IUserClient event handlers,
 * which close any showing dialog and switch between the grid and tv_empty.
 */
package com.talvevex.twxq.ui.me.user.dressup

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.me.shopping.adapter.DressUpAdapter
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.bean.GiftWallInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import kotlinx.android.synthetic.main.fragment_gift_page.*

/**
 * 礼物墙
 */
@PresenterBinding(value = ProfilePresenter::class)
class GiftWallFragment : BaseMvpFragment<ProfileView, ProfilePresenter>(), ProfileView {

    /** 用户ID */
    var userId = 0L
        // Only this class can write it, and loadGiftWall overwrites it, so it holds the id that
        // was last requested.
        private set

    // Assigned in initViews, and onRequestGiftWall uses it, so the success handler needs initViews
    // to have run first.
    private lateinit var mAdapter: DressUpAdapter

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_gift_page
    }

    // With no arguments, userId stays 0 and initViews still sends a request for id 0.
    override fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            userId = arguments.getLong("userId")
        }
    }

    override fun initViews() {
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)

        mAdapter = DressUpAdapter(mContext)
        recyclerView.adapter = mAdapter

        loadGiftWall(userId)
    }

    fun loadGiftWall(userId: Long) {
        this.userId = userId
        presenter.requestGiftWall(userId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestGiftWall(giftWallInfoList: List<GiftWallInfo>) {
        if (dialogManager.isDialogShowing()) {
            dialogManager.dismissDialog()
        }
        // The adapter gets the list even when it is empty, so earlier gifts are replaced rather
        // than left in the hidden grid.
        if (CollectionUtils.isEmpty(giftWallInfoList)) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
        mAdapter.setData(giftWallInfoList, null, 2)
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestGiftWallFail(msg: String) {
        if (dialogManager.isDialogShowing()) {
            dialogManager.dismissDialog()
        }
        showEmptyView()
    }

    private fun showEmptyView() {
        recyclerView.visibility = View.GONE
        tv_empty.visibility = View.VISIBLE
        tv_empty.text = "暂没有收到礼物~"
    }

    private fun hideEmptyView() {
        recyclerView.visibility = View.VISIBLE
        tv_empty.visibility = View.GONE
    }

    companion object{
        fun newInstance(userId: Long): GiftWallFragment {
            val fragment = GiftWallFragment()

            val bundle = Bundle()
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
