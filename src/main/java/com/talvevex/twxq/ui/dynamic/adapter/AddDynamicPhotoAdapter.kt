/*
 * Displays the list of photo URLs chosen for a new post, where an entry equal to "0" stands for
 * the add button rather than a picture. setPhotos fills the list, and onCreateViewHolder inflates
 * item_add_dynamic through createHolder. onBindViewHolder passes each position to bindPhoto, which
 * sets the image and delete badge and then wires both taps through bindClicks. Taps go to the
 * single listener stored by setOnViewClickListener, and the click handlers dereference it with !!,
 * so it has to be set before any cell is tapped.
 */
package com.talvevex.twxq.ui.dynamic.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talvevex.twxq.R
import com.pelridor.erban.libcommon.util.CollectionUtils

class AddDynamicPhotoAdapter(content: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only as the Glide request context when loading photo URLs.
     */
    private val context: Context = content

    /**
     * 列表数据
     */
    private var photos: MutableList<String> = mutableListOf()

    /**
     * 事件监听器
     */
    var listener: OnPhotoClickListener? = null
        /**
         * Outside code can read the listener but can replace it only through
         * setOnViewClickListener.
         */
        private set

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        bindPhoto(holder as PhotoViewHolder?, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Null or empty input leaves the list empty; otherwise the list is replaced by a toMutableList
     * copy, so later edits to the caller's list do not reach the adapter. Nothing here notifies
     * the RecyclerView, so the caller has to refresh it.
     */
    fun setPhotos(photoList: List<String>?) {
        this.photos.clear()
        if (!CollectionUtils.isEmpty(photoList)) {
            this.photos = photoList!!.toMutableList()
        }
    }

    /**
     * A null parent throws here; inflating with attachToRoot false leaves attaching the row to
     * RecyclerView.
     */
    fun createHolder(parent: ViewGroup?, viewType: Int): PhotoViewHolder {
        val itemView: View = LayoutInflater.from(parent!!.context).inflate(R.layout.item_add_dynamic, parent, false)
        return PhotoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    /**
     * For photos ["a.jpg", "0"], position 0 loads a.jpg with the delete badge shown, and position
     * 1 shows the default add drawable with the badge hidden.
     */
    fun bindPhoto(holder: PhotoViewHolder?, position: Int) {
        val pictureUrl: String = photos[position]
        // "0" 表示添加按钮
        if ("0" == pictureUrl) {
            holder!!.deleteView.visibility = View.GONE
            holder.photoView.setImageResource(R.drawable.bg_add_dynamic_item_default)
        } else {
            holder!!.deleteView.visibility = View.VISIBLE
            Glide.with(context).load(pictureUrl).into(holder.photoView)
        }
        bindClicks(holder, "0" == pictureUrl, position)
    }

    /**
     * Both handlers are replaced on every bind, so a recycled holder reports the position it was
     * last bound to, not an earlier one.
     */
    private fun bindClicks(holder: PhotoViewHolder, isAdd: Boolean, position: Int) {
        holder.photoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.onPhotoClick(position, isAdd)
            }
        })
        holder.deleteView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.onDeleteClick(position)
            }
        })
    }

    fun setOnViewClickListener(onViewClickListener: OnPhotoClickListener) {
        listener = onViewClickListener
    }

    /**
     * 图片条目视图
     */
    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: ImageView = itemView.findViewById(R.id.iv_photo)
        val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    /**
     * isAdd is true only when the tapped cell's entry is "0"; onDeleteClick is never raised for
     * that cell because its delete badge is hidden.
     */
    interface OnPhotoClickListener {

        /**
         * 点击图片事件
         *
         * @param position 位置
         * @param isAdd    是否为添加按钮
         */
        fun onPhotoClick(position: Int, isAdd: Boolean)

        /**
         * 删除按钮点击事件
         *
         * @param position 位置
         */
        fun onDeleteClick(position: Int)
    }
}
