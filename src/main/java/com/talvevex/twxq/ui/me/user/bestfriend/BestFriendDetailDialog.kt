/*
 * Shows one best-friend card: avatar, nickname, tag title, experience progress, companion level,
 * companion time and days together, with backgrounds and icons chosen by friendLevel. newInstance
 * passes the bean and its list position through the arguments, and onCreate restores them.
 * onViewCreated fills the views and then calls bindActionListeners. That method wires three
 * actions: relieve through a BestFriendConfirmDialog, opening the mall page, and tag editing
 * through TagInputDialog. Both callbacks close this dialog and report cardId and position to the
 * OnRelieveClickListener. The listener must be set before either action completes.
 */
package com.talvevex.twxq.ui.me.user.bestfriend

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.utils.BestFriendResources
import com.talvevex.twxq.utils.RapidClickChecker
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.MmkvUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.util.util.ToastUtil

class BestFriendDetailDialog : BaseDialogFragment() {

    /**
     * Readable by callers but only set from the arguments in onCreate, so it stays tied to the
     * bundle passed to newInstance.
     */
    var bestFriend: BestFriendBean? = null
        private set
    /**
     * Stays at -1 until onCreate reads the position argument; it is handed back unchanged in both
     * listener callbacks.
     */
    var position: Int = -1
        private set
    private var relieveListener: OnRelieveClickListener? = null

    companion object {
        fun newInstance(position: Int, bestFriendBean: BestFriendBean): BestFriendDetailDialog {
            return BestFriendDetailDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("bestFriendBean", bestFriendBean)
                    putSerializable("position", position)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            bestFriend = bundle.getSerializable("bestFriendBean") as BestFriendBean?
            position = bundle.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog.window
        val contentView = inflater.inflate(
            R.layout.item_best_friend_detail,
            window!!.findViewById(android.R.id.content), false
        )
        isCancelable = true
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle) //添加动画
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setGravity(Gravity.CENTER)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bestFriend must be non-null here, so the dialog has to be created via newInstance with a
        // bean; the avatar is only loaded when the URL is non-empty.
        if (!TextUtils.isEmpty(bestFriend!!.avatar)) {
            Glide.with(context)
                .load(bestFriend!!.avatar)
                .into(view.findViewById<RoundedImageView>(R.id.iv_avatar))
        }

        val rl_root: RelativeLayout = view.findViewById(R.id.rl_root)
        rl_root.setBackgroundResource(BestFriendResources.getDetailItemBackground(false, bestFriend!!.friendLevel))

        val tv_nick: TextView = view.findViewById(R.id.tv_nick)
        tv_nick.text = bestFriend!!.name

        val tv_best_friend_title: TextView = view.findViewById(R.id.tv_best_friend_title)
        tv_best_friend_title.text = bestFriend!!.friendTitle

        // Looks up the same title view again, this time to set its level-based tag background.
        val tv_best_friend_title2: TextView = view.findViewById(R.id.tv_best_friend_title)
        tv_best_friend_title2.background = context!!.getDrawable(BestFriendResources.getTagBackground(false, bestFriend!!.friendLevel))

        val iv_best_friend_tag_edit: ImageView = view.findViewById(R.id.iv_best_friend_tag_edit)
        iv_best_friend_tag_edit.setBackgroundResource(BestFriendResources.getTagEditIcon(true, bestFriend!!.friendLevel))

        val pb_level: ProgressBar = view.findViewById(R.id.pb_level)
        // The multiplication comes before the integer division to keep precision: currentExp 37
        // and maxExp 120 give 3700 / 120 = 30. maxExp must be non-zero.
        pb_level.progress = 100 * bestFriend!!.currentExp / bestFriend!!.maxExp

        val tv_experience: TextView = view.findViewById(R.id.tv_experience)
        tv_experience.text = bestFriend!!.currentExp.toString() + " / " + bestFriend!!.maxExp

        val pb_level2: ProgressBar = view.findViewById(R.id.pb_level)
        pb_level2.progressDrawable = context!!.getDrawable(BestFriendResources.getProgressBarDrawable(false, bestFriend!!.friendLevel))

        val tv_level: TextView = view.findViewById(R.id.tv_level)
        // The prefix keeps the layout's text colour, and only the level value is wrapped in a
        // white font tag.
        tv_level.text = Html.fromHtml("陪伴等级：<font color=\"#ffffff\">LV${bestFriend!!.companyLevel}</font>")

        val tv_time: TextView = view.findViewById(R.id.tv_promotion_item_time)
        tv_time.text = Html.fromHtml("陪伴时间：<font color=\"#ffffff\">${DateUtils.formatDuration(bestFriend!!.companyTime)}</font>")

        val tv_date: TextView = view.findViewById(R.id.tv_date)
        // The day count from DateUtils.getDaysSince is rendered in white between the Chinese
        // prefix and suffix.
        tv_date.text = Html.fromHtml("成为挚友：" + "<font color=\"#ffffff\">" + DateUtils.getDaysSince(bestFriend!!.createTime)
                .toString() + "</font>" + "天了")

        val iv_relieve: ImageView = view.findViewById(R.id.iv_relieve)
        iv_relieve.setImageResource(BestFriendResources.getRelieveIcon(bestFriend!!.friendLevel))

        // This has to run after onCreateView returns, because bindActionListeners reads the
        // fragment's view with !!.
        bindActionListeners()
    }

