package com.talvevex.twxq.room.pk

import android.content.Context
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.room.avroom.other.MenuItemFactory
import com.talvevex.twxq.room.gift.GiftDialog
import com.talvevex.twxq.room.pk.adapter.MultiplePkMaxAdapter
import com.talvevex.twxq.room.pk.adapter.MultiplePkMinAdapter
import com.talvevex.twxq.room.pk.adapter.MultiplePkResultAdapter
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.utils.ImageLoader2
import com.talvevex.twxq.utils.PageNavigator
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.ChatRoomMessage
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.MultiplePkAttachment
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.pelridor.xchat_framework.util.util.ToastUtil
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.layout_home_party_multiple_pk.view.*
import java.util.ArrayList

/**
 * Floating PK panel for the current room, with an expanded list (fr_max) and a draggable minimized
 * card (rl_min). Its state follows chat-room PK messages, and the room-wide PK flag is kept in
 * step through setPkOpen.
 */
class MultiplePKView @JvmOverloads constructor(
        private val context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
        View.OnClickListener,
        View.OnTouchListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private var voteInfo: MultiplePkVoteInfo? = null

    private var maxAdapter: MultiplePkMaxAdapter? = null

    private var minAdapter: MultiplePkMinAdapter? = null

    private var resultAdapter: MultiplePkResultAdapter? = null

    /** 是否显示最大化view */
    private var showMax: Boolean = false
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    private var touchDownTime: Long = 0
    private var touchOffsetX: Int = 0
    private var touchOffsetY: Int = 0

    /**
     * 结果是否已经出来
     */
    private var pkEnded: Boolean = false

    /**
     * 倒计时秒数
     */
    private var countdownSeconds: Int = 0

    /**
     * 倒计时秒数加10秒的计数，归零时重置PK状态
     */
    private var timeoutTicks: Int = 0

    private var disposables: CompositeDisposable? = CompositeDisposable()

    private val handler: Handler = Handler()

    init {
        // The layout must be inflated before the synthetic view references in bindListeners are
        // used.
        initViews()
        bindListeners()
        loadInitialState()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_home_party_multiple_pk, this)
        maxAdapter = MultiplePkMaxAdapter()
        maxAdapter!!.setOnItemChildClickListener(this)
        rv_user_max.setHasFixedSize(true)
        rv_user_max.layoutManager = LinearLayoutManager(context)
        rv_user_max.adapter = maxAdapter
        minAdapter = MultiplePkMinAdapter()
        rv_user_min.layoutManager = LinearLayoutManager(context)
        rv_user_min.adapter = minAdapter
        resultAdapter = MultiplePkResultAdapter()
        screenWidth = ScreenUtil.getScreenWidth(context)
        screenHeight = ScreenUtil.getScreenHeight(context)
        // Places the minimized card against the right screen edge. This depends on the layout
        // giving rl_min an explicit pixel width.
        val params = rl_min.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = screenWidth - params.width
        rl_min.layoutParams = params
    }

    private fun bindListeners() {
        fr_max.setOnClickListener(this)
        iv_title_max.setOnClickListener(this)
        rl_min.setOnTouchListener(this)
        rl_win.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    private fun loadInitialState() {
        fetchPkInfo(false)
    }


    private fun fetchPkInfo(force: Boolean) {
        if (NetworkUtil.isNetworkAvailable(context) && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            val param = RequestParams.create()
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            param["roomId"] = roomInfo.roomId.toString()
            HttpClient.getInstance().request(UriProvider.Room.micPkGet(), param, object : HttpClient.ResponseCallback<ServiceResult<MultiplePkVoteInfo>>() {
                override fun onResponse(response: ServiceResult<MultiplePkVoteInfo>?) {
                    // A forced fetch follows a PK message. If it finds no data or no remaining
                    // duration, it leaves the current state as it is and does not check isSuccess.
                    // A non-forced fetch resets to state 0 in those cases.
                    if (force) {
                        if (response == null || response.data == null) {
                            return
                        }
                        if (response.data!!.duration > 0) {
                            AvRoomDataManager.get().setPkOpen(true)
                            voteInfo = response.data
                            startCountdown(voteInfo!!.duration)
                            updateViews()
                        }
                    } else {
                        if (response == null || !response.isSuccess || response.data == null || response.data!!.duration <= 0) {
                            setPkState(0)
                        } else {
                            AvRoomDataManager.get().setPkOpen(true)
                            voteInfo = response.data
                            startCountdown(voteInfo!!.duration)
                            updateViews()
                        }
                    }
                }

                override fun onError(e: Exception) {
                    // A failed request resets the view only when no countdown is running, so a
                    // network error does not hide a PK already in progress.
                    if (countdownSeconds == 0) {
                        setPkState(0)
                    }
                }
            })
        } else {
            if (countdownSeconds == 0) {
                setPkState(0)
            }
        }
    }

    /**
     * 基于pk信息更新投票控件，数据变化后需要调用
     */
    private fun updateViews() {
        // 标题
        if (voteInfo!!.pkType == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
            tv_type.text = "- 按投票总人数计分 -"
        } else {
            tv_type.text = "- 按礼物总价值计分 -"
        }
        // Puts maxAdapter back after showResult has replaced it with resultAdapter. This method
        // requires voteInfo to be non-null.
        rv_user_max.adapter = maxAdapter
        maxAdapter!!.setNewData(voteInfo!!.detailList)
        maxAdapter!!.notifyDataSetChanged()
        minAdapter!!.setNewData(voteInfo!!.detailList)
        minAdapter!!.notifyDataSetChanged()
        if (showMax) {
            fr_max.visibility = View.VISIBLE
            rl_min.visibility = View.GONE
        } else {
            fr_max.visibility = View.GONE
            rl_min.visibility = View.VISIBLE
        }
        val roomInfo = AvRoomDataManager.get()
        // Only the room owner or an admin sees the cancel button.
        if (roomInfo.isRoomOwner
                || roomInfo.isRoomAdmin
        ) {
            tv_cancel.visibility = View.VISIBLE
        } else {
            tv_cancel.visibility = View.GONE
        }
    }

    /**
     * 显示投票结果
     */
    private fun showResult() {
        // State 2 zeroes the countdown, so the timeout task can no longer reset the view while the
        // result is on screen.
        setPkState(2)
        tv_countdown_max.text = "PK结束"
        tv_countdown_max.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        tv_cancel.visibility = View.GONE
        rl_min.visibility = View.GONE
        fr_max.visibility = View.VISIBLE
        if (voteInfo == null) {
            ToastUtil.showToast("PK结束，数据异常")
            setPkState(0)
        } else {
            if (voteInfo!!.detailList == null || voteInfo!!.detailList.size == 0) {
                llt_end_invalid.visibility = View.VISIBLE
                rv_user_max.visibility = View.GONE
            } else {
                llt_end_invalid.visibility = View.GONE
                rv_user_max.visibility = View.VISIBLE
                resultAdapter!!.setNewData(voteInfo!!.detailList)
                // The result list swaps the adapter. updateViews puts maxAdapter back for the next
                // PK.
                rv_user_max.adapter = resultAdapter
                // Only the first entry marked isWinner == 1 is shown as the winner.
                for (pkUserDetail in voteInfo!!.detailList) {
                    if (pkUserDetail.isWinner == 1) {
                        showWinner(pkUserDetail)
                        break
                    }
                }
            }

        }

    }

    private fun showWinner(pkUserDetail: MultiplePkSingleUserInfo) {
        val avatar = pkUserDetail.avatar
        ImageLoader2.loadImage(context, avatar, iv_win_avatar)
        tv_win_nick.text = pkUserDetail.nick
        tv_win_scope.text = Integer.toString(pkUserDetail.voteCount)
        rl_win.visibility = View.VISIBLE
        // The winner card stays up for 2 s, then shrinks to nothing around its centre over 500 ms
        // and is hidden. onDetachedFromWindow drops this delayed task together with the countdown.
        handler.postDelayed(object : Runnable {
            override fun run() {
                val animation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, (rl_win.width / 2).toFloat(), (rl_win.height / 2).toFloat())
                animation.duration = 500
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        rl_win.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}

                    override fun onAnimationStart(animation: Animation) {}
                })
                rl_win.startAnimation(animation)
                handler.removeCallbacks(this)
            }
        }, (2 * 1000).toLong())
    }

    /**
     * @param state 0:取消 1：开始 2：已结束，待展示结果
     */
    private fun setPkState(state: Int) {
        // Every state change cancels the running countdown first. A new countdown starts only
        // through startCountdown, as in message 1, which calls fetchPkInfo(true) right after
        // setPkState(1).
        stopCountdown()
        when (state) {
            0 -> {
                fr_max.visibility = View.GONE
                rl_min.visibility = View.GONE
                rl_win.visibility = View.GONE
                AvRoomDataManager.get().setPkOpen(false)
                voteInfo = null
                showMax = false
                countdownSeconds = 0
                timeoutTicks = 0
                pkEnded = false
            }
            1 -> {
                rv_user_max.visibility = View.VISIBLE
                llt_end_invalid.visibility = View.GONE
                AvRoomDataManager.get().setPkOpen(true)
                voteInfo = null
                showMax = true
                countdownSeconds = 0
                timeoutTicks = 0
                pkEnded = false
            }
            2 -> {
                AvRoomDataManager.get().setPkOpen(false)
                showMax = true
                pkEnded = true
                countdownSeconds = 0
                timeoutTicks = 0
            }
            else -> {
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            // Users cannot vote for themselves. In person-count PKs a vote goes through a menu,
            // and in other PK types through a gift.
            R.id.iv_vote -> if (maxAdapter!!.getItem(position)!!.uid == CoreManager2.getCore(IAuthCore::class.java).currentUid) {
                ToastUtil.showToast("不能给自己打call哦")
            } else if (voteInfo!!.pkType == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
                showVoteConfirm(position)
            } else {
                showGiftDialog(position)
            }
            else -> {
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Once the result is shown, tapping the panel dismisses the whole PK view. Before
            // that, tapping only collapses it to the card.
            R.id.fr_max -> if (pkEnded) {
                setPkState(0)
            } else {
                showMax = false
                fr_max.visibility = View.GONE
                rl_min.visibility = View.VISIBLE
            }
            R.id.tv_cancel -> {
                val dialog = ConfirmDialog(context)
                dialog.showConfirm("取消后，本次pk的分数将清空，是否需要取消本轮pk？", true, object : ConfirmDialog.ConfirmDialogOkAction() {
                    // This sends the cancel request only. The view's own state is not changed
                    // here.
                    override fun onOk() {
                        val pkCore = CoreManager2.getCore(IPkCore::class.java)
                        val roomId = AvRoomDataManager.get().mCurrentRoomInfo.roomId
                        pkCore.cancelMicPK(roomId, CoreManager2.getCore(IAuthCore::class.java).currentUid)
                    }
                })
            }
            else -> {
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the @CoreEvent handlers below for vote success and failure. The registration
        // is removed on detach.
        CoreManager2.addListener(this)
        // onDetachedFromWindow disposes and nulls the container, and a disposed
        // CompositeDisposable disposes anything added later. So a fresh one is made on each
        // attach.
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables!!.add(IMNetEaseManager.get().chatRoomMsgFlowable.subscribe { chatRoomMessages ->
            if (chatRoomMessages.isEmpty()) {
                return@subscribe
            }
            for (chatRoomMessage in chatRoomMessages) {
                if (chatRoomMessage.getAttachment() is IMCustomAttachment) {
                    handleChatMessage(chatRoomMessage)
                }
            }
        })
        disposables!!.add(IMNetEaseManager.get().chatRoomEventObservable.subscribe { roomEvent ->
            if (null == roomEvent) {
                return@subscribe
            }
            when (roomEvent.event) {
                // Custom attachments carried by room event 3 are routed the same way as ordinary
                // chat messages.
                3 -> {
                    val chatRoomMessageKickDown = roomEvent.chatRoomMessage
                    if (chatRoomMessageKickDown.getAttachment() is IMCustomAttachment) {
                        handleChatMessage(chatRoomMessageKickDown)
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager2.removeListener(this)
        handler.removeCallbacksAndMessages(null)
        disposables?.dispose()
        disposables = null
    }


    private fun handleChatMessage(chatRoomMessage: ChatRoomMessage) {
        if (chatRoomMessage.getAttachment() is MultiplePkAttachment) {
            val noblePayAttachment = chatRoomMessage.getAttachment() as MultiplePkAttachment
            // Second codes handled here: 1 starts and loads a PK, 2 cancels it, 3 shows the result
            // carried in the message, and 4 reloads the PK info. Other codes are ignored.
            when (noblePayAttachment.getSecond()) {
                1 -> {
                    setPkState(1)
                    fetchPkInfo(true)
                }
                2 -> setPkState(0)
                3 -> {
                    // The result comes from the message itself, not from a request. showResult
                    // depends on voteInfo being set before it runs.
                    voteInfo = noblePayAttachment.getPkVoteInfo()
                    showResult()
                }
                4 -> fetchPkInfo(true)
                else -> {
                }
            }
        }
    }

    private val countDownText: String
        get() {
            val countBuffer = StringBuilder()
            // Formats as mm:ss with zero padding. For example, 125 becomes "02:05", and 6000 or
            // more seconds shows three minute digits.
            val mm = countdownSeconds / 60
            val ss = countdownSeconds % 60
            if (mm < 10) {
                countBuffer.append("0")
            }
            countBuffer.append(mm)
            countBuffer.append(":")
            if (ss < 10) {
                countBuffer.append("0")
            }
            countBuffer.append(ss)
            return countBuffer.toString()
        }

    private fun startCountdown(seconds: Int) {
        if (seconds <= 0) {
            stopCountdown()
        } else {
            // The extra 10 ticks keep the view alive for ten seconds after the shown time reaches
            // 00:00, to wait for a result message. If none arrives, the task resets to state 0.
            // For example, a duration of 90 shows 00:00 at 90 s and resets at 100 s.
            timeoutTicks = seconds + 10
            this.countdownSeconds = seconds
            updateCountdownText()
            try {
                handler.removeCallbacks(countdownTask)
                handler.postDelayed(countdownTask, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun updateCountdownText() {
        tv_countdown_max.text = countDownText
        tv_countdown_min.text = countDownText
    }

    private val countdownTask = object : Runnable {
        override fun run() {
            try {
                if (timeoutTicks == 0) {
                    handler.removeCallbacks(this)
                    setPkState(0)
                } else {
                    // The displayed seconds stop at zero, while timeoutTicks keeps counting down
                    // toward the reset.
                    if (countdownSeconds > 0) countdownSeconds--
                    timeoutTicks--
                    updateCountdownText()
                    handler.postDelayed(this, 1000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun stopCountdown() {
        try {
            handler.removeCallbacks(countdownTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Moves the card by changing its margins. It always returns true, so this listener consumes
     * every touch on rl_min and also handles tap detection.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val x = event!!.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
                val layoutParams = v!!.layoutParams as RelativeLayout.LayoutParams
                touchOffsetX = x - layoutParams.leftMargin
                touchOffsetY = y - layoutParams.topMargin
            }
            MotionEvent.ACTION_MOVE -> {
                val layoutParams = v!!.layoutParams as RelativeLayout.LayoutParams
                val width = layoutParams.width
                val height = layoutParams.height
                var left = x - touchOffsetX
                var top = y - touchOffsetY
                val horizontalPadding = 10
                // The left margin is kept within 10 px of both screen edges.
                val maxLeft = screenWidth - width - horizontalPadding
                if (left > maxLeft) {
                    left = maxLeft
                }
                val maxTop = screenHeight - height
                if (top > maxTop) {
                    top = maxTop
                }
                // The top margin is capped at screenHeight - height and then raised to at least
                // 100. When the two limits conflict, the minimum of 100 wins.
                val top2 = if (top < 100) 100 else top
                layoutParams.leftMargin = if (left < horizontalPadding) horizontalPadding else left
                layoutParams.topMargin = top2
                v.layoutParams = layoutParams
            }
            // A press shorter than 150 ms counts as a tap and expands the panel, but only while PK
            // data is loaded.
            MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - touchDownTime < 150 && voteInfo != null) {
                showMax = true
                rl_min.visibility = View.GONE
                fr_max.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        return true
    }

    private fun showVoteConfirm(position: Int) {
        if (voteInfo == null) {
            return
        }
        // The target is fixed when the menu opens, so a later list refresh does not change who
        // receives the vote.
        val pkUserDetail = voteInfo!!.detailList[position]
        val items = ArrayList<MenuItem2>()
        items.add(MenuItemFactory.createItem("投票给Ta", object : MenuItemFactory.MenuItemClickListener {
            override fun onClick() {
                val roomId = AvRoomDataManager.get().mCurrentRoomInfo.roomId
                val uid = CoreManager2.getCore(IAuthCore::class.java).currentUid
                val pkCore = CoreManager2.getCore(IPkCore::class.java)
                pkCore.onMicPkVote(roomId, uid, pkUserDetail.uid)
            }
        }))
        (context as BaseMvpActivity<*, *>).dialogManager.showMenu(items, "取消")
    }

    private fun showGiftDialog(position: Int) {
        if (voteInfo == null) {
            return
        }
        val pkUserDetail = voteInfo!!.detailList[position]
        val giftDialog = GiftDialog(context, false, false, pkUserDetail.uid, pkUserDetail.nick, pkUserDetail.avatar)
        giftDialog.setListener(object : GiftDialog.GiftDialogListener {
            override fun onSendGiftBtnClick(giftInfo: GiftInfo, uid: Long, giftNum: Int, sendType: Int) {
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo == null) {
                    return
                }
                // Magic gifts may go only to a user on mic or to the room owner.
                if (giftInfo.isMagicGift && !AvRoomDataManager.get().isOnMic(uid) && !AvRoomDataManager.get().isRoomOwner(uid)) {
                    ToastUtil.showToast("只能够赠送给麦上用户哦")
                } else {
                    // Gift types 999 and 6 use their own send calls, and every other type uses
                    // sendRoomGift.
                    if (giftInfo.giftType == 999) {
                        val acceptUidList = ArrayList<Long>()
                        acceptUidList.add(uid)
                        CoreManager2.getCore(IGiftCore::class.java).sendRoomLuckyGift(getHandler(), false, giftInfo.giftId, giftInfo.vggUrl, acceptUidList, roomInfo.uid, giftNum, giftInfo.goldPrice)
                    } else if (giftInfo.giftType == 6) {
                        CoreManager2.getCore(IGiftCore::class.java).sendFriendGift(giftInfo.giftId, giftNum, giftInfo.goldPrice, uid, roomInfo.uid)
                    } else {
                        CoreManager2.getCore(IGiftCore::class.java).sendRoomGift(giftInfo.giftId, uid, roomInfo.uid, giftNum, giftInfo.goldPrice, sendType)
                    }
                }
            }

            override fun onRechargeBtnClick() {
                PageNavigator.openWallet(context)
            }

            // Sending to several recipients at once is ignored by this view.
            override fun onSendGiftBtnClick(giftInfo: GiftInfo, uidList: List<MicMemberInfo>, giftNum: Int, sendType: Int, isSendToAll: Boolean) {

            }
        })
        giftDialog.show()
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkVoteSuccess() {
        ToastUtil.showMessage("投票成功")
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkVoteFail(error: String?) {
        ToastUtil.showMessage("投票失败:$error")
    }

}
