/*
 * Shows a bottom-anchored dialog that lists the replies for one item ten at a time, lets the user
 * post a reply, and offers delete or report actions on each reply. newInstance stores the ids as
 * arguments, onCreate reads them back, and onViewCreated sets up the list before requesting page
 * 1. Later pages come from the refresh layout's load-more callback. Loading, posting and deleting
 * each send the current uid and ticket to a server endpoint, then change the one shared replies
 * list in place and notify the adapter. Tapping a reply changes playerUid, so the next comment
 * sent is addressed to that reply's author.
 */
package com.talvevex.twxq.ui.dynamic.reply

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout

import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.avroom.other.MenuItemFactory
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.ui.dynamic.adapter.ReplyAdapter
import com.talvevex.twxq.utils.EventPoster
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.ReplyBean
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.KeyboardUtil
import com.pelridor.xchat_framework.util.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_comment_reply.*

class ReplyDialog : BaseDialogFragment(), ReplyAdapter.OnReplyClickListener, OnLoadMoreListener {

    // Created in setupList; stays null until the view exists, hence the safe calls in the network
    // callbacks.
    private var adapter: ReplyAdapter? = null

    private var momentId: Int = 0
    private var playerId: Int = 0
    // Starts as the argument value, but onReplyItemClick overwrites it with the tapped reply's
    // uid, and sendComment sends whatever value it holds at that moment.
    private var playerUid: Long = 0

    // The last page that loaded successfully. It changes only in the success branch of loadReplies
    // and after a successful post.
    private var pageNum = 1

    // This same instance is handed to the adapter, so every in-place change here must be followed
    // by an adapter notify call.
    private var replies: MutableList<ReplyBean> = mutableListOf()


    companion object {

        // The bundle keys must match those read in onCreate; a missing key reads back as 0.
        fun newInstance(playerId: Int, playerUid: Long, momentId: Int): ReplyDialog {
            val dialog = ReplyDialog()
            val bundle = Bundle()
            bundle.run {
                putInt("playerId", playerId)
                putInt("momentId", momentId)
                putLong("playerUid", playerUid)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    // Inflates against the window's content view without attaching to it, so layout params resolve
    // correctly. The window is then made transparent, full width, content height and pinned to the
    // bottom. dialog!! requires that the fragment is shown as a dialog.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val window = dialog!!.window
        val view = inflater.inflate(R.layout.dialog_comment_reply, window!!.findViewById(Window.ID_ANDROID_CONTENT), false)
        setCancelable(true)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)// 设置窗口动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM) // 设置窗口出现的位置。
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            momentId = getInt("momentId")
            playerId = getInt("playerId")
            playerUid = getLong("playerUid")
        }
    }

    // setupList must run first because the page-1 callback finishes load-more on srl_reply and
    // notifies the adapter.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupList()

        loadReplies(pageNum)

        iv_reply_detail_close.setOnClickListener {
            dismiss()
        }

