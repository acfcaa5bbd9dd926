/*
 * Shows the signed-in user's profile summary and sends each tapped entry to its own screen. On
 * resume, when the fragment is visible, it asks the presenter to load the user, and showUserInfo
 * paints the result into the views. The stored profile then gates the avatar and more-info taps
 * and supplies the ID that copyUserId puts on the clipboard. Follow and unfollow events re-request
 * the current user's info, and profile-change events repaint the header directly. initClipboard
 * must run before any copy, because the clipboard manager is dereferenced with !!.
 */
package com.talvevex.twxq.ui.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.market.activity.MarketHomeActivity
import com.talvevex.twxq.ui.me.setting.activity.FeedbackActivity
import com.talvevex.twxq.ui.me.shopping.activity.ShoppingMallActivity
import com.talvevex.twxq.ui.me.view.MeView
import com.talvevex.twxq.ui.message.activity.AttentionListActivity
import com.talvevex.twxq.ui.message.activity.FansListActivity
import com.talvevex.twxq.ui.sign.TaskCenterActivity
import com.talvevex.twxq.ui.union.UnionSortActivity
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.utils.ImageLoader2
import com.talvevex.twxq.utils.PageNavigator
import com.talvevex.twxq.utils.RapidClickChecker
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2

/**
 * 个人信息模块
 *
 */
@PresenterBinding(MePresenter::class)
class MeFragment : BaseMvpFragment<MeView, MePresenter>(), View.OnClickListener, MeView {

    /**
     * Null until initClipboard runs, and copyUserId dereferences it without a check.
     */
    private var clipboardManager: ClipboardManager? = null

