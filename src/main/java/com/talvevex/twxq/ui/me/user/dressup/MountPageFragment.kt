/*
 * Shows another user's dress-up items in a three-column grid, loading them once from
 * ProfilePresenter.loadOtherDressUps when the views are created. The presenter answers through
 * showOtherDressUpList, which shows either the empty text or the list and passes the items to
 * DressUpAdapter. An error goes to showOtherDressUpError instead, which only shows the empty text.
 * loadUser can be called again to switch to another user and reload.
 */
package com.talvevex.twxq.ui.me.user.dressup

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.me.shopping.adapter.DressUpAdapter
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.user.bean.DressUpBean

@PresenterBinding(ProfilePresenter::class)
class MountPageFragment : BaseMvpFragment<ProfileView, ProfilePresenter>(), ProfileView {

    companion object {
        fun newInstance(userId : Long): MountPageFragment{
            val args = Bundle()
            args.putLong("userId",userId)
            val fragment = MountPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var userId: Long = 0

    private var adapter: DressUpAdapter? = null

    override fun getLayoutId(): Int {
        // Reuses the gift page layout, which has to contain the recyclerView and tv_empty views
        // looked up below.
        return com.talvevex.twxq.R.layout.fragment_gift_page
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            // userId stays 0 when no arguments were set, and initViews then loads with 0.
            userId =  bundle.getLong("userId")
        }
    }
    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        adapter = DressUpAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        loadUser(userId)
    }

    override fun showOtherDressUpList(result: List<DressUpBean>) {
        if (CollectionUtils.isEmpty(result)){
            showEmptyView()
        }else{
            showRecyclerView()
        }
        // The list reaches the adapter even when it is empty, after the visibility switch.
        adapter!!.setData(null,result,1)
    }

    override fun showOtherDressUpError(s: String?) {
        showEmptyView()
    }

    fun loadUser(userId: Long) {
        // Updates the field first so that later reads of userId match the request in flight.
        this.userId = userId
        getMvpPresenter().loadOtherDressUps(userId)
    }

    private fun showEmptyView() {
        // Every view call goes through requireView, so these helpers throw if the fragment's view
        // has been destroyed.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).text = "没有座驾~"
    }

    private fun showRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }
}
