// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: a pull-to-refresh / load-more container that calls its listeners and finishes as asked; it draws the tree's copy RotatingDotsDrawable as its header/footer.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.drawable.RotatingDotsDrawable;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.AppBarHelper;
import com.scwang.smartrefresh.layout.util.ScrollInterpolator;

/**
 * Holds one content view (its scrollable child, else its first child).
 * <ul>
 * <li>Refresh: pulling the content down while it is at its top, past the header height, or {@link #autoRefresh()},
 * starts a refresh: the content stays moved down by the header height with a spinner above it, and the refresh
 * listener is called. A finishRefresh call moves it back.</li>
 * <li>Load-more: pulling the content up while it is at its end, or a RecyclerView content scrolled to its end, starts
 * a load-more the same way below it (when load-more is on and there is more data). A finishLoadMore call ends it.</li>
 * </ul>
 * When the content is a CoordinatorLayout, its AppBarLayout decides (through AppBarHelper) whether a pull may refresh
 * (bar expanded) or load more (bar collapsed).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** Finger travel counts half. */
    private static final float DRAG_RATE = 0.5f;
    private static final int REBOUND_DURATION = 250;

    private final int touchSlop;
    private final int headerHeight = ScrollInterpolator.dpToPx(60);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RotatingDotsDrawable progress = new RotatingDotsDrawable();
    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableNestedScroll = true;
    private boolean noMoreData = false;
    private boolean coordinatorAllowsRefresh = true;
    private boolean coordinatorAllowsLoadMore = true;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = STATE_NONE;
    private float offset;
    private ValueAnimator rebound;
    private float downX;
    private float downY;
    private View content;
    private RecyclerView scrollWatched;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && state == STATE_NONE && canLoadMore()
                    && !ScrollInterpolator.canScrollDirection(recyclerView, 1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress.mPaint.setColor(0xFF999999);
        progress.setCallback(this);
        setWillNotDraw(false);
    }

    // ------------------------------------------------------------------ content

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        content();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rebound != null) {
            rebound.cancel();
        }
        progress.stop();
    }

    /** The content view, found again when its children changed. */
    private View content() {
        if (content != null && content.getParent() == this) {
            return content;
        }
        content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            if (ScrollInterpolator.isNestedScrollableView(child) || child instanceof CoordinatorLayout) {
                content = child;
            }
        }
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
        if (scrollWatched != null) {
            scrollWatched.removeOnScrollListener(endWatcher);
            scrollWatched = null;
        }
        if (content instanceof RecyclerView) {
            scrollWatched = (RecyclerView) content;
            scrollWatched.addOnScrollListener(endWatcher);
        }
        if (content instanceof CoordinatorLayout) {
            AppBarHelper.bindAppBarOffset(content, kernel, new CoordinatorLayoutListener() {
                @Override
                public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
                    coordinatorAllowsRefresh = enableRefresh;
                    coordinatorAllowsLoadMore = enableLoadMore;
                }
            });
        }
        return content;
    }

    private boolean canRefresh() {
        return enableRefresh && coordinatorAllowsRefresh;
    }

    private boolean canLoadMore() {
        return enableLoadMore && coordinatorAllowsLoadMore && !noMoreData;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return beginPull(ev);
            default:
                return false;
        }
    }

    /**
     * Once the finger has moved past the touch slop, mostly vertically: a pull down while the content is at its top
     * (and refresh is on), or a pull up while it is at its end (and load-more may start), begins a pull.
     */
    private boolean beginPull(MotionEvent ev) {
        View view = content();
        if (state != STATE_NONE || view == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canRefresh() && !ScrollInterpolator.canScrollDirection(view, -1)) {
            state = STATE_PULL_DOWN;
        } else if (dy < 0 && canLoadMore() && !ScrollInterpolator.canScrollDirection(view, 1)) {
            state = STATE_PULL_UP;
        } else {
            return false;
        }
        downY = ev.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (state != STATE_PULL_DOWN && state != STATE_PULL_UP) {
            if (action == MotionEvent.ACTION_DOWN) {
                // No child took the gesture: keep it while a pull may still begin.
                downX = ev.getX();
                downY = ev.getY();
                return isEnabled() && state == STATE_NONE && (canRefresh() || canLoadMore());
            }
            if (action == MotionEvent.ACTION_MOVE && beginPull(ev)) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        float dy = (ev.getY() - downY) * DRAG_RATE;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float limit = headerHeight * 2f;
                setOffset(state == STATE_PULL_DOWN ? Math.max(0, Math.min(dy, limit)) : Math.min(0, Math.max(dy, -limit)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = Math.abs(offset) >= headerHeight && action == MotionEvent.ACTION_UP;
                int pulled = state;
                state = STATE_NONE;
                if (far && pulled == STATE_PULL_DOWN) {
                    startRefresh();
                } else if (far && pulled == STATE_PULL_UP) {
                    startLoadMore();
                } else {
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    // ------------------------------------------------------------------ refresh and load-more

    private void startRefresh() {
        state = STATE_REFRESHING;
        progress.start();
        animateOffsetTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        progress.start();
        animateOffsetTo(-headerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        state = STATE_REFRESHING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is dropped, and the refresh ends at once as with finishRefresh(). The
        // library instead hands the flag to the header, which can then show that the refresh
        // failed.
        return finishRefresh(0);
    }

    /**
     * Ends a running refresh after {@code delayed} ms (at once for 0). The list has been reloaded, so the
     * no-more-data mark is cleared.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING) {
                    state = STATE_NONE;
                    noMoreData = false;
                    progress.stop();
                    animateOffsetTo(0);
                }
            }
        };
        if (delayed <= 0) {
            finish.run();
        } else {
            handler.postDelayed(finish, delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, null);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag is dropped, and the load-more ends at once as with finishLoadMore().
        // The library instead hands the flag to the footer, which can then show that loading
        // failed.
        return finishLoadMore(0, null);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, null);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, Boolean.TRUE);
    }

    /** Ends a running load-more after {@code delayed} ms; a non-null {@code noMore} sets the no-more-data mark. */
    private RefreshLayout finishLoadMore(int delayed, final Boolean noMore) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (noMore != null) {
                    noMoreData = noMore;
                }
                if (state == STATE_LOADING) {
                    state = STATE_NONE;
                    progress.stop();
                    animateOffsetTo(0);
                }
            }
        };
        if (delayed <= 0) {
            finish.run();
        } else {
            handler.postDelayed(finish, delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    // ------------------------------------------------------------------ settings

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        // Only stored: nothing in this layout reads the flag, because it takes no part in nested
        // scrolling. The library uses the flag to decide whether it accepts nested scrolls from
        // its content.
        enableNestedScroll = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    // ------------------------------------------------------------------ offset and drawing

    private void animateOffsetTo(float target) {
        if (rebound != null) {
            rebound.cancel();
            rebound = null;
        }
        if (offset == target) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
        final float end = target;
        animator.setDuration(REBOUND_DURATION);
        animator.setInterpolator(new ScrollInterpolator(0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rebound == animator) {
                    rebound = null;
                }
                setOffset(end);
            }
        });
        rebound = animator;
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View view = content();
        if (view != null) {
            view.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        int size = (int) Math.min(ScrollInterpolator.dpToPx(24), Math.abs(offset) * 0.6f);
        int centerX = getWidth() / 2;
        int centerY = (int) (offset > 0 ? offset / 2 : getHeight() + offset / 2);
        progress.setBounds(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
        progress.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progress || super.verifyDrawable(who);
    }
}
