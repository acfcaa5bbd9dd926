/*
 * Draws group headers for a vertical RecyclerView using a GroupListener. getItemOffsets leaves a
 * band of groupHeight above each group's first item. onDrawOver paints the background and the
 * measured header view into that band. In sticky mode the first visible item's header stays pinned
 * at the top and slides up as its group ends. Instances come only from the Builder.
 */
package com.talvevex.twxq.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Group headers for a vertical list: above the first item of each group it draws the group's
 * header view (from the GroupListener) on the group background. Sticky, the current group's header
 * stays at the top of the list and is pushed up by the next one.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    private final GroupListener groupListener;
    private final int groupHeight;
    private final boolean sticky;
    private final Paint backgroundPaint = new Paint();

    private SectionDecoration(GroupListener groupListener, int groupHeight, boolean sticky, int groupBackground) {
        this.groupListener = groupListener;
        this.groupHeight = groupHeight;
        this.sticky = sticky;
        backgroundPaint.setColor(groupBackground);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the first item of a named group gets the band; an item with a null group, or one
        // that continues its group, gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    /**
     * Drawing over the children lets the pinned header cover the items that scroll beneath it.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String groupName = groupListener.getGroupName(position);
            if (groupName == null) {
                continue;
            }
            int top;
            // The topmost child draws its group's header even when it is not the group's first
            // item, which keeps the header pinned.
            if (sticky && i == 0) {
                // The first visible item's group holds the top; when its last item scrolls past,
                // the header moves up with it.
                top = Math.max(parent.getPaddingTop(), child.getTop() - groupHeight);
                // For example, with groupHeight 40 and no padding, a first child at top 30 puts
                // the header at max(0, -10) = 0. If that child is the last of its group and its
                // bottom is at 25, the header moves to min(0, 25 - 40) = -15, so it is pushed up.
                if (isLastInGroup(position, state.getItemCount())) {
                    top = Math.min(top, child.getBottom() - groupHeight);
                }
            } else if (isFirstInGroup(position)) {
                // Every other child draws a header only where a group starts, into the band that
                // getItemOffsets reserved.
                top = child.getTop() - groupHeight;
            } else {
                continue;
            }
            drawHeader(c, parent, position, left, top, right);
        }
    }

    /**
     * The header is measured to exactly the band, laid out at the origin, and drawn through a
     * translated and clipped canvas, so it cannot spill out of its band.
     */
    private void drawHeader(Canvas c, RecyclerView parent, int position, int left, int top, int right) {
        int bottom = top + groupHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        View header = groupListener.getGroupView(position);
        if (header == null) {
            return;
        }
        // A header with no layout params is given params the size of the band.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(right - left, groupHeight));
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        // Restoring to the saved count undoes the clip and the translation before the next header
        // is drawn.
        int save = c.save();
        c.clipRect(left, top, right, bottom);
        c.translate(left, top);
        header.draw(c);
        c.restoreToCount(save);
    }

    /**
     * A null group never starts a group, and position 0 with a name always does.
     */
    private boolean isFirstInGroup(int position) {
        String name = groupListener.getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, groupListener.getGroupName(position - 1));
    }

    /**
     * The last item of the list always counts as last in its group. Two null names compare equal,
     * so a run of null items counts as one group here.
     */
    private boolean isLastInGroup(int position, int itemCount) {
        return position + 1 >= itemCount
                || !TextUtils.equals(groupListener.getGroupName(position), groupListener.getGroupName(position + 1));
    }

    /**
     * Unset values default to height 0, not sticky, and background 0.
     */
    public static class Builder {
        private final GroupListener groupListener;
        private int groupHeight;
        private boolean sticky;
        private int groupBackground;

        private Builder(GroupListener groupListener) {
            this.groupListener = groupListener;
        }

        /**
         * The only way to create a Builder, since both its constructor and SectionDecoration's are
         * private.
         */
        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        /**
         * In pixels.
         */
        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        /**
         * A colour (ARGB), drawn behind each header.
         */
        public Builder setGroupBackground(int groupBackground) {
            this.groupBackground = groupBackground;
            return this;
        }

        public SectionDecoration build() {
            return new SectionDecoration(groupListener, groupHeight, sticky, groupBackground);
        }
    }
}
