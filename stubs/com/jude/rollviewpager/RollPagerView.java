// Stand-in for RollViewPager 1.4.x (com.jude.rollviewpager.RollPagerView), which is not served: a ViewPager (built in code) with a page indicator along the bottom that turns to the next page every play delay while shown, pausing while touched.
package com.jude.rollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {

    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private View mHintView;
    private int delay;
    private int animationDuration;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || mAdapter == null || getRealCount() <= 1) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= mAdapter.getCount()) {
                next = 0;
            }
            mViewPager.setCurrentItem(next, true);
            handler.postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes reach only RelativeLayout here; the library reads its play delay and hint
     * settings, such as gravity, colours and padding, from them.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = getRealCount();
                if (mHintView instanceof HintView && real > 0) {
                    ((HintView) mHintView).setCurrent(position % real);
                }
            }
        });
        setHintView(new ColorPointHintView(context, Color.parseColor("#E3AC42"), Color.parseColor("#88ffffff")));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private int getRealCount() {
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) mAdapter).getRealCount() : mAdapter.getCount();
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        dataSetChanged();
    }

    /** Re-reads the page count: resets the indicator, the start page and the turning. */
    public void dataSetChanged() {
        int real = getRealCount();
        // The gravity is always 1 here, whereas the library passes the hint gravity set in XML.
        if (mHintView instanceof HintView) {
            ((HintView) mHintView).initView(real, 1);
        }
        if (mAdapter instanceof LoopPagerAdapter) {
            mViewPager.setCurrentItem(((LoopPagerAdapter) mAdapter).getStartPosition(), false);
        }
        startPlay();
    }

    /** Time between two page turns in ms; 0 or less stops the turning. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    /** Duration of one page turn's animation, in ms. */
    public void setAnimationDurtion(final int duration) {
        this.animationDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Scroller scroller = new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    super.startScroll(startX, startY, dx, dy, animationDuration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, animationDuration);
                }
            };
            field.set(mViewPager, scroller);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The pager keeps its own duration.
        }
    }

    /** The page indicator; null shows none. */
    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        if (!(hintView instanceof View)) {
            mHintView = null;
            return;
        }
        mHintView = (View) hintView;
        // The padding is a fixed 4dp on every side here, while the library takes the hint's
        // padding from the view's XML attributes.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mHintView.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mHintView, lp);
        hintView.initView(getRealCount(), 1);
        int real = getRealCount();
        if (real > 0) {
            hintView.setCurrent(mViewPager.getCurrentItem() % real);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private void startPlay() {
        handler.removeCallbacks(turnPage);
        playing = delay > 0 && getRealCount() > 1 && isAttachedToWindow();
        if (playing) {
            handler.postDelayed(turnPage, delay);
        }
    }

    private void stopPlay() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    public void pause() {
        stopPlay();
    }

    public void resume() {
        startPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
