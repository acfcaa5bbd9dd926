/*
 * Lays out a grid of best-friend slots for user ownerUid: real friends first, then placeholders
 * for open slots and for slots that still need an expansion card. setFriends builds the list from
 * the server entries plus slotCount, and onBindViewHolder picks each row's look and tap behaviour
 * from its state. Taps are routed by whether ownerUid is the logged-in user. The owner gets
 * confirm or detail dialogs whose results go to the OnFriendActionListener, and anyone else is
 * sent to the friend's profile. The context must be an AppCompatActivity, since both dialogs are
 * shown on its supportFragmentManager.
 */
package com.talvevex.twxq.ui.me.user.adapter

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.azhon.appupdate.utils.DensityUtil
import com.bumptech.glide.Glide
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.me.user.bestfriend.BestFriendConfirmDialog
import com.talvevex.twxq.ui.me.user.bestfriend.BestFriendDetailDialog
import com.talvevex.twxq.utils.PageNavigator
import com.talvevex.twxq.utils.BestFriendResources
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.coremanager.CoreManager

class BestFriendAdapter(val context: Context, val ownerUid: Long) : RecyclerView.Adapter<BestFriendAdapter.FriendViewHolder>() {

    /**
     * Number of unlocked slots; padded positions at or beyond it become expansion-card
     * placeholders.
     */
    private var slotCount = 3
    private var friends: MutableList<BestFriendBean> = ArrayList()
    var itemClickListener: OnFriendActionListener? = null
        private set

    /**
     * Replaces the list with a copy of bestFriends and pads it up to calcSlotCount() rows.
     * Example: slotCount 4 with one friend gives 6 rows, with placeholders at positions 1 to 3
     * built with 2 and at positions 4 to 5 built with 3. When there are more friends than the
     * padded size, no placeholders are added.
     */
    fun setFriends(slotCount: Int, bestFriends: List<BestFriendBean>?) {
        friends.clear()
        this.slotCount = slotCount
        val spaceCount = calcSlotCount()
        var realCount = 0
        if (!CollectionUtils.isEmpty(bestFriends)) {
            realCount = bestFriends!!.size
            friends = bestFriends.toMutableList()
        }

        for (n in 0 until spaceCount - realCount) {
            friends.add(BestFriendBean(if (n + realCount >= this.slotCount) 3 else 2))
        }
        this.notifyDataSetChanged()
    }

    /**
     * Rounds the slot count up to the next multiple of three, adding a full row when it already is
     * one: 3 gives 6, 4 and 5 give 6, 0 gives 3, and values above 99 give 99. For counts up to 99
     * this leaves at least one placeholder past slotCount.
     */
    private fun calcSlotCount(): Int {
        return if (slotCount > 99) {
            99
        } else if (slotCount % 3 == 0) {
            slotCount + 3
        } else {
            (slotCount / 3 + 1) * 3
        }
        // 最大99
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FriendViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_best_friend, viewGroup, false)
        return FriendViewHolder(root)
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    /**
     * Holds the row's views, looked up once, so binding only sets their content.
     */
    inner class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: LinearLayout
        val titleText: TextView
        val titleIcon: ImageView
        val emptyIcon: ImageView
        val contentLayout: RelativeLayout
        val avatarView: ImageView
        val nickText: TextView
        val dateText: TextView
        val dayText: TextView
        val timeText: TextView

