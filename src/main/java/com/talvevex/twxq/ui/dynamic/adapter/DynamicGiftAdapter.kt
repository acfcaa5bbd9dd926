/*
 * Shows the users who sent gifts to a post as round avatars with nicknames, marking the first
 * three positions with rank backgrounds. setGifts fills the list, createHolder inflates
 * item_dynamic_gift, and bindGift loads the avatar with Glide, picks the rank background and sets
 * the click handler. Tapping a row reports that user's uid to the listener stored by
 * setOnTopicItemClickListener. The list is used in its given order, so rank depends only on
 * position.
 */
package com.talvevex.twxq.ui.dynamic.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.common.widget.CircleImageView
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.find.dynamic.MomentGiftBean

/**
 * 动态礼物列表适配器
 */
class DynamicGiftAdapter (content: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 列表数据
     */
    private var gifts: MutableList<MomentGiftBean.UserBean> = mutableListOf()

    /**
     * 事件监听器
     */
    var listener: OnGiftClickListener? = null
        private set
    /**
     * Used as the Glide request context for every avatar load.
     */
    private val context: Context = content

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        bindGift(holder as GiftViewHolder?, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Null or empty input leaves the list empty; otherwise it is replaced with a toMutableList
     * copy. The RecyclerView is not notified here.
     */
    fun setGifts(giftList: List<MomentGiftBean.UserBean>?) {
        this.gifts.clear()
        if (!CollectionUtils.isEmpty(giftList)) {
            this.gifts = giftList!!.toMutableList()
        }
    }

    fun createHolder(parent: ViewGroup?, viewType: Int): GiftViewHolder {
        val itemView: View = LayoutInflater.from(parent!!.context).inflate(R.layout.item_dynamic_gift, parent, false)
        return GiftViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    /**
     * The background is cleared first because holders are recycled: a holder that showed the
     * first-place medal would otherwise keep it when reused for position 5.
     */
    fun bindGift(holder: GiftViewHolder?, position: Int) {
        val giftBean = gifts[position]
        holder!!.giftLayout.setBackgroundResource(0)
        // An empty avatar loads a null model, which cancels any earlier load and clears photoView.
        if (!TextUtils.isEmpty(giftBean.avatar)) {
            Glide.with(context).load(giftBean.avatar).into(holder.photoView)
        } else {
            Glide.with(context).load(null as String?).into(holder.photoView)
        }
        // Positions 0, 1 and 2 get the first, second and third drawables; every later position
        // keeps the cleared background.
        if(position==0){
            holder.giftLayout.setBackgroundResource(R.drawable.ic_dynamic_gift_first)
        }else if(position==1){
            holder.giftLayout.setBackgroundResource(R.drawable.ic_dynamic_gift_second)
        }else if(position==2){
            holder.giftLayout.setBackgroundResource(R.drawable.ic_dynamic_gift_third)
        }
        holder.nameView.text = giftBean.nick
        // The handler is replaced on each bind, so a recycled row reports the uid of the gift it
        // now shows.
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.onGiftClick(giftBean.uid)
            }
        })
    }

    /**
     * Only way to set listener, which the row click dereferences with !!.
     */
    fun setOnTopicItemClickListener(onTopicItemClickListener: OnGiftClickListener) {
        listener = onTopicItemClickListener
    }

    /**
     * 礼物条目视图
     */
    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: LinearLayout = itemView.findViewById(R.id.ll_dynamic_gift_root)
        val giftLayout: RelativeLayout = itemView.findViewById(R.id.rl_gift)
        val photoView: CircleImageView = itemView.findViewById(R.id.iv_gift_photo)
        val nameView: TextView = itemView.findViewById(R.id.tv_gift_name)
    }

    /**
     * 礼物条目点击监听器
     */
    interface OnGiftClickListener {

        /**
         * 点击条目
         * @param uid 用户 id
         */
        fun onGiftClick(uid: Long)
    }
}
