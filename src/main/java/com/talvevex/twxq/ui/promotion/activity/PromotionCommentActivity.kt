/*
 * Shows the comment list for one promotion action on a dialog-styled screen and lets the user post
 * a new comment. Comments load in pages through the presenter. initViews requests page 0,
 * pull-to-refresh resets to page 0, and load more requests the current pageIndex. The success
 * callback replaces or appends the list and moves pageIndex forward after a full page of 20. A
 * successful post resets pageIndex and requests page 0 again. pageIndex and commentAdapter are
 * shared by the listeners and the presenter callbacks, so each response is read against the
 * pageIndex in force when it arrives.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Space
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.promotion.adapter.PromotionDetailCommentAdapter
import com.talvevex.twxq.utils.InputValidator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean
import com.pelridor.xchat_core.promotion.presenter.ActPromotionDetailPresenter
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView

@CreatePresenter(ActPromotionDetailPresenter::class)
class PromotionCommentActivity : BaseMvpActivity<IActPromotionDetailView, ActPromotionDetailPresenter>(), IActPromotionDetailView {

    /**
     * Action id read from the launch intent. It stays null when there is no intent, becomes -1
     * when the extra is absent, and is sent to the presenter as a string.
     */
    private var actionId:Long? = null
    private var commentAdapter:PromotionDetailCommentAdapter? = null
    /**
     * Zero-based page to request next. It moves forward only after a full page, so a retry after a
     * failure asks for the same page again.
     */
    private var pageIndex :Int =0

    companion object Launcher{
        /**
         * Puts actionId under the "actionId" key that onCreate reads back.
         */
        fun launch(act:Activity,actionId:Long){
            val intent = Intent(act,PromotionCommentActivity::class.java)
            intent.putExtra("actionId",actionId)
            act.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        // Applies the same animation pair used in onCreate, so opening and closing both use the
        // dialog push animations.
        overridePendingTransition(R.anim.anim_dialog_push_up, R.anim.anim_dialog_push_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_dialog_push_up, R.anim.anim_dialog_push_down)
        val intent = this.intent
        intent?.let{
            actionId = it.getLongExtra("actionId",-1L)
        }
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_promotion_detail_comment_dialog)
        initViews()
    }

    private fun initViews() {
        // Resize the spacer under the input to the soft keyboard height
        KeyboardUtils.registerSoftInputChangedListener(this,object :KeyboardUtils.OnSoftInputChangedListener{
            override fun onSoftInputChanged(height: Int) {
                this@PromotionCommentActivity.findViewById<Space>(R.id.space_promotion_detail_comment_input).layoutParams = this@PromotionCommentActivity.findViewById<Space>(R.id.space_promotion_detail_comment_input).layoutParams.apply {
                    this.height = height
                }
            }
        })
        this.findViewById<RecyclerView>(R.id.rv_promotion_detail_comment).apply {
            layoutManager = LinearLayoutManager(this@PromotionCommentActivity)
        }
        // The adapter starts with no data, and the first successful response fills it through
        // setNewData.
        commentAdapter = PromotionDetailCommentAdapter(null)

        this.findViewById<RecyclerView>(R.id.rv_promotion_detail_comment).adapter = commentAdapter
        this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets the page and clears the no-more-data flag, so load more works again after
                // the list had ended.
                pageIndex = 0
                refreshLayout.setNoMoreData(false)
                presenter.getCommentList(actionId.toString(), pageIndex.toString())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests whatever page the last full response moved pageIndex to. pageIndex is
                // not changed here.
                presenter.getCommentList(actionId.toString(), pageIndex.toString())
            }
        })
        pageIndex = 0
        presenter.getCommentList(actionId.toString(),pageIndex.toString())
        this.findViewById<DrawableTextView>(R.id.tv_promotion_detail_comment_input_confirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               // A null result from checkInput means the text was rejected, so nothing is sent and
               // the keyboard stays open.
               if( InputValidator.checkInput(this@PromotionCommentActivity.findViewById<EditText>(R.id.et_promotion_detail_comment_input).text.toString(),"请输入评论") == null) return
                KeyboardUtils.hideSoftInput(this@PromotionCommentActivity)
                presenter.postAddComment(actionId?.toString(),this@PromotionCommentActivity.findViewById<EditText>(R.id.et_promotion_detail_comment_input).text.toString())
            }
        })
    }

    override fun requestGetCommentListSuccessView(bean: PromotionDetailCommentBean?) {
        if(bean == null) return
       this.findViewById<TextView>(R.id.tv_promotion_detail_dialog_title).setText("活动评论")
        // pageIndex still holds the page just requested: 0 replaces the list and any later page is
        // appended. Example: page 0 returns 20 comments and pageIndex becomes 1. The next load
        // more returns 7 comments, which are appended, pageIndex stays 1, and load more is closed.
        if(pageIndex==0){
            commentAdapter?.setNewData(bean.commentList)
        }else{
            commentAdapter?.addData(bean.commentList)
        }

        // A full page means there may be more to load
        if(bean.commentList.size == 20){
            pageIndex+=1
        }

        // A partial page marks the end of the list, so load more stops until the next refresh.
        if(bean.commentList.size == 20){
            this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).finishLoadMore()
        }else{
            this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).finishLoadMoreWithNoMoreData()
        }
        // Ends the refresh animation in every case, since this one callback serves refresh, load
        // more and the initial load.
        this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).finishRefresh()
        updateEmptyState()
    }

    /**
     * Stops both animations because the failed request may have come from either gesture.
     * pageIndex is left as it is, so the next attempt repeats the same page.
     */
    override fun requestGetCommentListFailView(message: String?) {
        ToastUtils.show(message)
        this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).finishLoadMore()
        this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).finishRefresh()
        updateEmptyState()
    }

    override fun requestPostAddCommentSuccessView(result: Any?) {
       ToastUtils.show("评论发布成功")
        // Clears the input, then reloads from page 0 and reopens load more, so the list is rebuilt
        // from the start.
        this@PromotionCommentActivity.findViewById<EditText>(R.id.et_promotion_detail_comment_input).text.clear()
        pageIndex = 0
        this.findViewById<SmartRefreshLayout>(R.id.srl_promotion_detail_comment).setNoMoreData(false)
        presenter.getCommentList(actionId.toString(), pageIndex.toString())
    }

    override fun requestPostAddCommentFailView(message: String?) {
        ToastUtils.show(message)
    }

    /**
     * Shows the no-data state only when the adapter holds a non-null, empty list. A null list, or
     * any item, hides the status view.
     */
    private fun updateEmptyState() {
        if(commentAdapter?.getData() != null && commentAdapter?.getData()?.size == 0){
           showNoData()
        }else{
            hideStatus()
        }
    }

    /**
     * The remaining view callbacks are empty because this screen calls only getCommentList and
     * postAddComment.
     */
    override fun requestGetActionDetailFailView(message: String?) {}

    override fun requestGetActionDetailSuccessView(bean: PromotionDetailBean?) {}

    override fun requestGetBaoListFailView(message: String?) {}

    override fun requestGetBaoListSuccessView(bean: PromotionDetailApplyBean?) {}

    override fun requestPostBaomingFailView(message: String?) {}

    override fun requestPostBaomingSuccessView(result: Any?) {}

}