        init {
            rootLayout = itemView.findViewById(R.id.ll_best_friend_root)
            titleText = itemView.findViewById(R.id.tv_best_friend_title)
            titleIcon = itemView.findViewById(R.id.iv_best_friend_title)
            emptyIcon = itemView.findViewById(R.id.iv_best_friend_empty)

            contentLayout = itemView.findViewById(R.id.rl_best_friend_content)
            avatarView = itemView.findViewById(R.id.iv_avatar)
            nickText = itemView.findViewById(R.id.tv_nick)
            dateText = itemView.findViewById(R.id.tv_date)
            dayText = itemView.findViewById(R.id.tv_day)
            timeText = itemView.findViewById(R.id.tv_promotion_item_time)
        }
    }

    override fun onBindViewHolder(viewHolder: FriendViewHolder, i: Int) {
        // Entries with state above 1 are placeholders, with grey backgrounds, no content block,
        // and an empty icon that is ic_not_friend for state 2 and ic_need_expand otherwise; real
        // friends take their backgrounds from friendLevel.
        val friend = friends[i]

        viewHolder.rootLayout.setBackgroundResource(if (friend.state > 1) R.drawable.shape_f5f5f5_5dp else BestFriendResources.getItemBackground(friend.friendLevel))
        viewHolder.titleText.setBackgroundResource(if (friend.state > 1) R.drawable.shape_e5e5e5_5dp else BestFriendResources.getTitleBackground(friend.friendLevel))
        viewHolder.titleIcon.visibility = if (friend.state > 1) View.GONE else View.VISIBLE
        viewHolder.emptyIcon.visibility = if (friend.state > 1) View.VISIBLE else View.GONE
        viewHolder.emptyIcon.setBackgroundResource(if (friend.state == 2) R.drawable.ic_not_friend else R.drawable.ic_need_expand)
        viewHolder.contentLayout.visibility = if (friend.state > 1) View.GONE else View.VISIBLE

        // A blank avatar loads nothing, which clears any image left in a recycled view.
        if (!TextUtils.isEmpty(friend.avatar)) {
            Glide.with(context).load(friend.avatar).into(viewHolder.avatarView)
        } else {
            Glide.with(context).load(null as String?).into(viewHolder.avatarView)
        }

        viewHolder.titleText.text = if (friend.state == 3) "需要拓展卡" else if (friend.state == 2) "暂无挚友" else friend.friendTitle
        viewHolder.nickText.text = friend.name
        viewHolder.dateText.text = DateUtils.formatTime(friend.createTime, DateUtils.dateFormat) + " 至今"
        viewHolder.dayText.text = DateUtils.getDaysSince(friend.createTime).toString() + "天"
        viewHolder.timeText.text = DateUtils.formatDuration(friend.companyTime)

        viewHolder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (friend.state == 2) return
                // A locked slot reacts only for the profile owner, who is offered a shop prompt;
                // confirming passes the slot's cardId and the position it was bound at to
                // onCardUnlock.
                if (friend.state == 3) {
                    if (ownerUid != CoreManager.getCore(IAuthCore::class.java).currentUid) {
                        return
                    }

                    val confirmDialog = BestFriendConfirmDialog.newInstance(
                            "想要开启新的挚友位需要购买拓展卡，是否前往商城购买？", "前往商城", 17, DensityUtil.dip2px(context, 0f))
                    confirmDialog.setConfirmListener(object : BestFriendConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            // The listener must already be set through setOnItemClickListener when
                            // this fires, as it is dereferenced with !!.
                            itemClickListener!!.onCardUnlock(friend.cardId, i)
                        }
                    })
                    confirmDialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
                    return
                }
                // Visitors who tap a real friend open that friend's profile; the owner gets the
                // detail dialog, whose remove and title actions are forwarded to the listener.
                if (ownerUid != CoreManager.getCore(IAuthCore::class.java).currentUid) {
                    PageNavigator.openUserInfo(context, friend.targetUid)
                    return
                }
                val detail = BestFriendDetailDialog.newInstance(i, friend)
                detail.setRelieveListener(object : BestFriendDetailDialog.OnRelieveClickListener {
                    override fun onRelieve(id: Long, position: Int) {
                        itemClickListener!!.onFriendRemoved(id, position)
                    }

                    override fun onRelieveWithTitle(id: Long, position: Int, title: String) {
                        itemClickListener!!.onTitleChanged(id, position, title)
                    }
                })
                detail.show((context as AppCompatActivity).supportFragmentManager, "BestFriendAdapter")
            }
        })
    }

    /**
     * Changes one entry's title in place and redraws only that row; position must lie within
     * friends, and nothing happens when the list is empty.
     */
    fun updateTitle(friendTitle: String, position: Int) {
        if (CollectionUtils.isEmpty(friends)) {
            return
        }
        friends[position].friendTitle = friendTitle
        this.notifyItemChanged(position)
    }

    fun setOnItemClickListener(clickListener: OnFriendActionListener) {
        this.itemClickListener = clickListener
    }

    /**
     * Callbacks for actions confirmed in the dialogs; position is the adapter position the row had
     * when it was bound.
     */
    interface OnFriendActionListener {

        fun onCardUnlock(cardId: Long, position: Int)

        fun onFriendRemoved(uid: Long, position: Int)

        fun onTitleChanged(uid: Long, position: Int, newTitle: String)

    }
}
