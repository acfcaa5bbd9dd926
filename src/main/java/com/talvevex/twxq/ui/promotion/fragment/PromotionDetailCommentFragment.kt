/*
 * Shows the paged comment list for one promotion and lets the user post a new comment, acting as
 * the view for ActPromotionDetailPresenter. Every list request goes through
 * presenter.getCommentList, which is called at startup, on pull-to-refresh, on load-more and after
 * a successful post, and the result comes back in requestGetCommentListSuccessView. The shared
 * pageIndex decides what that callback does: 0 replaces the adapter data, and any other value
 * appends to it. Callers reset pageIndex to 0 before a fresh load, and the success callback
 * advances it. A soft-keyboard listener registered in initView resizes a spacer under the input,
 * and onDestroyView unregisters it.
 */
package com.talvevex.twxq.ui.promotion.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.promotion.adapter.PromotionDetailCommentAdapter
import com.talvevex.twxq.utils.InputValidator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean
import com.pelridor.xchat_core.promotion.presenter.ActPromotionDetailPresenter
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView
import kotlinx.android.synthetic.main.activity_promotion_detail_comment_dialog.*

@PresenterBinding(value = ActPromotionDetailPresenter::class)
class PromotionDetailCommentFragment : BaseMvpFragment<IActPromotionDetailView, ActPromotionDetailPresenter>(), View.OnClickListener, IActPromotionDetailView {

    // Created in initView, so it is null before that point, which is why every use goes through ?.
    private var commentAdapter: PromotionDetailCommentAdapter? = null

    // Read from the arguments in onCreate. With no arguments it stays null, and Long?.toString()
    // then sends the string "null" to the presenter.
    private var actionId: Long? = null
    // Zero-based page number, sent as a string. Its value when a page arrives decides between
    // replacing and appending rows.
    private var pageIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_promotion_detail_comment_dialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The -1 default applies only when the key is absent; newInstance always writes it.
            actionId = bundle.getLong("actionId", -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs before super so the activity window is still reachable, and it undoes the
        // registration made in initView.
        activity?.let { KeyboardUtils.unregisterSoftInputChangedListener(it.window) }
        super.onDestroyView()
    }


    override fun initView() {
        super.initView()
        rv_promotion_detail_comment.setLayoutManager(LinearLayoutManager(mContext))
        commentAdapter = PromotionDetailCommentAdapter(null)
        rv_promotion_detail_comment.setAdapter(commentAdapter)
        tv_promotion_detail_comment_input_confirm.setOnClickListener(this)
        activity?.let {
            // The callback receives the keyboard height, and the spacer under the input takes that
            // height. For example, a reported 800 makes the spacer 800 tall, and 0 when the
            // keyboard closes collapses it.
            KeyboardUtils.registerSoftInputChangedListener(it, object : KeyboardUtils.OnSoftInputChangedListener {
                override fun onSoftInputChanged(i: Int) {
                    val layoutParams = space_promotion_detail_comment_input?.getLayoutParams()
                    if (layoutParams != null) {
                        layoutParams?.height = i
                    }
                    space_promotion_detail_comment_input?.setLayoutParams(layoutParams)
                }
            })
        }
        // Refresh and load-more share the same request and differ only in whether pageIndex is
        // reset first.
        srl_promotion_detail_comment.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more reuses the current pageIndex. It advances after any non-empty page
                // arrives, so an empty page leaves the index where it was.
                presenter.getCommentList(actionId.toString(), pageIndex.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The reset makes the success callback replace the list instead of appending to
                // it.
                pageIndex = 0
                presenter.getCommentList(actionId.toString(), pageIndex.toString())
            }
        })

        // First load, requesting page "0" for this action.
        pageIndex = 0
        presenter.getCommentList(actionId.toString(), pageIndex.toString())
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == tv_promotion_detail_comment_input_confirm.id) {
            val content = et_promotion_detail_comment_input.text.toString()
            // The hint text goes to the validator, and a null result ends the click without
            // posting.
            val result = InputValidator.validate(content, "请输入评论")
            if (result == null) {
                return
            }
            activity?.let { KeyboardUtils.hideSoftInput(it) }
            presenter.postAddComment(actionId?.toString(), et_promotion_detail_comment_input.text.toString())
        }
    }


    override fun requestGetActionDetailSuccessView(bean: PromotionDetailBean?) {

    }

    override fun requestGetActionDetailFailView(message: String?) {

    }

    override fun requestGetBaoListSuccessView(bean: PromotionDetailApplyBean?) {

    }

    override fun requestGetBaoListFailView(message: String?) {

    }

    // A null bean leaves the list, the page index and both loading indicators as they were.
    override fun requestGetCommentListSuccessView(bean: PromotionDetailCommentBean?) {
        if (bean == null) {
            return
        }
        tv_promotion_detail_dialog_title.setText("活动评论")

        // Example: a refresh sets the index to 0, so a 10-item page replaces the list and the
        // index becomes 1. The next load-more then requests "1" and appends its rows.
        if (pageIndex == 0) {
            commentAdapter?.setNewData(bean.commentList)
        } else {
            commentAdapter?.addData(bean.commentList)
        }
        // any non-empty page moves on to the next page
        if (bean.commentList.size > 0) {
            pageIndex++
        }
        // Both indicators are finished because this callback cannot tell whether a refresh or a
        // load-more started the request.
        srl_promotion_detail_comment.finishLoadMore()
        srl_promotion_detail_comment.finishRefresh()
        updateEmptyState()
    }

    // pageIndex is not changed on failure, so the next load-more asks for the same page again.
    override fun requestGetCommentListFailView(message: String?) {
        ToastUtils.show(message)
        srl_promotion_detail_comment.finishLoadMore()
        srl_promotion_detail_comment.finishRefresh()
        updateEmptyState()
    }

    override fun requestPostBaomingSuccessView(result: Any?) {

    }

    override fun requestPostBaomingFailView(message: String?) {

    }

    override fun requestPostAddCommentSuccessView(result: Any?) {
        ToastUtils.show("评论发布成功")
        et_promotion_detail_comment_input.getText().clear()
        // Resetting to 0 makes the reloaded first page replace the whole list rather than append
        // to it.
        pageIndex = 0
        presenter.getCommentList(actionId.toString(), pageIndex.toString())
    }

    override fun requestPostAddCommentFailView(message: String?) {
        ToastUtils.show(message)
    }

    // The empty view shows only when the adapter exists and holds zero rows; a null adapter or
    // null data hides it.
    private fun updateEmptyState() {
        val data = commentAdapter?.data
        if (data != null && data.size == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }


    companion object {

        /**
         * The id travels in the argument bundle, which onCreate reads back under the same
         * "actionId" key.
         */
        fun newInstance(actionId: Long): PromotionDetailCommentFragment {
            val fragment = PromotionDetailCommentFragment()
            val bundle = Bundle()
            bundle.putLong("actionId", actionId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
