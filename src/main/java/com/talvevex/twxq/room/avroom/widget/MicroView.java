package com.talvevex.twxq.room.avroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvevex.twxq.room.avroom.adapter.MicroAdapter;

/**
 * The party room's mic seats: the owner's row over two rows of four seats, drawn by a
 * {@link MicroAdapter} from AvRoomDataManager's mic queue.
 */
public class MicroView extends RecyclerView {

    private static final int SPAN_COUNT = 4;

    private final MicroAdapter microAdapter;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setNestedScrollingEnabled(false);
        // The grid must be set before the adapter: the adapter gives the owner's row the full
        // width only when it finds a GridLayoutManager on attaching.
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        microAdapter = new MicroAdapter(context);
        setAdapter(microAdapter);
    }

    @Override
    public MicroAdapter getAdapter() {
        return microAdapter;
    }

    /** Stops the seats' ripples and animations, e.g. when the room is left or switched. */
    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof MicroAdapter.MicViewHolder) {
                ((MicroAdapter.MicViewHolder) holder).reset();
            }
        }
    }
}
