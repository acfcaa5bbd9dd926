/*
 * Runs a full-screen send-and-reward dialog: it shows the user's fairy stick balance and a
 * progress bar that can switch into a timed countdown, and it sends a chosen count through
 * ILotteryBoxCore. After a send it plays a rocket fade and then reveals the returned gifts. State
 * shared across methods lives in fields: fairyStickNum comes from wallet events, selectedMode and
 * selectedCount come from the radio group or the number input dialog, and remainingSeconds,
 * totalSeconds and progressPercent drive the bar. A Handler that holds the dialog weakly posts
 * message 1 once a second for the countdown and message 2 every 20 seconds to reload progress.
 * Listeners and the CoreManager registration are set up in onViewCreated and torn down in
 * onDismiss.
 */
package com.talvevex.twxq.room.game.carrot

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.game.carrot.adapter.ProtectCarrotAwardAdapter
import com.talvevex.twxq.ui.widget.dialog.NumberInputDialog
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_core.gift.ExplorationProgressInfo
import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_core.pay.IPayCoreClient
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxClient
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.LogUtil2
import com.pelridor.xchat_framework.util.util.PrefsUtils
import com.pelridor.xchat_framework.util.util.ToastUtil
import java.lang.ref.WeakReference
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Implements View.OnClickListener itself, so every clickable view wired in onViewCreated goes
 * through the one onClick dispatcher, which branches on the view id.
 */
class ProtectCarrotDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Takes no arguments; all state is loaded once the view exists, starting in
         * loadInitialData.
         */
        fun newInstance(): ProtectCarrotDialog {
            return ProtectCarrotDialog()
        }
    }

    /** 仙棒数量 */
    private var fairyStickNum = 0

    /** 剩余秒数（= 倒计时） */
    private var remainingSeconds = 0

    /** 进度百分比 */
    private var progressPercent = 0

    /**
     * Fetched in onCreateView and dereferenced with !! in loadExploreProgress and in the send
     * click, so both depend on onCreateView having run first.
     */
    private var lotteryBoxCore: ILotteryBoxCore? = null
    /** 是否正在请求投放 */
    private var isSending = false
    /** 自定义 RadioButton 当前输入数量 */
    private var customNum = 0
    /**
     * Created in setupAwardViews; showAwards dereferences it with !!, so results can only be shown
     * after the views are set up.
     */
    private var awardAdapter: ProtectCarrotAwardAdapter? = null
    /**
     * Holds the fade-in half of the rocket animation so that onDismiss can cancel it.
     */
    private var rocketScaleXAnimator2: ObjectAnimator? = null
    /**
     * Holds the fade-out half of the rocket animation, which onDismiss also cancels.
     */
    private var rocketScaleYAnimator: ObjectAnimator? = null

    /** 投放时的倒计时状态：1 = 倒计时中，-1 = 未在倒计时 */
    private var pendingState = -1

    private var TEST_INTERVAL = 100L

    /** 当前选中的投放模式：1 = 单个，2 = 10 个，4 = 50 个，6 = 自定义 */
    private var selectedMode = 1
    /**
     * The count sent with the request and checked against fairyStickNum. The radio group sets it
     * to 1, 10 or 50, or to customNum for the custom option; customNum stays 0 until the input
     * dialog confirms a value.
     */
    private var selectedCount = 1

    /**
     * Denominator of the countdown bar; it stays 180 until a server progress reply or a
     * full-energy event supplies a value.
     */
    private var totalSeconds = 180

    /**
     * Created while the fragment is constructed, so it binds to the looper of the thread that
     * builds the fragment; onDismiss clears all of its pending messages and runnables.
     */
    private var handler: Handler = ProtectCarrotHandler(this)

    // 礼物输入回调
    private val giftInputListener = object : NumberInputDialog.OnNumberConfirmListener {
        // Sets selectedCount here as well as customNum, so a confirmed value takes effect even if
        // the check-change listener already ran with the old customNum. For example, typing 7 sets
        // both to 7 and relabels the custom button.
        override fun onConfirm(num: Int) {
            customNum = num
            selectedCount = customNum
            val rbCustom = requireView().findViewById<RadioButton>(R.id.rb_num_custom)
            rbCustom.setText(num.toString())
        }
    }


    /** 投放请求回调 */
    private var sendCallback: HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> = object : HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {
        // A null response and a failed one both go through showError, which clears isSending so
        // that another send is allowed.
        override fun onResponse(response: ServiceResult<List<EggGiftInfo>>?) {
            if (response == null) {
                showError("数据异常")
                return
            }
            if (response.isSuccess) {
                onGiftsSent(response.data)
            } else {
                showError(response.message)
            }
        }

        // A network failure also releases the isSending guard through showError.
        override fun onError(e: Exception?) {
            showError("网络异常")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied here because a DialogFragment's style must be set before its dialog
        // is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }


    /**
     * Removing the client stops wallet and full-energy events. Clearing the handler stops both the
     * countdown chain and the 20-second refresh chain. Both rocket animators are then stopped
     * before the base dismissal runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        CoreManager.removeClient(this)
        handler.removeCallbacksAndMessages(null)
        val svgaCarrot = view?.findViewById<SVGAImageView>(R.id.svga_carrot)
        svgaCarrot?.stopAnimation()
        rocketScaleYAnimator?.cancel()
        rocketScaleXAnimator2?.cancel()
        super.onDismiss(dialog)
    }


    /**
     * Inflates the layout against the window's content view without attaching it, then makes the
     * window transparent and full screen so the layout draws its own backdrop. This relies on the
     * dialog already existing when onCreateView runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        lotteryBoxCore = CoreManager.getCore(ILotteryBoxCore::class.java)
        val window = dialog!!.window
        val inflate: View = inflater.inflate(R.layout.dialog_protect_carrot, window!!.findViewById<ViewGroup>(android.R.id.content), false)
        setCancelable(true)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setGravity(Gravity.CENTER)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers the dialog for its @CoreEvent methods; onDismiss removes the same
        // registration.
        CoreManager.addClient(this)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_ranking).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_record).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_buy).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.iv_play).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_accept).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_award_result).setOnClickListener(this)
        // Each branch sets the mode code and the count, then enlarges the checked button to 83x38
        // dp and shrinks the other three to 66x29 dp, so only one button looks selected.
        requireView().findViewById<RadioGroup>(R.id.rg_num).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_num_1 -> {
                        selectedMode = 1
                        selectedCount = 1
                        val rb_1_1 = requireView().findViewById<RadioButton>(R.id.rb_num_1)
                        val lp_1 = rb_1_1.layoutParams
                        lp_1.width = AutoSizeUtils.dp2px(getContext(), 83f)
                        lp_1.height = AutoSizeUtils.dp2px(getContext(), 38f)
                        rb_1_1.layoutParams = lp_1
                        val rb_1_2 = requireView().findViewById<RadioButton>(R.id.rb_num_10)
                        val lp_2 = rb_1_2.layoutParams
                        lp_2.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_2.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_1_2.layoutParams = lp_2
                        val rb_1_3 = requireView().findViewById<RadioButton>(R.id.rb_num_50)
                        val lp_3 = rb_1_3.layoutParams
                        lp_3.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_3.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_1_3.layoutParams = lp_3
                        val rb_1_4 = requireView().findViewById<RadioButton>(R.id.rb_num_custom)
                        val lp_4 = rb_1_4.layoutParams
                        lp_4.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_4.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_1_4.layoutParams = lp_4
                    }
                    R.id.rb_num_10 -> {
                        selectedMode = 2
                        selectedCount = 10
                        val rb_2_2 = requireView().findViewById<RadioButton>(R.id.rb_num_10)
                        val lp_2_2 = rb_2_2.layoutParams
                        lp_2_2.width = AutoSizeUtils.dp2px(getContext(), 83f)
                        lp_2_2.height = AutoSizeUtils.dp2px(getContext(), 38f)
                        rb_2_2.layoutParams = lp_2_2
                        val rb_2_1 = requireView().findViewById<RadioButton>(R.id.rb_num_1)
                        val lp_2_1 = rb_2_1.layoutParams
                        lp_2_1.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_2_1.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_2_1.layoutParams = lp_2_1
                        val rb_2_3 = requireView().findViewById<RadioButton>(R.id.rb_num_50)
                        val lp_2_3 = rb_2_3.layoutParams
                        lp_2_3.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_2_3.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_2_3.layoutParams = lp_2_3
                        val rb_2_4 = requireView().findViewById<RadioButton>(R.id.rb_num_custom)
                        val lp_2_4 = rb_2_4.layoutParams
                        lp_2_4.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_2_4.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_2_4.layoutParams = lp_2_4
                    }
                    R.id.rb_num_50 -> {
                        selectedMode = 4
                        selectedCount = 50
                        val rb_3_3 = requireView().findViewById<RadioButton>(R.id.rb_num_50)
                        val lp_3_3 = rb_3_3.layoutParams
                        lp_3_3.width = AutoSizeUtils.dp2px(getContext(), 83f)
                        lp_3_3.height = AutoSizeUtils.dp2px(getContext(), 38f)
                        rb_3_3.layoutParams = lp_3_3
                        val rb_3_1 = requireView().findViewById<RadioButton>(R.id.rb_num_1)
                        val lp_3_1 = rb_3_1.layoutParams
                        lp_3_1.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_3_1.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_3_1.layoutParams = lp_3_1
                        val rb_3_2 = requireView().findViewById<RadioButton>(R.id.rb_num_10)
                        val lp_3_2 = rb_3_2.layoutParams
                        lp_3_2.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_3_2.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_3_2.layoutParams = lp_3_2
                        val rb_3_4 = requireView().findViewById<RadioButton>(R.id.rb_num_custom)
                        val lp_3_4 = rb_3_4.layoutParams
                        lp_3_4.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_3_4.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_3_4.layoutParams = lp_3_4
                    }
                    // Uses whatever customNum currently holds; before any input that is 0, which
                    // the send click rejects with a prompt.
                    R.id.rb_num_custom -> {
                        selectedMode = 6
                        selectedCount = customNum
                        val rb_4_4 = requireView().findViewById<RadioButton>(R.id.rb_num_custom)
                        val lp_4_4 = rb_4_4.layoutParams
                        lp_4_4.width = AutoSizeUtils.dp2px(getContext(), 83f)
                        lp_4_4.height = AutoSizeUtils.dp2px(getContext(), 38f)
                        rb_4_4.layoutParams = lp_4_4
                        val rb_4_1 = requireView().findViewById<RadioButton>(R.id.rb_num_1)
                        val lp_4_1 = rb_4_1.layoutParams
                        lp_4_1.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_4_1.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_4_1.layoutParams = lp_4_1
                        val rb_4_2 = requireView().findViewById<RadioButton>(R.id.rb_num_10)
                        val lp_4_2 = rb_4_2.layoutParams
                        lp_4_2.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_4_2.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_4_2.layoutParams = lp_4_2
                        val rb_4_3 = requireView().findViewById<RadioButton>(R.id.rb_num_50)
                        val lp_4_3 = rb_4_3.layoutParams
                        lp_4_3.width = AutoSizeUtils.dp2px(getContext(), 66f)
                        lp_4_3.height = AutoSizeUtils.dp2px(getContext(), 29f)
                        rb_4_3.layoutParams = lp_4_3
                    }
                }
            }
        })
        // The custom button also gets a click listener, so tapping it opens the number input every
        // time, even when it is already checked and no check change fires.
        requireView().findViewById<RadioButton>(R.id.rb_num_custom).setOnClickListener(this)
        // Views and the adapter are set up before data loads, because the wallet update writes to
        // tv_magic_wand_num and later results go to the adapter.
        setupAwardViews()
        loadInitialData()

    }

    /**
     * Configures the carrot SVGA view to play one loop and clear itself, showing the seat and
     * rocket images when it finishes. It also attaches a three-column grid for the award list.
     */
    private fun setupAwardViews() {
        requireView().findViewById<SVGAImageView>(R.id.svga_carrot).setClearsAfterStop(true)
        requireView().findViewById<SVGAImageView>(R.id.svga_carrot).setLoops(1)
        requireView().findViewById<SVGAImageView>(R.id.svga_carrot).setCallback(object : SVGACallback {
            override fun onFinished() {
                // SVGA animation finished
                LogUtil2.d("ProtectCarrotDialog", "SVGACallback onFinished()")
                // The view? calls turn these into no-ops once the view is gone.
                view?.findViewById<ImageView>(R.id.iv_seat)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.iv_rocket)?.visibility = View.VISIBLE
            }
            override fun onRepeat() {
                // SVGA frame repeat
                LogUtil2.d("ProtectCarrotDialog", "SVGACallback onRepeat()")
            }
            override fun onStep(frame: Int, percentage: Double) {
                // SVGA frame step
                LogUtil2.d("TAG", "SVGACallback onStep()")
            }
        })
        awardAdapter = ProtectCarrotAwardAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_gift).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_gift).layoutManager = GridLayoutManager(getContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv_gift).adapter = awardAdapter
    }

    /** 首次加载：拉取钱包信息和探月进度，并开始每 20 秒刷新进度 */
    private fun loadInitialData() {
        // The wallet fetch is asynchronous and its result arrives through onGetWalletInfo.
        // Meanwhile, the line below shows whatever wallet the pay core already holds.
        CoreManager.getCore(IPayCore::class.java).getWalletInfo((CoreManager.getCore(IAuthCore::class.java) as IAuthCore).currentUid)
        (CoreManager.getCore(IPayCore::class.java)).loadDianDianCoinInfos()
        updateWalletInfo((CoreManager.getCore(IPayCore::class.java)).currentWalletInfo)
        loadExploreProgress()
        // Starts the message-2 chain. The handler re-posts message 2 after each reload, so this
        // single call keeps the refresh running every 20 seconds.
        handler.sendEmptyMessageDelayed(2, 20000)
    }

    /** 拉取探月进度，更新进度条和倒计时 */
    private fun loadExploreProgress() {
        // Skipped while a countdown runs, so the periodic refresh cannot overwrite
        // remainingSeconds mid-countdown; once the countdown reaches 0, the next message 2
        // reloads.
        if (remainingSeconds > 0) return // 倒计时中不重置
        lotteryBoxCore!!.getExploreProgress(object : HttpClient.ResponseCallback<ServiceResult<ExplorationProgressInfo>>() {
            override fun onResponse(response: ServiceResult<ExplorationProgressInfo>?) {
                // Ignores a response that arrives after the dialog's context or view is gone.
                if (getContext() == null || view == null) return
                if (response!!.isSuccess) {
                    totalSeconds = response.data.totalTime
                    // The rate is capped at 100 so the bar never overfills; for example, a rate of
                    // 130 shows as 100%.
                    progressPercent = response.data.rate.coerceAtMost(100)
                    remainingSeconds = response.data.timeLeft
                    // Only a started round with time left switches to the full bar and the rocket2
                    // image and starts ticking. Otherwise the idle percentage state is shown.
                    if (response.data.isIsBegin && remainingSeconds > 0) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = ContextCompat.getDrawable(getContext()!!, R.drawable.bg_exploring_the_moon_progress_full)
                        requireView().findViewById<ImageView>(R.id.iv_rocket).setImageResource(R.drawable.exploring_the_moon_ic_rocket2)
                        tickCountdown()
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = ContextCompat.getDrawable(getContext()!!, R.drawable.bg_exploring_the_moon_progress)
                        requireView().findViewById<ImageView>(R.id.iv_rocket).setImageResource(R.drawable.exploring_the_moon_ic_rocket1)
                        showIdleProgress()
                    }
                }
            }

            // Failures are ignored; the next 20-second refresh simply asks again.
            override fun onError(e: Exception?) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                // Any exception from dismiss is printed and swallowed, so the click never crashes
                // the dialog.
                try {
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.iv_ranking -> {
                // 排行榜弹窗
                CarrotRankingDialog().show(childFragmentManager, null)
            }
            R.id.iv_record -> {
                // 记录弹窗
                CarrotRewardRecordDialog().show(childFragmentManager, null)
            }
            R.id.iv_more -> {
                // 更多弹窗
                CarrotMoreDialog().show(childFragmentManager, null)
            }
            R.id.iv_buy -> {
                // 购买弹窗
                ProtectCarrotExchangeDialog().show(childFragmentManager, null)
            }
            R.id.rb_num_custom -> {
                // 自定义数量
                showGiftInputDialog()
            }
            R.id.iv_play -> {
                // 投放
                if (isSending) return
                // The balance check runs first. For example, with fairyStickNum 5 and
                // selectedCount 10 the energy toast shows and nothing is sent. A custom count of 0
                // always passes this check and is caught by the next one.
                if (selectedCount > fairyStickNum) {
                    ToastUtil.show("能量不足，请获取")
                    return
                }
                if (selectedMode == 6 && selectedCount == 0) {
                    ToastUtil.show("请输入自定义次数")
                    return
                }
                isSending = true
                // Records whether the send started during a countdown: 1 if remainingSeconds is
                // positive, otherwise -1. Every path that ends a send resets it to -1.
                pendingState = if (remainingSeconds > 0) 1 else -1
                lotteryBoxCore!!.onProtectCarrot(selectedMode, selectedCount, sendCallback)
            }
            R.id.iv_accept -> {
                // Closing the result panel restores the idle rocket1 image, replacing the rocket2
                // image set during the launch animation.
                requireView().findViewById<ImageView>(R.id.iv_rocket).setImageResource(R.drawable.exploring_the_moon_ic_rocket1)
                requireView().findViewById<LinearLayout>(R.id.ll_award_result).visibility = View.GONE
            }
        }
    }

    private fun showGiftInputDialog() {
        val dialog = NumberInputDialog()
        dialog.setListener(giftInputListener)
        // Shown on the host activity's fragment manager rather than childFragmentManager; the cast
        // requires the host to be a BaseMvpActivity.
        dialog.show((getContext() as BaseMvpActivity<*, *>).supportFragmentManager, "GiftInputDialog")
    }


    /** 倒计时：每秒刷新剩余秒数和进度，结束后恢复普通进度条 */
    private fun tickCountdown() {
        // Returns if the view is gone, which also ends the tick chain because no further message 1
        // is posted.
        if (view?.findViewById<TextView>(R.id.tv_progress) == null) return
        requireView().findViewById<TextView>(R.id.tv_progress).text = remainingSeconds.toString() + "s"
        requireView().findViewById<TextView>(R.id.tv_progress)?.visibility = View.VISIBLE
        // The bar shows time left as a percentage of the total; for example, 90 of 180 seconds
        // gives 50.
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = remainingSeconds * 100 / totalSeconds
        // The value is displayed before it is decremented. Starting at 3, the label shows 3s, 2s,
        // 1s and 0s one second apart. The tick that sees 0 then switches to the idle bar.
        if (remainingSeconds > 0) {
            remainingSeconds--
            handler.sendEmptyMessageDelayed(1, 1000)
        } else {
            showIdleProgress()
            // The end of the countdown restores the normal bar drawable and the rocket1 image,
            // matching the idle branch of loadExploreProgress.
            requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = ContextCompat.getDrawable(getContext()!!, R.drawable.bg_exploring_the_moon_progress)
            requireView().findViewById<ImageView>(R.id.iv_rocket).setImageResource(R.drawable.exploring_the_moon_ic_rocket1)
        }
    }

    /** 显示空闲进度条 */
    private fun showIdleProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progressPercent
        requireView().findViewById<TextView>(R.id.tv_progress).text = progressPercent.toString() + "%"
        // The percentage text is updated but kept invisible; only tickCountdown makes tv_progress
        // visible.
        requireView().findViewById<TextView>(R.id.tv_progress)?.visibility = View.INVISIBLE
    }

    /**
     * Called from sendCallback; it releases the send guard before showing the message.
     */
    fun showError(message: String?) {
        resetPendingState()
        ToastUtil.show(message)
    }

    private fun resetPendingState() {
        pendingState = -1
        isSending = false
    }

    fun onGiftsSent(gifts: List<EggGiftInfo>?) {
        // Returns early if the context or the balance view is gone.
        if (getContext() == null || view?.findViewById<TextView>(R.id.tv_magic_wand_num) == null) return
        if (gifts != null && !gifts.isEmpty()) {
            // The cost is the sum of giftNum across all returned gifts, not selectedCount. For
            // example, gifts with giftNum 1, 1 and 3 cost 5, turning a balance of 20 into 15, and
            // that 5 is also passed to the pay core.
            val count = gifts.size
            var totalConsume = 0
            for (i in 0 until count) {
                totalConsume += gifts[i].giftNum
            }
            fairyStickNum -= totalConsume
            requireView().findViewById<TextView>(R.id.tv_magic_wand_num).text = fairyStickNum.toString()
            CoreManager.getCore(IPayCore::class.java).minusFairyStick(totalConsume)
            // 特效开关只被读取，不影响流程：始终播放火箭动画后弹中奖结果
            PrefsUtils.get(getActivity(), "isOpenAnimationEffect", true) as Boolean
            playRocketLaunchAnimation(gifts)
        } else {
            // A null or empty list ends the send at once, so the play button works again.
            resetPendingState()
        }
    }

    /**
     * Public accessors expose the fade-in animator; onDismiss cancels whatever it holds.
     */
    fun getRocketScaleXAnimator2(): ObjectAnimator? {
        return rocketScaleXAnimator2
    }

    fun setRocketScaleXAnimator2(rocketScaleXAnimator2: ObjectAnimator?) {
        this.rocketScaleXAnimator2 = rocketScaleXAnimator2
    }

    /** 火箭淡出、换图后淡入，结束后展示中奖结果 */
    private fun playRocketLaunchAnimation(gifts: List<EggGiftInfo>) {
        // Both animators change alpha only. The sequence is a 500 ms fade out, a swap to rocket2,
        // a 500 ms fade in, then showAwards, so results appear about one second after the
        // response.
        rocketScaleYAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_rocket), "alpha", 1f, 0f)
        rocketScaleYAnimator?.duration = 500
        rocketScaleYAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // The rocket2 image is set while the view is fully transparent, so it appears only
                // through the fade-in.
                requireView().findViewById<ImageView>(R.id.iv_rocket).setImageResource(R.drawable.exploring_the_moon_ic_rocket2)
                rocketScaleXAnimator2 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_rocket), "alpha", 0f, 1f)
                rocketScaleXAnimator2?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        showAwards(gifts)
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                    }
                })
                rocketScaleXAnimator2?.duration = 500
                rocketScaleXAnimator2?.start()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

        })
        rocketScaleYAnimator?.start()
    }

    /** 中奖结果展示 + 进度条恢复 */
    private fun showAwards(gifts: List<EggGiftInfo>) {
        // Replaces the adapter's data with this batch, so only the latest send's gifts are listed.
        awardAdapter!!.setNewData(gifts)
        awardAdapter!!.notifyDataSetChanged()
        requireView().findViewById<LinearLayout>(R.id.ll_award_result).visibility = View.VISIBLE
        // The send guard is released here, after the animation, rather than when the response
        // arrives.
        resetPendingState()

        // 缩放、透明度入场：scale 0→1，alpha 0→1，持续 300ms
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<LinearLayout>(R.id.ll_award_result), scaleX, scaleY, alpha).apply {
            duration = 300
            start()
        }

        // Only the first gift's rate is read, as a string; for example, "120" becomes 100 after
        // the cap. During a countdown the value is only stored, and it appears when tickCountdown
        // reaches 0 and calls showIdleProgress.
        if (!TextUtils.isEmpty(gifts[0].rate)) {
            val newProgress = gifts[0].rate.toInt().coerceAtMost(100)
            progressPercent = newProgress
            if (remainingSeconds <= 0) {
                showIdleProgress()
            }
        }
    }

    /** 收到能量满消息：切换火箭图并开始倒计时 */
    @CoreEvent(value = ILotteryBoxClient::class)
    fun onReceiveMsgFullEnergy(attachment: ExploringTheMoonAttachment) {
        LogUtil2.d("ProtectCarrotDialog", "onReceiveMsgFullEnergy---")
        // A send in flight delays only the rocket image swap, by one second; the countdown below
        // still starts immediately.
        var delay = 0L
        if (isSending) {
            // 投放请求进行中时延迟 1 秒切换火箭图
            delay = 1000
        }
        handler.postDelayed({ requireView().findViewById<ImageView>(R.id.iv_rocket).setImageResource(R.drawable.exploring_the_moon_ic_rocket2) }, delay)
        totalSeconds = attachment.totalTime
        // The countdown starts from the full total that the event carries.
        remainingSeconds = totalSeconds
        requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = ContextCompat.getDrawable(getContext()!!, R.drawable.bg_exploring_the_moon_progress_full)
        // Drops any pending tick before starting a new chain. Without this, two chains would each
        // post message 1 and the countdown would run twice as fast.
        handler.removeMessages(1)
        tickCountdown()
    }

    /** 钱包信息同步（仙棒） */
    @CoreEvent(value = IPayCoreClient::class)
    fun onGetWalletInfo(walletInfo: WalletInfo?) {
        // Both wallet events share updateWalletInfo; a null wallet leaves the shown balance
        // unchanged.
        updateWalletInfo(walletInfo)
    }

    @CoreEvent(value = IPayCoreClient::class)
    fun onWalletInfoUpdate(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    /**
     * Overwrites the local balance with the wallet's value, replacing any amount subtracted
     * locally in onGiftsSent.
     */
    private fun updateWalletInfo(walletInfo: WalletInfo?) {
        if (walletInfo != null) {
            fairyStickNum = walletInfo.fairyStickNum
            requireView().findViewById<TextView>(R.id.tv_magic_wand_num).text = fairyStickNum.toString()
        }
    }


    /** 消息 1：倒计时每秒刷新；消息 2：每 20 秒刷新探月进度 */
    private class ProtectCarrotHandler(protectCarrotDialog: ProtectCarrotDialog) : Handler() {
        /**
         * Holds the dialog weakly so that queued messages do not keep it reachable; when the
         * reference is cleared, the dialog action in handleMessage is skipped.
         */
        private val dialogRef: WeakReference<ProtectCarrotDialog?>

        init {
            dialogRef = WeakReference(protectCarrotDialog)
        }

        override fun handleMessage(msg: Message) {
            val dialog = dialogRef.get()
            when (msg.what) {
                1 -> {
                    dialog?.tickCountdown()
                }
                2 -> {
                    dialog?.loadExploreProgress()
                    // Re-posting here keeps the 20-second cycle going; only
                    // removeCallbacksAndMessages in onDismiss stops it.
                    sendEmptyMessageDelayed(2, 20000)
                }
            }
        }
    }
}
