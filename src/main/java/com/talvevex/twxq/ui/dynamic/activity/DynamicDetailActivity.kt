/*
 * A moment's detail screen driven by MomentPresenter: onCreate reads the moment id from the
 * intent, wires the views and asks for page 1, and the presenter answers through the MomentView
 * callbacks below. pageNum is shared by the first-load, refresh and load-more paths and by
 * showDynamicInfo and showError, which use it to decide whether a response replaces the moment and
 * its comments or appends a page. replyCommentId and replyUid, set by replyTo, tell sendComment
 * where the next comment goes. After a comment is sent, deleted, liked or unliked, the screen
 * reloads from page 1 rather than patching the list.
 */
package com.talvevex.twxq.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.dynamic.presenter.MomentPresenter
import com.talvevex.twxq.dynamic.presenter.MomentView
import com.talvevex.twxq.room.avroom.other.MenuItemFactory
import com.talvevex.twxq.ui.dynamic.DynamicViewBinder
import com.talvevex.twxq.ui.dynamic.adapter.DynamicCommentAdapter
import com.talvevex.twxq.ui.dynamic.adapter.DynamicGiftAdapter
import com.talvevex.twxq.ui.dynamic.reply.ReplyDialog
import com.talvevex.twxq.ui.widget.LevelViewSmall
import com.talvevex.twxq.utils.PageNavigator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.CommentBean
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_framework.coremanager.CoreManager2

/**
 * 动态详情
 * One moment: its author, text and topic, pictures, likes (a tap likes or unlikes it), the users
 * who sent it gifts and its comments, ten a page. The bottom bar comments on the moment, or replies
 * to a comment after its reply count was tapped; a comment's reply block opens its replies. The
 * toolbar's right button deletes one's own moment or reports someone else's.
 */
