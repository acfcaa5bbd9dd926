/*
 * Shows the dress-up items owned by one user in a three-column grid, and switches between that
 * list and an empty-text view depending on what ProfilePresenter returns. The user id comes in
 * through the "userId" argument set by newInstance and is read in readArguments. initView then
 * installs the adapter and triggers the first load, and setUserId can reload the list for another
 * user later. The adapter is lateinit, so showDressUpList must not run before initView.
 */
package com.talvevex.twxq.ui.me.user.dressup

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.talvevex.twxq.ui.me.shopping.adapter.DressUpAdapter
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.user.bean.DressUpBean
import kotlinx.android.synthetic.main.fragment_gift_page.*

@PresenterBinding(ProfilePresenter::class)
class DressUpFragment : BaseMvpFragment<ProfileView, ProfilePresenter>(), ProfileView {
    // Stays 0 when no arguments were supplied, and the load is still sent with that id.
    private var userId: Long = 0
    private lateinit var mAdapter: DressUpAdapter

    companion object {
        fun newInstance(userId: Long): DressUpFragment {
            return DressUpFragment().apply {
                val bundle = Bundle()
                bundle.putLong("userId", userId)
                arguments = bundle
            }
        }
    }

    override fun readArguments(arguments: Bundle?) {
        arguments?.let {
            userId = it.getLong("userId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_page
    }

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = DressUpAdapter(mContext)

        recyclerView.adapter = mAdapter
        // Called only after mAdapter is assigned, because showDressUpList dereferences the
        // lateinit adapter.
        setUserId(userId)
    }

    fun setUserId(uid: Long) {
        userId = uid
        getMvpPresenter().loadOwnedDressUps(userId)
    }

    override fun showDressUpList(result: List<DressUpBean>) {
        if (CollectionUtils.isEmpty(result)) {
            showEmptyView()
        } else
            showRecyclerView()
        // Runs on both branches, so an empty result is still handed to the adapter.
        mAdapter.updateData(null, result, 0)
    }

    override fun showDressUpError(error: String?) {
        showEmptyView()
    }

    private fun showEmptyView() {
        recyclerView.visibility = View.GONE
        tv_empty.visibility = View.VISIBLE
        tv_empty.text = "没有头饰~"
    }

    private fun showRecyclerView() {
        recyclerView.visibility = View.VISIBLE
        tv_empty.visibility = View.GONE
    }
}
