/*
 * Shows the best-friend list of the user whose id arrives in the launch intent, split into two
 * tabs that the isEffective flag selects. Tab clicks and pull-to-refresh both go through
 * updateTabs, which restyles the tabs and then calls loadBestFriends, so every switch refetches
 * from the ProfilePresenter. The presenter answers through the ProfileView callbacks.
 * showBestFriend replaces the shared bestFriends list and redraws it. The card actions started
 * from the adapter show a loading state, which showResult or showDressUpTitle clears. The
 * bestFriends list is the activity's copy of what the adapter was last given, and removals edit it
 * in place before it is pushed back.
 */
package com.talvevex.twxq.ui.me.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.me.user.adapter.BestFriendDetailAdapter
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.talvevex.twxq.utils.RapidClickChecker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_framework.util.util.ToastUtil
import kotlinx.android.synthetic.main.activity_best_friend_detail.*

@PresenterBinding(ProfilePresenter::class)
class BestFriendDetailActivity : BaseMvpActivity<ProfileView, ProfilePresenter>(), View.OnClickListener,
    ProfileView, OnRefreshLoadMoreListener {
    private var isEffective = false//0有效守护,1单次守护

    private var adapter: BestFriendDetailAdapter? = null
    // Defaults to 0 when the intent carries no user id extra, and the value is passed unchanged to
    // every presenter call that loads the list.
    private var userId: Long = 0
    // Holds the rows shown in the current tab. showBestFriend may swap it for a new list, and
    // showResult removes from it by adapter position.
    private var bestFriends: MutableList<BestFriendBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_best_friend_detail)
        userId = intent.getLongExtra(PARAM_USER_ID, 0)
        setupRecyclerView()
        bindListeners()
        updateTabs()

    }

    // Picks the request by tab: with isEffective true it calls fetchBestFriendDetail, otherwise
    // fetchBestFriend, and either reply arrives in showBestFriend.
    private fun loadBestFriends() {
        if (isEffective) {
            presenter.fetchBestFriendDetail(userId)
        } else {
            presenter.fetchBestFriend(userId)
        }
    }


    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BestFriendDetailAdapter(this)
        // Both card actions show the loading state first, and the position is passed to the
        // presenter so the reply callback can update the same row.
        adapter!!.relieveListener = object : BestFriendDetailAdapter.CardActionListener {
            override fun onTitleEdit(friendId: Long, position: Int, title: String) {
                showLoading()
                presenter.setDressUpTitle(friendId, title, position)
            }

            override fun onRelieve(friendId: Long, position: Int) {
                showLoading()
                presenter.setBestFriend(friendId, position)
            }

        }
        recyclerView.adapter = adapter
    }

    // When isEffective is false, the effective tab text turns purple with its indicator shown and
    // the once tab greys out; true flips both. It ends by reloading, so it must run after
    // setupRecyclerView has created the adapter that the replies use.
    private fun updateTabs() {
        tv_effective.setTextColor(resources.getColor(if (!isEffective) R.color.color_9450F1 else R.color.color_999999))
        iv_effective.visibility = if (!isEffective) View.VISIBLE else View.GONE
        tv_once.setTextColor(resources.getColor(if (!isEffective) R.color.color_999999 else R.color.color_9450F1))
        iv_once.visibility = if (!isEffective) View.GONE else View.VISIBLE
        loadBestFriends()
    }

    private fun bindListeners() {
        iv_best_friend_detail_back.setOnClickListener(this)
        rl_effective.setOnClickListener(this)
        rl_once.setOnClickListener(this)
        iv_best_friend_detail_grade.setOnClickListener(this)
        // Load more is turned off, so only pull-to-refresh calls back into this activity, through
        // onRefresh.
        srl_content.setEnableLoadMore(false)
        srl_content.setOnRefreshLoadMoreListener(this)

    }

    override fun onClick(v: View?) {
        // Clicks that RapidClickChecker reports as too quick are dropped before any branch runs.
        if (RapidClickChecker.isRapidClick()) {
            return
        }
        when (v!!.id) {
            R.id.iv_best_friend_detail_grade -> CommonWebViewActivity.start(this, WebUrl.getBestFriendRule())
            R.id.iv_best_friend_detail_back -> finish()
            R.id.rl_effective -> {
                // Tapping the tab that is already selected returns early, so the list is not
                // refetched.
                if (isEffective == false)
                    return
                isEffective = false
                updateTabs()
            }

            R.id.rl_once -> {
                if (isEffective)
                    return
                isEffective = true
                updateTabs()
            }

            else -> {}
        }
    }

    // Called after a relieve request. On failure the list is left alone and only the error text is
    // toasted. On success the row is removed and the rows after it are rebound: with five rows and
    // position 2, the list shrinks to four and notifyItemRangeChanged(2, 2) rebinds rows 2 and 3
    // at their new positions. The empty view is updated in both cases.
    override fun showResult(success: Boolean, errorMsg: String, position: Int) {
        hideLoading()
        if (!success) {
            ToastUtil.showToast("解除失败：$errorMsg")
        } else {
            ToastUtil.showToast("解除成功")
            bestFriends.removeAt(position)
            adapter!!.updateData(isEffective, bestFriends)
            adapter!!.notifyItemRemoved(position)
            adapter!!.notifyItemRangeChanged(position, bestFriends.size - position)
        }
        updateEmptyView(bestFriends)
    }


    // Ends the refresh spinner, then empties the list. A non-empty reply replaces it with a fresh
    // mutable copy, and an empty one leaves it cleared so the empty view shows.
    override fun showBestFriend(bestFriendDTO: BestFriendDTO) {
        srl_content.finishRefresh()
        bestFriends.clear()
        if (!CollectionUtils.isEmpty(bestFriendDTO.bestFriendBeans)) {
            bestFriends = bestFriendDTO.bestFriendBeans.toMutableList()
        }
        updateEmptyView(bestFriends)
        adapter!!.updateData(isEffective, bestFriends)
        adapter!!.notifyDataSetChanged()
    }


    // Exactly one of the empty placeholder and the recycler view is visible at a time.
    private fun updateEmptyView(list: List<BestFriendBean>) {
        if (CollectionUtils.isEmpty(list)) {
            ll_empty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    // Also stops the refresh spinner, so a refresh that ends with a message does not leave it
    // running.
    override fun showMessage(msg: String) {
        srl_content.finishRefresh()
        showToast(msg)
    }

    // Clears the loading state shown in onTitleEdit and passes the new title to the adapter row;
    // bestFriends itself is not changed.
    override fun showDressUpTitle(title: String, position: Int) {
        hideLoading()
        adapter!!.updateTitle(title, position)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    // Refreshing reuses updateTabs, which re-applies the current tab's styling and refetches its
    // list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        updateTabs()
    }


    companion object {
        private const val PARAM_USER_ID = "userId"

        /**
         * 开启页面
         */
        fun start(userId: Long, context: Context?) {
            // The context must be non-null, because the !! before startActivity throws otherwise.
            val intent = Intent(context, BestFriendDetailActivity::class.java)
            intent.putExtra(PARAM_USER_ID, userId)
            context!!.startActivity(intent)
        }
    }

}
