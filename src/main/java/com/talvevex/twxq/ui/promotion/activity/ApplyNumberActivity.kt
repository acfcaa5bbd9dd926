/*
 * Shows the people who have applied to one promotion: the current user's nick, gender icon and
 * avatar at the top, with a six-column grid of applicants below that is fetched page by page
 * through the presenter. onCreate reads the promotion id from the intent, builds the views, then
 * asks for the first page. The presenter answers through the success or fail callback, and each
 * callback updates the grid and the empty state and stops any refresh or load-more spinner. The
 * fields page and loadedInPage are shared by the request and success paths and decide which page
 * is asked for next and which rows are already shown.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.promotion.adapter.ApplyNumberUserAdapter
import com.talvevex.twxq.utils.ImageLoader2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.presenter.ActApplyNumberPresenter
import com.pelridor.xchat_core.promotion.view.IActApplyNumberView
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_apply_number.*

//报名人员
@PresenterBinding(presenter = ActApplyNumberPresenter::class)
class ApplyNumberActivity : BaseMvpActivity<IActApplyNumberView, ActApplyNumberPresenter>(), IActApplyNumberView {
    // Stays -1 when the intent has no "actionId" extra, and is then sent to the presenter as "-1".
    private var actionId = -1L
    private val pageSize = 20
    // Zero-based page index sent with every request. It moves forward only after a full page
    // arrives.
    private var page = 0
    // Counts the rows of the current, still-short page that are already in the adapter, so
    // fetching that page again appends only its new tail. For example, a page that returns 7 rows
    // sets this to 7. The next load-more asks for the same page, gets 12 rows, drops the first 7,
    // adds 5 and sets this to 12.
    private var loadedInPage = 0
    private val userAdapter = ApplyNumberUserAdapter(null)

    companion object {
        // Puts the id under the same "actionId" key that onCreate reads back.
        fun start(activity: Activity, actionId: Long) {
            val intent = Intent(activity, ApplyNumberActivity::class.java)
            intent.putExtra("actionId", actionId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_number)
        if (intent != null) {
            actionId = intent.getLongExtra("actionId", -1)
        }
        initViews()
        requestBaoList()
    }

    private fun initViews() {
        title_bar_layout.tvTitle.paint.isFakeBoldText = true
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
        val accountInfo = CoreManager.getCore(IAuthCore::class.java).currentUid
        val userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(accountInfo)
        tv_apply_number_name.text = userInfo?.nick
        // Gender 1 shows the boy icon. Any other value, including a missing cached user, shows the
        // girl icon.
        if (userInfo?.gender == 1) {
            iv_apply_number_gender.setImageResource(R.drawable.ic_msg_boy)
        } else {
            iv_apply_number_gender.setImageResource(R.drawable.ic_msg_girl)
        }
        ImageLoader2.loadAvatar(this, userInfo?.avatar, iv_apply_number_image)

        val authCore = CoreManager.getCore(IAuthCore::class.java)
        authCore.currentAccount
        rv_apply_number_apply_user.layoutManager = GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
        rv_apply_number_apply_user.adapter = userAdapter
        // Pull-to-refresh resets page to 0, so the next success replaces the list. Load-more keeps
        // page, so the result is appended.
        srl_apply_number_apply_user.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestBaoList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                requestBaoList()
            }
        })
    }

    private fun requestBaoList() {
        mvpPresenter.getBaoList(actionId.toString(), page.toString())
    }

    override fun requestGetBaoListFailView(error: String?) {
        ToastUtils.showShort(error)
        srl_apply_number_apply_user.finishRefresh()
        srl_apply_number_apply_user.finishLoadMore()
        updateEmptyState()
    }

    override fun requestGetBaoListSuccessView(promotionDetailApplyBean: PromotionDetailApplyBean?) {
        // The first page replaces the whole list. Later pages append only the rows not yet shown.
        if (page == 0) {
            userAdapter.setNewData(promotionDetailApplyBean?.baoList)
        } else {
            promotionDetailApplyBean?.baoList?.let { userAdapter.addData(it.drop(loadedInPage)) }
        }
        // The total counts every applicant loaded so far, over all pages.
        tv_apply_number_num.text = "共${userAdapter.data.size}人已报名"
        // A full page resets the count to 0 because the next request asks for a new page. A short
        // page keeps its size so its rows are not added twice.
        promotionDetailApplyBean?.baoList?.let { loadedInPage = if (it.size == pageSize) 0 else it.size }
        // The page advances only when exactly pageSize (20) rows come back, so a short page is
        // requested again on the next load-more.
        if (promotionDetailApplyBean?.baoList?.size == pageSize) {
            page++
        }
        srl_apply_number_apply_user.finishRefresh()
        srl_apply_number_apply_user.finishLoadMore()
        updateEmptyState()
    }

    // Called after both success and failure, so a failed first load with no rows still shows the
    // no-data status.
    private fun updateEmptyState() {
        if (userAdapter.data.size > 0) {
            hideStatus()
        } else {
            showNoData()
        }
    }
}
