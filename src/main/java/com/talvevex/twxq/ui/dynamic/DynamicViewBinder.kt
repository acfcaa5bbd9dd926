/*
 * Fills a feed item's views from plain values: the user header, the like and comment counts, the
 * post text with an optional clickable topic tag, and a grid of pictures. Every method is a
 * stateless companion function that writes only to the views passed in, so callers can run them in
 * any order for each item. bindTopic adds a private span that opens the topic screen. bindPictures
 * sets up a three-column grid, an adapter showing at most nine pictures, a rule for how wide each
 * cell is, and a click listener that opens the photo viewer on the full list.
 */
package com.talvevex.twxq.ui.dynamic

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.dynamic.activity.TopicDetailActivity
import com.talvevex.twxq.ui.dynamic.adapter.DynamicPictureAdapter
import com.talvevex.twxq.ui.me.user.activity.ShowPhotoActivity
import com.talvevex.twxq.ui.widget.LevelViewSmall
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_framework.util.util.DateFormatUtils

class DynamicViewBinder {

    companion object Helper {

        fun bindUserInfo(context: Context,
                         iv_avatar: ImageView, tv_nick: TextView,
                         iv_sex: ImageView,
                         level_view: LevelViewSmall,
                         tv_date: TextView,
                         avatar: String,
                         nick: String,
                         sex: Int, charmLevel: Int, experLevel: Int,
                         time: Long) {
            ImageLoader2.loadAvatar(context, avatar, iv_avatar)
            tv_nick.text = nick
            // Only a sex value of 1 picks the man icon; 0, negative or any other value shows the
            // woman icon.
            iv_sex.setImageResource(if (sex == 1) R.drawable.icon_man else R.drawable.icon_woman)
            level_view.setCharmLevel(charmLevel)
            level_view.setExperLevel(experLevel)
            tv_date.text = DateFormatUtils.formatTime(time)
        }

        fun bindLikeAndComment(context: Context, tv_msg: TextView, tv_like: TextView,
                               liked: Boolean, likeCount: Int, commentCount: Int) {
            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_dynamic_like)
            if (liked) drawable = ContextCompat.getDrawable(context, R.drawable.ic_dynamic_like_select)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // here from the minimum width and intrinsic height.
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.intrinsicHeight)
            tv_like.setCompoundDrawables(drawable, null, null, null)
            // Concatenating with a string turns the count into text; passing an Int to setText
            // would instead be read as a string resource id.
            tv_like.text = "" + likeCount
            tv_msg.text = "" + commentCount
        }

        fun bindTopic(context: Context, tv_desc: TextView, content: String, topic: String?,
                      topicId: Int? = null) {
            if (!TextUtils.isEmpty(content)) {
                val builder = SpannableStringBuilder(content)
                if (!TextUtils.isEmpty(topic)) {
                    // For example, content "hi" (length 2) becomes "hi #tag " (length 8), and the
                    // span covers indices 2 to 6. That takes in the leading space and " #tag" but
                    // not the trailing space.
                    val startPosition = builder.toString().length
                    builder.append(" #").append(topic).append(" ")
                    val endPosition = builder.toString().length - 1
                    builder.setSpan(TopicClickableSpan(context, topicId), startPosition, endPosition,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // A ClickableSpan gets no clicks without LinkMovementMethod. It is only set
                    // when a topic exists, and it is never reset when no topic is given.
                    tv_desc.movementMethod = LinkMovementMethod.getInstance()
                }
                tv_desc.text = builder
                tv_desc.visibility = View.VISIBLE
            } else {
                // Empty content hides the text view even when a topic is given.
                tv_desc.visibility = View.GONE
            }
        }

        fun bindPictures(context: Context, recyclerView: RecyclerView, list: List<DynamicPictureInfo>?) {
            if (list == null || list.size == 0) {
                recyclerView.visibility = View.GONE
                return
            }

            val photoList = ArrayList<UserPhoto>()
            for (i in list.indices) {
                val userPhoto = UserPhoto()
                userPhoto.photoUrl = list[i].url
                // pid is the picture's index in the full list, which matches the position the
                // click listener passes on.
                userPhoto.pid = i.toLong()
                photoList.add(userPhoto)
            }

            recyclerView.visibility = View.VISIBLE
            val manager = GridLayoutManager(context, 3)
            recyclerView.layoutManager = manager
            // Nested scrolling is turned off so the grid does not scroll inside the enclosing
            // list.
            recyclerView.isNestedScrollingEnabled = false
            val adapter = DynamicPictureAdapter()
            // The grid shows no more than nine cells.
            if (list.size > 9) {
                adapter.setNewData(list.subList(0, 9))
            } else {
                adapter.setNewData(list)
            }
            adapter.onItemChildClickListener = PhotoClickListener(context, photoList)
            recyclerView.adapter = adapter
            // The lookup sizes cells from the size of the full list, not the list handed to the
            // adapter.
            manager.spanSizeLookup = PhotoSpanSizeLookup(list)
        }

        /**
         * Uses the same time formatting as bindUserInfo when only the date needs refreshing.
         */
        fun bindDate(tv_date: TextView, time: Long) {
            tv_date.text = DateFormatUtils.formatTime(time)
        }

        private class TopicClickableSpan(private val context: Context, private val topicId: Int?) : ClickableSpan() {

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                // The topic tag is drawn in the theme color with no underline, unlike the default
                // link style.
                ds.color = ContextCompat.getColor(context, R.color.color_A491FE)
            }

            override fun onClick(widget: View) {
                // Clicking does nothing when topicId is null; topicId defaults to null.
                val id = topicId ?: return
                TopicDetailActivity.start(id, context)
            }
        }

        // A single picture fills the row; with 2 or 4 pictures the second (and for 4 also the fourth) spans two columns
        private class PhotoSpanSizeLookup(private val list: List<*>) : GridLayoutManager.SpanSizeLookup() {

            /**
             * Example: with 4 pictures, positions 0 to 3 get spans 1, 2, 1, 2, which fills two
             * rows of three columns as a 2×2 grid. With 2 pictures the spans are 1 and 2, which
             * makes one row. With 3, 5 or more pictures every span is 1.
             */
            override fun getSpanSize(position: Int): Int {
                var spanSize = 1
                if (list.size == 1) {
                    spanSize = 3
                } else if (list.size == 4 || list.size == 2) {
                    if (position == 1 || (list.size == 4 && position == 3)) spanSize = 2
                }
                return spanSize
            }
        }

        private class PhotoClickListener(private val context: Context, private val list: ArrayList<UserPhoto>) : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The clicked position is used as an index into the full photo list, so the viewer
                // opens on that picture.
                ShowPhotoActivity.start(context, position, list)
            }
        }
    }

}
