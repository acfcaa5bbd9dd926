/*
 * Shows room-wide notices as a banner that slides across the screen, one at a time.
 * onGetRoomNoticeMessage appends attachments to pendingQueue and sends message 0 to NoticeHandler,
 * which calls showNext only when the queue is non-empty and no banner is animating. showNext takes
 * the oldest attachment, builds a gift or red-packet banner for it and animates it from the right
 * screen edge until it is fully off the left edge. When the animation ends, or when no banner can
 * be built, hideContent clears the shared animating and roomUid state and message 0 is sent again
 * to fetch the next item.
 */
package com.talvevex.twxq.room.avroom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.talvevex.twxq.R
import com.talvevex.twxq.room.AVRoomActivity
import com.talvevex.twxq.ui.widget.MarqueeTextView
import com.talvevex.twxq.ui.widget.magicindicator.buildins.ScreenMetrics
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment
import com.pelridor.xchat_core.im.custom.bean.RoomNoticeSendGiftAttachment
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.util.LogUtil2
import kotlinx.android.synthetic.main.view_room_notice.view.*

import java.lang.ref.WeakReference

class RoomNoticeView : FrameLayout, View.OnClickListener {
    private val logTag = "RoomNoticeView"

    private var contentView: View? = null
    /**
     * True from showNext until hideContent runs; the handler checks it so that a second banner
     * never starts while one is still moving.
     */
    private var animating = false
    /**
     * buildView sets this for the banner being shown and hideContent resets it to -1, so a tap
     * works only while a banner with a positive room id is on screen.
     */
    private var roomUid = -1L //进入的房间id
    private val animListener = AnimListener()
    private var noticeHandler: NoticeHandler? = null
    private val maxQueueSize = 30 //排队队列最大个数
    /**
     * Used first in, first out: new items are added at the end and showNext removes index 0.
     */
    private val pendingQueue = arrayListOf<IMCustomAttachment>()//新消息入队列，开始展示时出队列

