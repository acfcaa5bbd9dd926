package com.talvevex.twxq.room.cp.chair;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The CP room's chairs: the owner's chair over two rows of four, each a {@link ChairItemView}
 * bound to AvRoomDataManager's queue. Items count like MicroAdapter's: item 0 is the owner (mic
 * position -1), items 1 to 8 are mic positions 0 to 7.
 */
public class RoomCpChairView extends LinearLayout {

    private static final int MIC_COUNT = 8;
    private static final int PER_ROW = 4;

    private final ChairItemView[] items = new ChairItemView[MIC_COUNT + 1];

    public RoomCpChairView(Context context) {
        this(context, null);
    }

    public RoomCpChairView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCpChairView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        items[0] = new ChairItemView(context);
        LayoutParams ownerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ownerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(items[0], ownerParams);
        LinearLayout row = null;
        for (int i = 1; i <= MIC_COUNT; i++) {
            if ((i - 1) % PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            items[i] = new ChairItemView(context);
            row.addView(items[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refreshMicro();
    }

    public void setOnMicroItemClickListener(ChairItemView.OnMicroItemClickListener listener) {
        for (ChairItemView item : items) {
            item.setOnMicroItemClickListener(listener);
        }
    }

    /** Draws every chair again from the queue. */
    public void refreshMicro() {
        for (int i = 0; i < items.length; i++) {
            items[i].bind(i - 1);
        }
    }

    /** Draws item index again (0 the owner, n mic position n - 1). */
    public void refreshMicroItem(int index) {
        if (index >= 0 && index < items.length) {
            items[index].bind(index - 1);
        }
    }

    /** Empties the chairs, e.g. when the room is switched or the page goes. */
    public void release() {
        for (ChairItemView item : items) {
            item.clear();
        }
    }
}