        tv_send_comment.setOnClickListener {
            submitComment()
        }
    }

    // Pull-to-refresh is turned off, so more data arrives only through load-more (onLoadMore) or
    // the page-1 reload after posting.
    private fun setupList() {
        rv_reply.layoutManager = LinearLayoutManager(context)
        adapter = ReplyAdapter(context!!)
        adapter?.setListener(this)
        adapter?.setReplies(replies)
        rv_reply.adapter = adapter

        srl_reply.setEnableRefresh(false)
        srl_reply.setEnableLoadMore(true)
        val params = srl_reply.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        srl_reply.layoutParams = params
        srl_reply.setOnLoadMoreListener(this)
    }

    // Makes the input focusable and opens the keyboard on it. Retargeting playerUid here decides
    // who the next sendComment addresses.
    override fun onReplyItemClick(replyBean: ReplyBean) {
        et_comment_content.hint = "回复 ${replyBean.replyNick}"
        et_comment_content.isFocusable = true
        et_comment_content.isFocusableInTouchMode = true
        et_comment_content.requestFocus()
        playerUid = replyBean.replyUid
        KeyboardUtil.showKeyboard(activity, et_comment_content)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Each load-more asks for the next page. The counter advances only once that page arrives.
        loadReplies(pageNum + 1)
    }

    // The page size of 10 sent here must match the < 10 test below, which detects the last page.
    private fun loadReplies(page: Int) {
        val params = RequestParams.getDefaultParams()
        params.put("playerId", playerId.toString())
        params.put("uid", CoreManager2.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager2.getCore(IAuthCore::class.java).ticket)
        params.put("pageNum", page.toString())
        params.put("pageSize", 10.toString())

        HttpClient.getInstance().doGet(UriProvider.Dynamic.queryReplyDetail(), params, object : HttpClient.ResponseCallback<ServiceResult<List<ReplyBean>>>() {
            override fun onResponse(t: ServiceResult<List<ReplyBean>>?) {
                // The response can arrive after the view is destroyed; returning early avoids
                // touching view references that no longer exist.
                if (view == null) return
                srl_reply.finishLoadMore()
                if (t == null) {
                    ToastUtil.showToast("数据异常，请重试")
                    return
                }
                if (!t.isSuccess) {
                    ToastUtil.showToast(t.errorMessage)
                } else {
                    // pageNum is committed only here, so a failed load-more leaves it unchanged
                    // and the next attempt asks for the same page again.
                    pageNum = page
                    // lastSize is read before any clear and is used only in the append branch.
                    // Example: 10 rows are shown and page 2 returns 10, so the insert notify
                    // covers positions 10 to 19.
                    val lastSize = replies.size
                    if (pageNum == 1)
                        replies.clear()
                    t.data?.let { replies.addAll(it) }
                    adapter?.setReplies(replies)
                    if (pageNum == 1) {
                        adapter?.notifyDataSetChanged()
                        // Re-enabled because an earlier short page may have switched load-more
                        // off.
                        srl_reply.setEnableLoadMore(true)
                        rv_reply.scrollToPosition(0);
                    } else {
                        adapter?.notifyItemRangeInserted(lastSize, replies.size - lastSize)
                    }
                    // A short or null page ends paging. If the last page holds exactly 10 items,
                    // load-more stays on; the next request returns fewer items and turns it off
                    // then.
                    if (t.data == null || t.data.size < 10)
                        srl_reply.setEnableLoadMore(false)
                }
            }

            override fun onError(e: Exception?) {
                srl_reply?.finishLoadMore()
                ToastUtil.showToast("请求失败 :  ${e!!.message}")
            }

        })
    }

    // Length is checked after trimming, so 100 characters are accepted and 101 are rejected.
    // Surrounding whitespace is dropped before sending.
    private fun submitComment() {
        val content = et_comment_content.text.toString()
        val c = content.trim().toString()
        if (TextUtils.isEmpty(c)) {
            ToastUtil.showToast("请输入评论内容")
            return
        }
        if (c.length > 100) {
            ToastUtil.showToast("评论最多100字")
            return
        }

        KeyboardUtil.hideKeyboard(activity, et_comment_content)
        sendComment(c, playerId, playerUid, momentId)
    }

    // The comment text goes under the "context" key. playerUid is either the argument value or the
    // last tapped reply's author.
    private fun sendComment(content: String, playerId: Int, playerUid: Long, momentId: Int) {
        val params = RequestParams.getDefaultParams()
        params.put("uid", CoreManager2.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager2.getCore(IAuthCore::class.java).ticket)
        params.put("context", content)
        params.put("playerUid", playerUid.toString())
        params.put("momentId", "" + momentId.toString())
        params.put("playerId", "" + playerId.toString())

        HttpClient.getInstance().doPost(UriProvider.Dynamic.pushComment(), params
                , object : HttpClient.ResponseCallback<ServiceResult<ReplyBean>>() {
            override fun onResponse(t: ServiceResult<ReplyBean>?) {
                if (t == null) {
                    ToastUtil.showToast("数据异常，请重试")
                    return
                }
                if (!t.isSuccess) {
                    ToastUtil.showToast(t.errorMessage)
                } else {
                    ToastUtil.showToast("评论成功")
                    // Resetting to 1 makes the reload replace the whole list and scroll back to
                    // the top, so the new comment appears in server order.
                    pageNum = 1
                    loadReplies(pageNum)
                    et_comment_content.setText("")
                    // Posts true through EventPoster after each successful send, after the field
                    // is cleared.
                    EventPoster.post(true)
                }
            }

            override fun onError(e: Exception?) {
                ToastUtil.showToast("请求失败 : ${e!!.message}")
            }

        })
    }

    // The adapter supplies the position, uid and playerId. momentId always comes from this
    // dialog's arguments.
    override fun onReplyClick(position: Int, replyUid: Long, playerId: Int) {
        showReplyMenu(position, replyUid, momentId, playerId)
    }

    // Builds a one-item menu from MenuItemFactory and shows it in a ConfirmDialog with a cancel
    // label.
    private fun showReportMenu(currentUid: Long, replyUid: Long, playerId: Int) {
        val menuItemList = ArrayList<MenuItem2>()
        menuItemList.add(MenuItemFactory.createReportItem(context, 4, replyUid, "举报", currentUid, playerId))
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.showItems(menuItemList, context!!.getString(R.string.cancel))
    }

    // Replies whose uid equals the signed-in uid get a delete item; any other reply opens the
    // report menu instead.
    private fun showReplyMenu(position: Int, replyUid: Long, momentId: Int, playerId: Int) {
        val menuItemList: MutableList<MenuItem2> = mutableListOf()
        if (replyUid == CoreManager2.getCore(IAuthCore::class.java).currentUid) {
            menuItemList.add(MenuItem2("删除", object : MenuItem2.MenuItemCallback {
                override fun onClick() {
                    deleteComment(position, playerId, momentId)
                }
            }))
            val dialog = ConfirmDialog(context)
            dialog.showItems(menuItemList, context!!.getString(R.string.cancel))
        } else {
            showReportMenu(CoreManager2.getCore(IAuthCore::class.java).currentUid, replyUid, playerId)
        }
    }

    // The request carries momentId, playerId, uid and ticket. position is not sent and is used
    // only to update the list locally on success.
    private fun deleteComment(position: Int, playerId: Int, momentId: Int) {
        val params = RequestParams.getDefaultParams()
        params.put("momentId", "" + momentId.toString())
        params.put("playerId", "" + playerId.toString())
        params.put("uid", CoreManager2.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager2.getCore(IAuthCore::class.java).ticket)

        HttpClient.getInstance().doPost(UriProvider.Dynamic.delPlayer(), params
                , object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(t: ServiceResult<String>?) {
                if (t == null) {
                    ToastUtil.showToast("数据异常，请重试")
                    return
                }
                if (!t.isSuccess) {
                    ToastUtil.showToast(t.errorMessage)
                } else {
                    // position was captured when the menu opened. After removal, the range-changed
                    // notify rebinds the rows that shifted up. Example: with 5 replies, deleting
                    // position 1 leaves 4, so positions 1 to 3 are rebound.
                    replies.removeAt(position)
                    adapter?.setReplies(replies)
                    adapter?.notifyItemRemoved(position)
                    adapter?.notifyItemRangeChanged(position, replies.size - position)
                }
            }

            override fun onError(e: Exception?) {
                ToastUtil.showToast("请求失败 : ${e!!.message}")
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