    /**
     * The starting translationX for every banner, so each one begins just past the right edge.
     */
    private var screenWidth = 0// 设备屏幕宽度


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreManager2.addClient(this)
        // init already creates the handler, so this branch runs only after a detach has cleared
        // it. The empty message then resumes work on anything that is still queued.
        if (noticeHandler == null) {
            noticeHandler = NoticeHandler(this)
            noticeHandler?.sendEmptyMessage(0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager2.removeClient(this)
        // This drops pending notices and the delayed marquee start. After this, every
        // noticeHandler?. call does nothing until the view is attached again and the handler is recreated.
        noticeHandler?.removeCallbacksAndMessages(null)
        noticeHandler = null
    }

    /**
     * 构造中初始化操作
     */
    private fun init(context: Context) {
        inflate(context, R.layout.view_room_notice, this)
        screenWidth = ScreenMetrics.getScreenWidth(context)
        // Creating the handler here lets notices that arrive before the first attach still trigger
        // showNext.
        noticeHandler = NoticeHandler(this)
    }


    override fun onClick(v: View?) {
        // roomUid comes from the banner currently built, so the tap opens that banner's room.
        if (v?.id == R.id.tv_click && roomUid > 0) {
            AVRoomActivity.start(context, roomUid, true)
        }
    }

    private fun showNext() {
        animating = true
        // This hides the previous banner. The new one stays hidden until
        // AnimListener.onAnimationStart makes it visible.
        contentView?.visibility = INVISIBLE
        // showNext is only called from NoticeHandler after it confirms the list is non-empty, so
        // removeAt(0) always has an element to return.
        contentView = buildView(pendingQueue.removeAt(0))
        // An attachment that buildView cannot handle is skipped: state is reset and the handler is
        // asked to try the next item straight away.
        if (contentView == null) {
            hideContent()
            noticeHandler?.sendEmptyMessage(0)
            return
        }
        fr_main.removeAllViews()
        val cView = contentView!!
        fr_main.addView(cView)
        // post delays the animation until after layout, so width is measured. The end value of
        // -width puts the banner's right edge at the left edge of the screen.
        cView.post {
            LogUtil2.log(logTag, "contentView-width:${contentView!!.width}")
            val curTransX = screenWidth.toFloat()
            val finishTransX = -contentView!!.width.toFloat()
            ObjectAnimator.ofFloat(contentView!!, "translationX", curTransX, finishTransX)
                .setDuration(6000).apply {
                    // The animation runs in three phases. Up to t=0.16 (960 ms) it covers 48% of
                    // the distance. Up to t=0.87 it crawls to 0.5226, roughly a 4.3 s near-pause
                    // mid-screen. The last 780 ms rush it off the screen, and at t=1 it reaches
                    // 0.5226+0.13*4=1.0426.
                    interpolator = TimeInterpolator {
                        when {
                            it < 0.16f -> it * 3f
                            it < 0.87f -> 0.48f + (it - 0.16f) * 0.06f
                            else -> 0.5226f + (it - 0.87f) * 4
                        }
                    }
                    addListener(animListener)
                    start()
                }
        }
    }

    private fun hideContent() {
        animating = false
        contentView?.visibility = INVISIBLE
        roomUid = -1L
    }

    private fun buildView(iMCustomAttachment: IMCustomAttachment): View? {
        // A view is built only for first 63 with second 1, or first 65 with second 2. Every other
        // combination returns null.
        when (iMCustomAttachment.first) {
            63 -> {
                if (iMCustomAttachment.second == 1) {
                    val roomNoticeInfo = (iMCustomAttachment as RoomNoticeSendGiftAttachment)
                        .roomNoticeInfo as RoomNoticeSendGiftAttachment.SendGiftInfo
                    roomUid = roomNoticeInfo.roomUid
                    return buildGiftView(roomNoticeInfo)
                }
            }
            65 -> {
                if (iMCustomAttachment.second == 2) {
                    val redPacketSendBean = (iMCustomAttachment as RedPacketAttachment)
                        .redPacketSendBean as RedPacketAttachment.RedPacketSendBean
                    roomUid = redPacketSendBean.roomUid
                    return buildRedPacketView(redPacketSendBean)
                }
            }
            else -> return null
        }
        return null
    }

    private fun buildGiftView(info: RoomNoticeSendGiftAttachment.SendGiftInfo): View {
        val noticeInfo = info
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.view_room_notice_send_gift, null)
        val tvContent = inflate.findViewById<MarqueeTextView>(R.id.tv_content)
        val tvClick = inflate.findViewById<TextView>(R.id.tv_click)
        tvClick.setOnClickListener(this)
        tvContent.setMarquee(false)
        val result = SpannableStringBuilder("")
        //背景样式
        when (noticeInfo.bgStyleId) {
            1 -> {
                inflate.setBackgroundResource(R.drawable.room_notice_bg_1)
                tvClick.setBackgroundResource(R.drawable.shape_0060ff_5dp)
            }
            2 -> {
                inflate.setBackgroundResource(R.drawable.room_notice_bg_2)
                tvClick.setBackgroundResource(R.drawable.shape_8421ff_5dp)
            }
            3 -> {
                inflate.setBackgroundResource(R.drawable.room_notice_bg_3)
                tvClick.setBackgroundResource(R.drawable.shape_ff8929_5dp)
            }
        }
        if (noticeInfo.roomUid > 0) {
            tvClick.visibility = VISIBLE
        } else {
            tvClick.visibility = INVISIBLE
        }
        noticeInfo.title?.takeIf { !TextUtils.isEmpty(it) }?.let {
            // A title that already starts or ends with a full-width bracket is appended as it is.
            if (!it.startsWith("【", true) && !it.endsWith("】", true)) {
                result.append("【${noticeInfo.title}】")
            } else {
                result.append(it)
            }
        }

        //发送者
        val sendNick = noticeInfo.sendNick?.takeIf { !TextUtils.isEmpty(it) }?.let {
            // Nicknames longer than six characters are cut, so "abcdefgh" becomes "abcdef..."; an
            // empty or null nick becomes "".
            if (it.length > 6) "${it.substring(0, 6)}..." else it
        } ?: ""
        val colorSend = context.resources.getColor(R.color.color_FFE400)
        val sendFor = ForegroundColorSpan(colorSend)
        result.append(sendNick)
        // The span covers exactly the text just appended,
        // so an empty nick gives a zero-length span.
        result.setSpan(sendFor, result.length - sendNick.length, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //接受者
        val receiveNick = noticeInfo.receiveNick?.takeIf { !TextUtils.isEmpty(it) }?.let {
            // The recipient count is added only when the name was truncated. "abcdefgh" with three
            // receiveUid entries gives "abcdef...等3人", while "abc" with three entries stays "abc".
            if (it.length > 6) {
                val s = "${it.substring(0, 6)}..."
                if (noticeInfo.receiveUid != null && noticeInfo.receiveUid.size > 1) {
                    "${s}等${noticeInfo.receiveUid.size}人"
                } else {
                    s
                }
            } else {
                it
            }
        } ?: ""
        // For example, giftName "Rose" with count 3 gives "【Rose】x3".
        val giftInfo = "【${noticeInfo.giftName}】x${noticeInfo.count}"
        val colorReceive = context.resources.getColor(R.color.color_FFE400)
        val receiveFor = ForegroundColorSpan(colorReceive)
        result.append(" 送给 ")
        result.append(receiveNick)
        result.setSpan(receiveFor, result.length - receiveNick.length, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.append(giftInfo)
        tvContent.text = result

        return inflate
    }

    private fun buildRedPacketView(bean: RedPacketAttachment.RedPacketSendBean): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_room_notice_send_red_packet, null)
        val tvContent = inflate.findViewById<MarqueeTextView>(R.id.tv_content)
        val tvClick = inflate.findViewById<TextView>(R.id.tv_click)
        tvClick.setOnClickListener(this)
        tvContent.setMarquee(false)
        var nick = ""
        val result = SpannableStringBuilder("")
        // The room button is shown only when there is a positive room id to open, which matches
        // the check in onClick.
        if (bean.roomUid > 0) {
            tvClick.visibility = VISIBLE
        } else {
            tvClick.visibility = INVISIBLE
        }
        //发送者
        bean.sendNickName.takeIf { !TextUtils.isEmpty(it) }?.let {
            // Uses the same six-character cut as the gift banner; nick stays "" when the name is
            // empty.
            nick = if (it.length > 6) "${it.substring(0, 6)}..." else it
        }
        val colorSend = context.resources.getColor(R.color.color_FFE400)
        val sendFor = ForegroundColorSpan(colorSend)
        result.append(nick)
        result.setSpan(sendFor, result.length - nick.length, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.append(" 在房间 ")
        // Records where the room id text starts so that the colour span covers exactly "ID:" plus
        // the id.
        val ridLength = result.length
        val colorReceive = context.resources.getColor(R.color.color_FFE400)
        val receiveFor = ForegroundColorSpan(colorReceive)
        result.append("ID:${bean.roomId}")
        result.setSpan(receiveFor, ridLength, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.append("发了一个全服红包，快来围观吧~ ")

        tvContent.text = result

        return inflate
    }

    /**
     * 全服通知消息监听，入队列等待展示
     */
    @CoreEvent(value = IRoomCoreClient::class)
    fun onGetRoomNoticeMessage(iMCustomAttachment: IMCustomAttachment) {
        // A message is dropped when the list already holds more than maxQueueSize entries.
        // Otherwise it is queued, and the handler is nudged in case nothing is currently showing.
        if (pendingQueue.size > maxQueueSize) {
            return
        }
        pendingQueue.add(iMCustomAttachment)
        noticeHandler?.sendEmptyMessage(0)
    }

    inner class AnimListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            LogUtil2.log(logTag, "开始播放")
            contentView?.visibility = VISIBLE
            val tv = contentView?.findViewById<View>(R.id.tv_content)
            if (tv is MarqueeTextView) {
                // The marquee is started through the handler one second after the banner appears,
                // so a detach cancels it together with the pending messages.
                noticeHandler?.postDelayed({ tv.setMarquee(true) }, 1000L)
            }
        }

        override fun onAnimationEnd(animation: Animator?) {
            LogUtil2.log(logTag, "结束，播放下一个")
            // Clearing animating before sending the message lets the handler start the next queued
            // banner.
            hideContent()
            noticeHandler?.sendEmptyMessage(0)
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs it, which is where init and
     * onAttachedToWindow run. The weak reference lets queued messages outlive the view without
     * keeping it alive.
     */
    private class NoticeHandler(view: RoomNoticeView) : Handler() {
        private val viewRef = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages that arrive after the view has been collected are ignored.
            val view = viewRef.get() ?: return
            when (msg.what) {
                0 -> {
                    if (view.pendingQueue.size > 0) {
                        if (!view.animating) {
                            view.showNext()
                        }
                    }
                }
            }
        }
    }

}
