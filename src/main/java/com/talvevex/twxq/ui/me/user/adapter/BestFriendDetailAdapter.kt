/*
 * Shows a list of best-friend cards in a RecyclerView and turns taps on a card into dialogs, page
 * launches or calls on a CardActionListener. The owner flag set in updateData picks the
 * background, tag, progress-bar and icon resources for each card, and hides the tag-edit, relieve
 * and mall controls when it is true. The avatar click and every control click drop taps that
 * RapidClickChecker flags as rapid. Confirmed relieve and tag-edit actions go through
 * relieveListener with the card id and the bound position, and the host then calls updateTitle to
 * show a new tag.
 */
package com.talvevex.twxq.ui.me.user.adapter

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.azhon.appupdate.utils.DensityUtil
import com.bumptech.glide.Glide
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.me.user.bestfriend.BestFriendConfirmDialog
import com.talvevex.twxq.ui.me.user.bestfriend.TagInputDialog
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.utils.BestFriendResources
import com.talvevex.twxq.utils.PageNavigator
import com.talvevex.twxq.utils.RapidClickChecker
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.MmkvUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.util.util.ToastUtil

class BestFriendDetailAdapter(content: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list: updateData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private var friendList = mutableListOf<BestFriendBean>()
    /**
     * Must be set before a user confirms a dialog, because both callbacks dereference it with !!.
     */
    var relieveListener: CardActionListener? = null
    /**
     * Used as a FragmentManager source for the dialogs, so it must be an AppCompatActivity or the
     * cast in the click handlers fails.
     */
    val context = content
    private var isOwner = false

    interface CardActionListener {
        fun onRelieve(cardId: Long, position: Int)
        fun onTitleEdit(cardId: Long, position: Int, title: String)
    }

    /**
     * Replaces the contents and the owner flag without notifying observers, so the caller has to
     * refresh the RecyclerView after calling it. A null or empty list leaves the adapter empty.
     */
    fun updateData(isOwner: Boolean, friendList: List<BestFriendBean>?) {
        this.isOwner = isOwner
        this.friendList.clear()
        if(!CollectionUtils.isEmpty(friendList)) {
            this.friendList.addAll(friendList!!)
        }
    }

    /**
     * Returns early only when the list is empty. Otherwise position must be a valid index, and
     * just that row is rebound.
     */
    fun updateTitle(title: String, position: Int) {
        if(CollectionUtils.isEmpty(friendList)) {
            return
        }
        friendList[position].friendTitle = title
        notifyItemChanged(position)
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches item views itself.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_best_friend_detail, parent, false)
        return DetailViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return friendList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindData(holder as DetailViewHolder, position)
    }

    /**
     * Sets every field on each bind, both branches included, so a recycled holder shows nothing
     * from the row it last displayed.
     */
    fun bindData(holder: DetailViewHolder, position: Int) {
        val bean = friendList[position]
        val relativeLayout = holder.rootLayout
        relativeLayout.setBackgroundResource(BestFriendResources.getDetailItemBackground(isOwner, bean.friendLevel))
        // The avatar is loaded only when the URL is non-empty; otherwise the image is cleared.
        if(!TextUtils.isEmpty(bean.avatar)) {
            Glide.with(context).load(bean.avatar).into(holder.avatarView)
        } else {
            // Cancels any Glide load still pending for this recycled view, so a previous row's
            // avatar cannot arrive after the image is cleared.
            Glide.with(context).clear(holder.avatarView)
            holder.avatarView.setImageDrawable(null)
        }
        holder.nickView.text = bean.name
        holder.titleView.text = bean.friendTitle
        holder.titleView.background = context.getDrawable(BestFriendResources.getTagBackground(isOwner, bean.friendLevel))

        // 标签编辑图标
        holder.editTagView.setBackgroundResource(BestFriendResources.getTagEditIcon(isOwner, bean.friendLevel))
        holder.editTagView.visibility = if(isOwner) View.GONE else View.VISIBLE

        // 等级经验进度
        var progress = bean.currentExp.times(100)
        progress /= bean.maxExp
        holder.levelProgressBar.progress = progress
        val exp = "${bean.currentExp}/${bean.maxExp}"
        holder.experienceView.text = exp
        holder.levelProgressBar.progressDrawable = context.getDrawable(BestFriendResources.getProgressBarDrawable(isOwner, bean.friendLevel))

        val levelBuilder = "陪伴等级："
        // The label stays in the view's default colour, and only the level value, such as LV3, is
        // wrapped in a white font tag.
        holder.levelView.text = Html.fromHtml("$levelBuilder<font color=\"#ffffff\">LV${bean.companyLevel}</font>")
        val promotionTimeBuilder = "陪伴时间："
        holder.promotionTimeView.text = Html.fromHtml("$promotionTimeBuilder<font color=\"#ffffff\">${DateUtils.formatDuration(bean.companyTime)}</font>")
        // The day count is placed between the label and the trailing unit text, and only the
        // number is shown in white.
        val days = DateUtils.getDaysSince(bean.createTime).toString()
        val dateBuilder = "成为挚友："
        holder.dateView.text = Html.fromHtml("$dateBuilder<font color=\"#ffffff\">$days</font>天了")

        holder.relieveView.visibility = if(isOwner) View.GONE else View.VISIBLE
        holder.relieveView.setImageResource(BestFriendResources.getRelieveIcon(bean.friendLevel))

        holder.privateMallView.visibility = if(isOwner) View.GONE else View.VISIBLE
        // Listeners are set again on every bind so they capture this row's bean and position
        // instead of the ones from the holder's previous row.
        bindClickListeners(holder, bean, position)
    }

    private fun bindClickListeners(holder: DetailViewHolder, item: BestFriendBean, position: Int) {
        holder.avatarView.setOnClickListener {
            if (RapidClickChecker.isRapidClick()) return@setOnClickListener
            context.let {
                PageNavigator.openUserInfo(it, item.targetUid)
            }
        }

        // 解除挚友关系
        holder.relieveView.setOnClickListener {
            if (RapidClickChecker.isRapidClick()) return@setOnClickListener
            // Both text arguments are empty strings and the offset is 0 dp converted to pixels,
            // with the dialog centred.
            val confirmDialog = BestFriendConfirmDialog.newInstance("", "", Gravity.CENTER, DensityUtil.dip2px(context, 0f))
            confirmDialog.setConfirmListener(object : BestFriendConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    relieveListener!!.onRelieve(item.cardId, position)
                }
            })
            confirmDialog.show((context as AppCompatActivity).supportFragmentManager, BestFriendDetailAdapter::class.java.simpleName)
        }

        holder.privateMallView.setOnClickListener {
            if (RapidClickChecker.isRapidClick()) return@setOnClickListener
            // The card id is written to MMKV storage before the mall page is opened, so it is
            // saved by the time the web activity starts.
            MmkvUtils.setBestFriendCardId(item.cardId)
            CommonWebViewActivity.start(context, WebUrl.getBestFriendMall())
        }

        // 编辑挚友标签
        holder.editTagView.setOnClickListener {
            if (RapidClickChecker.isRapidClick()) return@setOnClickListener
            // Cards below company level 2 get a toast and no dialog, so tags can be edited only
            // from level 2 upward.
            if(item.companyLevel < 2) {
                ToastUtil.show("亲密等级达到两级才可以编辑哦~")
                return@setOnClickListener
            }
            val tagDialog = TagInputDialog()
            tagDialog.setSendListener(object : TagInputDialog.OnSendListener {
                override fun onSend(title: String) {
                    // Passes the new title upward without changing the list. The host is expected
                    // to call updateTitle with the same position.
                    relieveListener!!.onTitleEdit(item.cardId, position, title)
                }
            })
            tagDialog.show((context as AppCompatActivity).supportFragmentManager, BestFriendDetailAdapter::class.java.simpleName)
        }
    }

    /**
     * Looks up each child view once, when the holder is created, so binds reuse these references
     * instead of searching the layout again.
     */
    inner class DetailViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val rootLayout = itemView.findViewById<RelativeLayout>(R.id.rl_root)
        val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val nickView = itemView.findViewById<TextView>(R.id.tv_nick)
        val dateView = itemView.findViewById<TextView>(R.id.tv_date)
        val promotionTimeView = itemView.findViewById<TextView>(R.id.tv_promotion_item_time)
        val levelView = itemView.findViewById<TextView>(R.id.tv_level)
        val titleView = itemView.findViewById<TextView>(R.id.tv_best_friend_title)
        val editTagView = itemView.findViewById<ImageView>(R.id.iv_best_friend_tag_edit)
        val privateMallView = itemView.findViewById<TextView>(R.id.tv_private_mall)
        val levelProgressBar = itemView.findViewById<ProgressBar>(R.id.pb_level)
        val experienceView = itemView.findViewById<TextView>(R.id.tv_experience)
        val relieveView = itemView.findViewById<ImageView>(R.id.iv_relieve)

    }

}