@CreatePresenter(MomentPresenter::class)
class DynamicDetailActivity : BaseMvpActivity<MomentView, MomentPresenter>(), MomentView,
        OnRefreshLoadMoreListener, DynamicCommentAdapter.OnCommentClickListener {

    /**
     * start returns without doing anything when the context is null; otherwise it passes the
     * moment id to the new screen as an Int extra.
     */
    companion object {
        private const val EXTRA_MOMENT_ID = "momentId"

        @JvmStatic
        fun start(context: Context?, momentId: Int) {
            if (context == null) return
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra(EXTRA_MOMENT_ID, momentId)
            context.startActivity(intent)
        }
    }

    private var momentId = 0
    /**
     * The comment page last requested, starting at 1. Load-more raises it before the request, and
     * showDynamicInfo or showError lowers it again when that page comes back empty or fails, so
     * the next pull asks for the same page.
     */
    private var pageNum = 1
    /**
     * Stays null until the first successful response; the avatar, like button, toolbar menu and
     * showFollowed do nothing while it is null, and showError shows the network error view only
     * then.
     */
    private var info: DynamicInfo? = null
    /**
     * Holds every page fetched so far; it is cleared only when page 1 arrives, and the adapter is
     * given this same list each time.
     */
    private val comments = mutableListOf<CommentBean>()

    /** The comment a reply goes to (0: the moment itself), and its author. */
    private var replyCommentId = 0
    /**
     * replyUid is 0L when the reply goes to the moment itself.
     */
    private var replyUid = 0L

    private lateinit var toolbar: AppToolBar
    private lateinit var srlDetail: SmartRefreshLayout
    private lateinit var ivAvatar: ImageView
    private lateinit var tvNick: TextView
    private lateinit var ivSex: ImageView
    private lateinit var levelView: LevelViewSmall
    private lateinit var tvDate: TextView
    private lateinit var tvDesc: TextView
    private lateinit var rvPictures: RecyclerView
    private lateinit var tvLike: TextView
    private lateinit var tvMsg: TextView
    private lateinit var rvGift: RecyclerView
    private lateinit var etComment: EditText
    private lateinit var commentAdapter: DynamicCommentAdapter
    private lateinit var giftAdapter: DynamicGiftAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_detail)
        // A missing extra leaves momentId at 0; it is sent as a string when loading and as an Int
        // when replying.
        momentId = intent.getIntExtra(EXTRA_MOMENT_ID, 0)
        initViews()
        loadData()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        srlDetail = findViewById(R.id.srl_detail)
        ivAvatar = findViewById(R.id.iv_avatar)
        tvNick = findViewById(R.id.tv_nick)
        ivSex = findViewById(R.id.iv_sex)
        levelView = findViewById(R.id.level_view)
        tvDate = findViewById(R.id.tv_date)
        tvDesc = findViewById(R.id.tv_desc)
        rvPictures = findViewById(R.id.rv_pictures)
        tvLike = findViewById(R.id.tv_like)
        tvMsg = findViewById(R.id.tv_msg)
        rvGift = findViewById(R.id.rv_gift)
        etComment = findViewById(R.id.et_comment)
        val rvComment = findViewById<RecyclerView>(R.id.rv_comment)

        toolbar.setOnBackBtnListener { finish() }
        toolbar.setOnRightBtnClickListener { showMoreMenu() }
        // A pull-down calls onRefresh and a pull-up calls onLoadMore, through the listener this
        // activity implements.
        srlDetail.setEnableRefresh(true)
        srlDetail.setEnableLoadMore(true)
        srlDetail.setOnRefreshLoadMoreListener(this)

        giftAdapter = DynamicGiftAdapter(this)
        giftAdapter.setOnTopicItemClickListener(object : DynamicGiftAdapter.OnGiftClickListener {
            override fun onGiftClick(uid: Long) {
                PageNavigator.openUserInfo(this@DynamicDetailActivity, uid)
            }
        })
        rvGift.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvGift.adapter = giftAdapter

        commentAdapter = DynamicCommentAdapter(this)
        commentAdapter.setOnCommentClickListener(this)
        rvComment.layoutManager = LinearLayoutManager(this)
        rvComment.isNestedScrollingEnabled = false
        rvComment.adapter = commentAdapter

        ivAvatar.setOnClickListener { info?.let { PageNavigator.openUserInfo(this, it.uid) } }
        // The request carries the opposite of the current like state; the local count and flag
        // change only when showFollowed reports success.
        tvLike.setOnClickListener { info?.let { presenter.toggleFollow(it.id, !it.isLike) } }
        // The comment icon points the next comment at the moment itself (comment 0, uid 0) and
        // focuses the input.
        tvMsg.setOnClickListener { replyTo(0, 0L, null) }
        findViewById<View>(R.id.tv_send).setOnClickListener { sendComment() }
    }

    /**
     * Only the first load shows the loading view; a pull-down goes through onRefresh, which also
     * restarts at page 1 but shows no loading view.
     */
    override fun loadData() {
        showLoading()
        pageNum = 1
        presenter.loadDynamicDetail(momentId.toString(), pageNum)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        presenter.loadDynamicDetail(momentId.toString(), pageNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: on page 2, pulling up asks for page 3; if page 3 has no comments, pageNum drops
        // back to 2 and the footer shows no more data.
        pageNum++
        presenter.loadDynamicDetail(momentId.toString(), pageNum)
    }

    override fun showDynamicInfo(info: DynamicInfo) {
        hideLoading()
        hideStatus()
        // Page 1 (the first load or a refresh) rebinds the moment header and replaces the comment
        // list, while later pages only append comments. resetNoMoreData turns load-more back on
        // after an earlier end of list.
        if (pageNum == 1) {
            srlDetail.finishRefresh()
            srlDetail.resetNoMoreData()
            this.info = info
            bindMoment(info)
            comments.clear()
        }
        val page = info.commentList
        // A null or empty page ends paging. pageNum is stepped back only above page 1, so it never
        // drops below 1.
        if (CollectionUtils.isEmpty(page)) {
            if (pageNum > 1) {
                pageNum--
            }
            srlDetail.finishLoadMoreWithNoMoreData()
        } else {
            comments.addAll(page)
            srlDetail.finishLoadMore()
        }
        // The adapter always receives the whole accumulated list and redraws every row.
        commentAdapter.setComments(comments)
        commentAdapter.notifyDataSetChanged()
    }

    private fun bindMoment(info: DynamicInfo) {
        DynamicViewBinder.bindUserInfo(this, ivAvatar, tvNick, ivSex, levelView, tvDate,
                info.avatar ?: "", info.nick ?: "", info.gender, info.charmLevel, info.experLevel, info.createDate)
        DynamicViewBinder.bindTopic(this, tvDesc, info.context ?: "", info.title, info.topicId)
        DynamicViewBinder.bindPictures(this, rvPictures, info.picList)
        DynamicViewBinder.bindLikeAndComment(this, tvMsg, tvLike, info.isLike, info.likeNum, info.playerNum)
        val givers = info.momentGift?.userList
        // The gift row is hidden when momentGift is null or has no givers.
        rvGift.visibility = if (CollectionUtils.isEmpty(givers)) View.GONE else View.VISIBLE
        giftAdapter.setGifts(givers)
        giftAdapter.notifyDataSetChanged()
    }

    override fun showError(e: Exception) {
        hideLoading()
        // The pull-down animation is ended whichever request failed. For a load-more failure, the
        // page number is rolled back and the footer is marked as failed, so the same page can be
        // tried again.
        srlDetail.finishRefresh()
        if (pageNum > 1) {
            pageNum--
            srlDetail.finishLoadMore(false)
        }
        toast(e.message)
        // The full-screen network error view appears only if the moment was never loaded;
        // otherwise the content already shown stays and only the toast appears.
        if (info == null) {
            showNetworkErr()
        }
    }

    /** Liked or unliked the moment. */
    override fun showFollowed(type: Int) {
        val moment = info ?: return
        // The count is adjusted from the old flag before the flag is flipped: liked with 5 likes
        // becomes unliked with 4, and unliked with 5 becomes liked with 6.
        moment.likeNum = if (moment.isLike) moment.likeNum - 1 else moment.likeNum + 1
        moment.isLike = !moment.isLike
        DynamicViewBinder.bindLikeAndComment(this, tvMsg, tvLike, moment.isLike, moment.likeNum, moment.playerNum)
    }

    override fun showPraised(type: Int) {
    }

    override fun showRemoved(uid: Int) {
        hideLoading()
        toast("删除成功")
        finish()
    }

    /** A comment was deleted: the comments are loaded again. */
    override fun showStatusCleared(uid: Int) {
        hideLoading()
        // Reloads from page 1, so the comment list is rebuilt from the new response.
        onRefresh(srlDetail)
    }

    /** A comment was liked or unliked: the comments are loaded again. */
    override fun showStatusChanged(uid: Int, type: Int) {
        onRefresh(srlDetail)
    }

    override fun showReplySent() {
        hideLoading()
        toast("评论成功")
        etComment.setText("")
        // Points the next comment back at the moment itself and reloads page 1 so the new comment
        // appears.
        replyTo(0, 0L, null)
        onRefresh(srlDetail)
    }

    private fun replyTo(commentId: Int, uid: Long, nick: String?) {
        replyCommentId = commentId
        replyUid = uid
        // A null nick means the moment itself and restores the default hint; otherwise the hint
        // names the person being replied to.
        etComment.hint = if (nick == null) "说点什么吧~" else "回复 $nick"
        etComment.requestFocus()
    }

    private fun sendComment() {
        // The text is trimmed first, so whitespace alone counts as empty, and the 100-character
        // limit applies to the trimmed text.
        val content = etComment.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            toast("请输入评论内容")
            return
        }
        if (content.length > 100) {
            toast("评论不能超过100个字")
            return
        }
        showLoading()
        // The loading view stays up until showReplySent or showError hides it.
        presenter.sendReply(content, replyCommentId, replyUid, momentId)
    }

    private fun showMoreMenu() {
        val moment = info ?: return
        // The current user's uid from the auth core, compared with the moment's uid, decides
        // between the delete item and the report item.
        val myUid = CoreManager2.getCore(IAuthCore::class.java).currentUid
        val items = ArrayList<MenuItem2>()
        if (moment.uid == myUid) {
            items.add(MenuItem2("删除", object : MenuItem2.MenuItemCallback {
                override fun onClick() {
                    showLoading()
                    presenter.removeDynamic(moment.id)
                }
            }))
        } else {
            items.add(MenuItemFactory.createReportItem(this, 3, moment.uid, "举报", myUid, moment.id))
        }
        dialogManager.showMenuDialog(items, getString(R.string.cancel))
    }

    override fun onLikeClick(position: Int, isLike: Boolean, commentId: Int) {
        // The comment's position goes to the presenter with the new state; showStatusChanged then
        // reloads the whole list.
        presenter.updateFollowState(commentId, isLike, position)
    }

    override fun onReplyClick(position: Int, replyId: Int, replyUid: Long, replyNick: String) {
        // Tapping a comment's reply count makes the next sent text a reply to that comment and its
        // author.
        replyTo(replyId, replyUid, replyNick)
    }

    override fun onCommentAction(commentId: Int, replyUid: Long, momentId: Int) {
        ReplyDialog.newInstance(commentId, replyUid, momentId).show(supportFragmentManager, "ReplyDialog")
    }

    /** The comment's more icon: one's own comment can be deleted, anyone else's reported. */
    override fun onAvatarClick(uid: Long, commentId: Int) {
        val myUid = CoreManager2.getCore(IAuthCore::class.java).currentUid
        val items = ArrayList<MenuItem2>()
        if (uid == myUid) {
            items.add(MenuItem2("删除", object : MenuItem2.MenuItemCallback {
                override fun onClick() {
                    showLoading()
                    // Deleting sends the comment id with this moment's id; showStatusCleared then
                    // hides the loading view and reloads.
                    presenter.updateStatus(commentId, momentId)
                }
            }))
        } else {
            items.add(MenuItemFactory.createReportItem(this, 4, uid, "举报", myUid, commentId))
        }
        dialogManager.showMenuDialog(items, getString(R.string.cancel))
    }
}
