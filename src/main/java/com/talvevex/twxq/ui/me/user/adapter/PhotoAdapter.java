/*
 * Shows a user's photos as square image cells built in code, with one extra add cell after the
 * photos when mode is 0 and the adapter is editable. The adapter keeps its own photo list, which
 * setNewData refills, and setEditable redraws everything because it can change the item count.
 * Cell clicks go to the OnPhotoActionListener, which is read at click time, so a listener set
 * after binding still receives them.
 */
package com.talvevex.twxq.ui.me.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: a user's photos as square cells of itemSize pixels. On the profile page (mode 0) the owner
 * (editable) also gets a cell after the photos that adds photos.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types; the add cell, when present, is the one position right after the last photo.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private final int mode;
    private final int itemSize;
    /**
     * Filled only by setNewData with the entries of the given list, so later changes to the
     * caller's list show only after another setNewData call.
     */
    private final List<UserPhoto> photos = new ArrayList<>();
    /**
     * May stay null; each click checks it before calling.
     */
    private OnPhotoActionListener listener;
    private boolean editable;

    public PhotoAdapter(int mode, int itemSize) {
        this.mode = mode;
        this.itemSize = itemSize;
    }

    public OnPhotoActionListener getListener() {
        return listener;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * A full redraw is needed because the item count changes by one when the add cell appears or
     * goes away.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the adapter empty, with only the add cell if hasAddCell allows it.
     */
    public void setNewData(List<UserPhoto> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Both conditions must hold; in any mode other than 0 the add cell never shows, even when
     * editable.
     */
    private boolean hasAddCell() {
        return mode == 0 && editable;
    }

    @Override
    public int getItemCount() {
        // Example: 3 photos, mode 0 and editable give 4 items, and position 3 is the add cell.
        return photos.size() + (hasAddCell() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the photos is the add cell; getItemCount allows at most one such
        // position.
        return position < photos.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each cell is a fixed square of itemSize by itemSize pixels.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        // The add cell shows the stock plus icon unscaled in the centre; photo cells crop to fill
        // the square.
        if (viewType == TYPE_ADD) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The add cell gets only its click handler and no image.
        if (getItemViewType(position) == TYPE_ADD) {
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddPhoto();
                }
            });
            return;
        }
        UserPhoto photo = photos.get(position);
        ImageLoader2.loadImage(imageView.getContext(), photo.getPhotoUrl(), imageView);
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it follows later moves; it can be
                // RecyclerView.NO_POSITION while a change is waiting for layout. The photo is the
                // one captured at bind time.
                listener.onPhotoClick(holder.getAdapterPosition(), photo);
            }
        });
    }

    public interface OnPhotoActionListener {
        void onPhotoClick(int position, UserPhoto photo);

        void onAddPhoto();
    }
}
