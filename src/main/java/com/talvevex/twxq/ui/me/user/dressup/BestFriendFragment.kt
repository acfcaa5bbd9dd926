/*
 * Shows the best friends of the uid in the fragment arguments as a three-column grid and refetches
 * them through ProfilePresenter on every onResume. Results come back to showBestFriend, which
 * switches between the empty text and the list and hands the data to BestFriendAdapter. Adapter
 * callbacks drive the other round trips: a removal shows loading, calls setBestFriend and ends in
 * showResult, which refetches; a title change ends in showDressUpTitle, which patches one row;
 * unlocking a card opens the shopping mall.
 */
package com.talvevex.twxq.ui.me.user.dressup

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.me.shopping.activity.ShoppingMallActivity
import com.talvevex.twxq.ui.me.user.activity.BestFriendDetailActivity
import com.talvevex.twxq.ui.me.user.adapter.BestFriendAdapter
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastUtil

@PresenterBinding(ProfilePresenter::class)
class BestFriendFragment : BaseMvpFragment<ProfileView, ProfilePresenter>(),
        View.OnClickListener, ProfileView, BestFriendAdapter.OnFriendActionListener {

    companion object {
        /**
         * Stores the uid under the "queryUid" key that readArguments reads back.
         */
        fun newInstance(queryUid: Long) = BestFriendFragment().apply {
            arguments = Bundle().apply { putLong("queryUid", queryUid) }
        }
    }

    private var queryUid: Long = 0
    private var adapter: BestFriendAdapter? = null

    override fun getLayoutId() = com.talvevex.twxq.R.layout.fragment_best_friend

    override fun readArguments(bundle: Bundle?) {
        // Without a bundle, queryUid stays 0, and that value is then used for the record-icon
        // check and for every fetch.
        bundle?.let { queryUid = it.getLong("queryUid") }
    }

    override fun initViews() {
        setupRecyclerView()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than once in initViews means that coming back from the detail, rule
        // or mall screens shows fresh data.
        getMvpPresenter().fetchBestFriend(queryUid)
    }

    private fun setupRecyclerView() {
        // The record entry is visible only when the list belongs to the signed-in user, so
        // queryUid must already hold the argument when this runs.
        requireView().findViewById<ImageView>(R.id.iv_best_friend_record).visibility =
            if (queryUid == CoreManager.getCore(IAuthCore::class.java).getCurrentUid()) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        // The fragment registers itself as the adapter's OnFriendActionListener to receive remove,
        // unlock and title callbacks.
        adapter = BestFriendAdapter(mContext, queryUid).apply { setOnItemClickListener(this@BestFriendFragment) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_best_friend_record).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_best_friend_rule).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.iv_best_friend_record -> BestFriendDetailActivity.start(queryUid, context)
            R.id.iv_best_friend_rule -> CommonWebViewActivity.start(context, WebUrl.getBestFriendRule())
        }
    }

    override fun showBestFriend(bestFriendDTO: BestFriendDTO) {
        updateEmptyState(bestFriendDTO.getBestFriendBeans())
        // Requires initViews to have run, because adapter!! throws if the adapter was never
        // created.
        adapter!!.setFriends(bestFriendDTO.getExtension(), bestFriendDTO.getBestFriendBeans())
    }

    private fun updateEmptyState(list: List<BestFriendBean>) {
        if (CollectionUtils.isEmpty(list)) {
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    override fun onFriendRemoved(uid: Long, position: Int) {
        // The loading indicator stays up until showResult hides it once the presenter answers
        // setBestFriend.
        showLoading()
        getMvpPresenter().setBestFriend(uid, position)
    }

    override fun onCardUnlock(uid: Long, position: Int) {
        // Opens the mall whatever uid or position the card had.
        ShoppingMallActivity.start(context)
    }

    override fun showResult(success: Boolean, errorMsg: String, position: Int) {
        hideLoading()
        // The failure toast appends errorMsg, and the refetch below runs on both outcomes so the
        // grid matches the server's list either way.
        if (!success) ToastUtil.show("解除失败：$errorMsg") else ToastUtil.show("解除成功")
        getMvpPresenter().fetchBestFriend(queryUid)
    }

    override fun onTitleChanged(uid: Long, position: Int, title: String) {
        showLoading()
        getMvpPresenter().setDressUpTitle(uid, title, position)
    }

    override fun showDressUpTitle(title: String, position: Int) {
        hideLoading()
        // Only the row at position gets the new title, and no refetch happens here.
        adapter!!.updateTitle(title, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
