/*
 * Lays out the adapter's views on a sphere held by SphereTagCloud and keeps it turning. A
 * main-thread task rotates the sphere about every 16 ms while the view is attached, then requests
 * a layout. onLayout places each view at its projected position with its scale and alpha, and the
 * drawing order taken from that layout puts nearer tags over farther ones. Dragging turns the
 * sphere by hand and sets the direction of the automatic turning that follows.
 */
package com.talvevex.twxq.ui.widget.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3D cloud of the adapter's views on a turning sphere: nearer tags are drawn larger, more
 * opaque and on top. It turns slowly by itself; a drag turns it by hand and a tap reaches the tag
 * under the finger.
 */
public class TagCloudView extends ViewGroup {

    /**
     * The delay between rotation steps, about 60 steps a second.
     */
    private static final long FRAME_MILLIS = 16;
    /**
     * The length of the (angleX, angleY) turn vector while the cloud turns by itself.
     */
    private static final float AUTO_SPEED = 0.4f;
    /**
     * The sphere's radius as a fraction of half the smaller inner side of the view.
     */
    private static final float RADIUS_PERCENT = 0.85f;

    private TagCloudAdapter adapter;
    private SphereTagCloud tagCloud;
    /**
     * The items in the order of the last layout; getChildDrawingOrder reads this list.
     */
    private final List<TagItem> drawOrder = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * How far a finger must move before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * The turn applied at each step. A drag overwrites it, and release scales it back to length
     * AUTO_SPEED.
     */
    private float angleX = AUTO_SPEED;
    private float angleY = AUTO_SPEED;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * True during a drag, when the rotation task leaves the sphere to the finger.
     */
    private boolean dragging;
    /**
     * True only between attach and detach; once it is false the task stops posting itself.
     */
    private boolean running;

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // The task keeps running during drags and while no adapter is set, doing nothing then.
            // Turning therefore resumes without a new post.
            if (tagCloud != null && !dragging) {
                tagCloud.setAngleX(angleX);
                tagCloud.setAngleY(angleY);
                tagCloud.rotate();
                requestLayout();
            }
            if (running) {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Replaces every child with the adapter's views, gives each one popularity 1, and builds a new
     * sphere. Before the view has a size the radius is 1; onSizeChanged later sets the real one.
     */
    public void setAdapter(TagCloudAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<TagItem> items = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(getContext(), i, this);
                // Every tag is equally popular; the cloud colours none of them apart.
                items.add(new TagItem(view, 1));
                addView(view);
            }
        }
        tagCloud = new SphereTagCloud(items, radius());
        tagCloud.layout(true);
        requestLayout();
    }

    /**
     * For a 400 by 600 inner area the radius is (int) (400 / 2 * 0.85) = 170. A zero size gives 1,
     * so the drag code's division by radius() never divides by zero.
     */
    private int radius() {
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        return Math.max(1, (int) (size / 2f * RADIUS_PERCENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change lays the sphere out again at the new radius.
        if (tagCloud != null) {
            tagCloud.setRadius(radius());
            tagCloud.layout(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at the size they ask for, since the sphere decides where they go.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (tagCloud == null) {
            return;
        }
        // The centre is taken relative to this view because children are laid out in its own
        // coordinates.
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        drawOrder.clear();
        // The cloud keeps its items sorted from the farthest (smallest) to the nearest.
        drawOrder.addAll(tagCloud.getItems());
        for (TagItem item : drawOrder) {
            View view = item.getView();
            if (view.getVisibility() == GONE) {
                continue;
            }
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int left = centerX + item.getFlatX() - width / 2;
            int top = centerY + item.getFlatY() - height / 2;
            view.layout(left, top, left + width, top + height);
            view.setScaleX(item.getScale());
            view.setScaleY(item.getScale());
            // A floor of 0.1 keeps even the farthest tags faintly visible.
            view.setAlpha(Math.max(0.1f, item.getAlpha()));
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Drawing position i maps to the child held at drawOrder[i], so children are drawn in
        // sphere order. When the counts differ, as between setAdapter and the next layout, the
        // plain child order is used.
        if (drawOrder.size() == childCount) {
            int index = indexOfChild(drawOrder.get(drawingPosition).getView());
            if (index >= 0) {
                return index;
            }
        }
        return drawingPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only watches the gesture here, so a tap reaches the tag under the finger. Once the
        // finger moves past touchSlop on either axis, the cloud takes the gesture and stops its
        // parent from intercepting.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for gestures this view intercepted or that no child took. Returning true on down
        // keeps the later events coming here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // The deltas are measured from the previous event, so each move turns the sphere
                // by that step only.
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (tagCloud != null) {
                    // Dragging right turns the front of the sphere to the right, dragging down
                    // turns it down; the last drag sets the direction it keeps turning in.
                    angleX = -dy / radius() * 90f;
                    // For example, a 17-pixel move to the right at radius 170 gives a turn of 17 /
                    // 170 * 90 = 9 about the Y axis.
                    angleY = dx / radius() * 90f;
                    tagCloud.setAngleX(angleX);
                    tagCloud.setAngleY(angleY);
                    tagCloud.rotate();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release keeps the drag's direction but rescales its length to AUTO_SPEED; after
                // the drag above, (0, 9) becomes (0, 0.4). With no turn left, both angles are
                // reset to AUTO_SPEED.
                float speed = (float) Math.hypot(angleX, angleY);
                if (speed > 0) {
                    angleX = angleX / speed * AUTO_SPEED;
                    angleY = angleY / speed * AUTO_SPEED;
                } else {
                    angleX = AUTO_SPEED;
                    angleY = AUTO_SPEED;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any pending task is removed before posting, so a repeated attach never starts a second
        // loop.
        running = true;
        handler.removeCallbacks(rotateTask);
        handler.post(rotateTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag and the queue stops the loop, so no rotation runs for a detached view.
        running = false;
        handler.removeCallbacks(rotateTask);
        super.onDetachedFromWindow();
    }
}