    interface OnRelieveClickListener {
        fun onRelieve(cardId: Long, position: Int)
        /**
         * Used for the tag-edit flow: it carries the trimmed title entered in TagInputDialog along
         * with cardId and position.
         */
        fun onRelieveWithTitle(cardId: Long, position: Int, title: String)
    }

    fun setRelieveListener(onRelieveClickListener: OnRelieveClickListener) {
        relieveListener = onRelieveClickListener
    }

    private fun bindActionListeners() {
        val ivRelieve: ImageView = view!!.findViewById(R.id.iv_relieve)
        ivRelieve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty content and button text keep the confirm layout's defaults; dip2px of 0 is
                // 0, so the confirm dialog gets no vertical offset.
                val confirmDialog = BestFriendConfirmDialog.newInstance("", "", Gravity.CENTER,
                    com.azhon.appupdate.utils.DensityUtil.dip2px(context, 0f))
                confirmDialog.setConfirmListener(object : BestFriendConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        // Confirming closes this detail dialog too, then reports the card to the
                        // listener.
                        dismiss()
                        relieveListener!!.onRelieve(bestFriend!!.cardId, position)
                    }
                })
                // The context must be an AppCompatActivity for this cast and the fragment manager
                // lookup to work.
                confirmDialog.show((context as AppCompatActivity).getSupportFragmentManager(), "BestFriendDetailAdapter")
            }
        })

        val tv_private_mall: TextView = view!!.findViewById(R.id.tv_private_mall)
        tv_private_mall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that RapidClickChecker flags as too quick are dropped, so the page is not
                // opened twice.
                if (RapidClickChecker.isRapidClick()) {
                    return
                }
                // The card id is written to MMKV storage before the web activity starts.
                MmkvUtils.setBestFriendCardId(bestFriend!!.cardId)
                CommonWebViewActivity.start(context, WebUrl.getBestFriendMall())
            }
        })

        val iv_best_friend_tag_edit: ImageView = view!!.findViewById(R.id.iv_best_friend_tag_edit)
        iv_best_friend_tag_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (RapidClickChecker.isRapidClick()) {
                    return
                }

                // Editing needs companyLevel of at least 2; for example, level 1 only shows the
                // toast and returns.
                if (bestFriend!!.companyLevel < 2) {
                    ToastUtil.show("亲密等级达到两级才可以编辑哦~")
                    return
                }

                val tagInputDialog = TagInputDialog()
                tagInputDialog.setSendListener(object : TagInputDialog.OnSendListener {
                    override fun onSend(title: String) {
                        // The title has already been checked as non-empty and trimmed by
                        // TagInputDialog before it reaches this callback.
                        dismiss()
                        relieveListener!!.onRelieveWithTitle(bestFriend!!.cardId, position, title)
                    }
                })
                tagInputDialog.show((context as AppCompatActivity).getSupportFragmentManager(), "BestFriendDetailAdapter")
            }
        })
    }
}