    override fun initClipboard() {
        // Needs an attached activity, because activity!! throws when the fragment is detached.
        clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Every listed view shares this fragment as its listener, so onClick tells them apart by view
     * id.
     */
    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.iv_task).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_more_info).setOnClickListener(this)
        requireView().findViewById<RoundedImageView>(R.id.iv_avatar).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_user_id).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_attentions).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_mall).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_room).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_wallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_level).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_authentication).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_set).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_union).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_headwear_center).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_market).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips the reload and keeps its last shown profile until it becomes
        // visible and resumes again.
        if (!isHidden) {
            presenter.loadUserInfo()
        }
    }

    /**
     * The last non-null profile passed to showUserInfo. A null update never clears it, so taps
     * keep using the earlier profile.
     */
    private var userInfo: UserInfo? = null

    override fun onClick(v: View) {
        // Drops the tap when RapidClickChecker reports a rapid click, so a double tap opens only
        // one screen.
        if (RapidClickChecker.isRapidClick()) return
        when (v.id) {
            // The avatar and more-info entries do the same thing, and both do nothing until a
            // profile has loaded.
            com.talvevex.twxq.R.id.iv_avatar -> {
                if (userInfo != null) {
                    PageNavigator.openUserInfo(context, userInfo!!.uid)
                }
            }
            com.talvevex.twxq.R.id.iv_more_info -> {
                if (userInfo != null) {
                    PageNavigator.openUserInfo(context, userInfo!!.uid)
                }
            }
            com.talvevex.twxq.R.id.tv_user_id -> {
                copyUserId()
            }
            com.talvevex.twxq.R.id.iv_task -> {
                TaskCenterActivity.start(context)
            }
            // Each of these entries opens its screen no matter whether a profile has loaded.
            com.talvevex.twxq.R.id.ll_attentions -> startActivity(Intent(context, AttentionListActivity::class.java))
            com.talvevex.twxq.R.id.ll_fans -> startActivity(Intent(context, FansListActivity::class.java))
            com.talvevex.twxq.R.id.ll_feedback -> startActivity(Intent(context, FeedbackActivity::class.java))
            com.talvevex.twxq.R.id.llt_room -> goToMyRoom()
            com.talvevex.twxq.R.id.llt_wallet -> PageNavigator.openWallet(context)
            com.talvevex.twxq.R.id.llt_mall -> ShoppingMallActivity.start(context)
            com.talvevex.twxq.R.id.llt_level -> CommonWebViewActivity.start(context, WebUrl.getMyLevel())
            com.talvevex.twxq.R.id.ll_my_authentication -> CommonWebViewActivity.start(context, WebUrl.getVerifiedRealName())
            // The headwear entry opens the same shopping mall screen as the mall entry.
            com.talvevex.twxq.R.id.ll_headwear_center -> ShoppingMallActivity.start(context)
            com.talvevex.twxq.R.id.ll_set -> PageNavigator.openSettings(context)
            com.talvevex.twxq.R.id.ll_my_union -> startActivity(Intent(context, UnionSortActivity::class.java))
            com.talvevex.twxq.R.id.ll_market -> startActivity(Intent(context, MarketHomeActivity::class.java))
        }
    }

    /**
     * 跳转房间（直接跳转自己的房间）
     */
    private fun goToMyRoom() {
        // The dialog is shown here, but this method never dismisses it.
        loadingDialog.show(activity, "请稍后...")
        // The value 3 is passed as is to requestMyRoomInfo, which is where this method stops.
        var requestType = 3
        CoreManager2.getCore(IRoomCore::class.java).requestMyRoomInfo(requestType)
    }

    /**
     * 复制用户ID到剪切板
     */
    private fun copyUserId() {
        // The local copy lets the null check smart-cast it, so the later reads need no !!.
        val userInfo = userInfo
        if (userInfo == null) {
            showToast("复制用户ID失败")
            return
        }
        // Copies erbanNo, not uid, matching the "ID" text. For example, erbanNo 12345 puts "12345"
        // on the clipboard, while the label reads "ID 12345". The success message doubles as the
        // clip label.
        val clipData = ClipData.newPlainText("用户ID复制成功!", userInfo.erbanNo.toString())
        clipboardManager!!.setPrimaryClip(clipData)
        showToast("用户ID复制成功!")
    }

    /**
     * 主动关注成功
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(id: Long) {
        // The followed id is ignored, and the whole current-user profile is re-requested,
        // presumably so the follow count shown here can change.
        CoreManager2.getCore(IUserCore::class.java).requestUserInfo(CoreManager2.getCore(IAuthCore::class.java).currentUid.toLong())
    }

    /**
     * 取消关注成功
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, remoteSet: Boolean) {
        // Handled the same way as onPraise: uid and remoteSet are unused, and the current user's
        // info is requested again.
        CoreManager2.getCore(IUserCore::class.java).requestUserInfo(CoreManager2.getCore(IAuthCore::class.java).currentUid.toLong())
    }

    /**
     * 个人资料更改后，刷新
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: UserInfo) {
        // Hands straight to showUserInfo, so the stored userInfo is replaced too.
        showUserInfo(userInfo)
    }

    override fun showUserInfo(info: UserInfo?) {
        if (info != null) {
            // Storing the profile here is what enables the avatar, more-info and copy actions.
            userInfo = info
            ImageLoader2.load(mContext, info.avatar, requireView().findViewById<RoundedImageView>(R.id.iv_avatar))
            val tvNick = requireView().findViewById<TextView>(R.id.tv_nick)
            tvNick.setText(info.nick)
            val ivGender = requireView().findViewById<ImageView>(R.id.iv_gender)
            // Only gender 1 gets the boy icon. Every other value, including 0, gets the girl icon.
            if (info.gender == 1) {
                ivGender.setImageResource(com.talvevex.twxq.R.drawable.ic_msg_boy)
            } else {
                ivGender.setImageResource(com.talvevex.twxq.R.drawable.ic_msg_girl)
            }
            val tvUserId = requireView().findViewById<TextView>(R.id.tv_user_id)
            // erbanNo is appended after "ID ", so 12345 is shown as "ID 12345".
            tvUserId.setText("ID " + info.erbanNo)
            val tvAttentionsNum = requireView().findViewById<TextView>(R.id.tv_attentions_num)
            tvAttentionsNum.setText(info.followNum.toString())
            val tvFansNum = requireView().findViewById<TextView>(R.id.tv_fans_num)
            tvFansNum.setText(info.fansNum.toString())
            val tvLiveness = requireView().findViewById<TextView>(R.id.tv_liveness)
            tvLiveness.setText(info.liveness.toString())
        } else {
            // The null branch resets the avatar, nickname, ID and the two counts. It leaves the
            // gender icon, the liveness text and the stored userInfo as they were.
            requireView().findViewById<RoundedImageView>(R.id.iv_avatar).setImageResource(com.talvevex.twxq.R.drawable.ic_default_avatar)
            val tvNick = requireView().findViewById<TextView>(R.id.tv_nick)
            tvNick.text = "昵称"
            val tvUserId = requireView().findViewById<TextView>(R.id.tv_user_id)
            tvUserId.text = getString(com.talvevex.twxq.R.string.me_user_id_null)
            val tvAttentionsNum = requireView().findViewById<TextView>(R.id.tv_attentions_num)
            tvAttentionsNum.text = "0"
            val tvFansNum = requireView().findViewById<TextView>(R.id.tv_fans_num)
            tvFansNum.text = "0"
        }
    }

    /**
     * 返回布局Id
     */
    override fun getLayoutId(): Int {
        return com.talvevex.twxq.R.layout.fragment_me
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
