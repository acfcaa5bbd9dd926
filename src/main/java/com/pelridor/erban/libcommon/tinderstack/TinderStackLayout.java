/*
 * Stacks card views in a FrameLayout, inserting each new card beneath the others and shifting it
 * down and narrowing it to show depth. Every add or remove publishes the child count on
 * childCountSubject and refreshes the static hasMultipleCards flag. Swipe events from the shared
 * SwipeEventSource are observed on the main thread; when the top card has travelled a full screen
 * width, they move the lower cards up one slot. That subscription is made in the constructor,
 * cleared on detach and renewed on attach.
 */
package com.pelridor.erban.libcommon.tinderstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.pelridor.erban.libcommon.tinderstack.display.DisplayUtils;
import com.pelridor.erban.libcommon.tinderstack.swipe.SwipeEventSource;
import com.pelridor.erban.libcommon.tinderstack.swipe.SwipeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * @Description :包含一系列卡片层叠部分
 */

public class TinderStackLayout<T> extends FrameLayout {
    private PublishSubject<Integer> childCountSubject = PublishSubject.<Integer>create();
    private CompositeDisposable disposables;
    public int screenWidth;
    private int cardSpacing;
    private OnCardViewRemovedListener removedListener;

    /**
     * Static, so it is shared by every instance and reflects whichever layout last added or
     * removed a view.
     */
    public static boolean hasMultipleCards;

    public TinderStackLayout(Context context) {
        super(context);
        initView();
    }


    public TinderStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TinderStackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Field initializers run only after the FrameLayout constructor returns, so the subject
        // can be null for a view added during super construction.
        if (childCountSubject != null) {
            childCountSubject.onNext(getChildCount());
        }
        hasMultipleCards = getChildCount() >= 2;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (childCountSubject != null) {
            childCountSubject.onNext(getChildCount());
        }
        if (removedListener != null) {
            removedListener.onCardRemoved();
        }
        hasMultipleCards = getChildCount() >= 2;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The swipe subscription is first made from the constructors. onAttachedToWindow subscribes
        // again if the view is attached later.
        if (disposables != null) {
            // clear() disposes the swipe subscription but leaves the composite usable. Its size
            // drops to 0, so onAttachedToWindow can subscribe again.
            disposables.clear();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The size check stops a second subscription on the first attach, while the constructor's
        // subscription is still held.
        if (disposables != null && disposables.size() == 0) {
            subscribeToSwipes();
        }
    }

    /**
     * 初始化卡片层叠布局
     */
    private void initView() {
        setClipChildren(false);
        // getScreenWidth casts the context to Activity, so this layout needs an Activity context.
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        cardSpacing = DisplayUtils.dpToPx(getContext(), 8);
        disposables = new CompositeDisposable();
        subscribeToSwipes();
    }


    private void subscribeToSwipes() {
        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (o == null) {
                    return;
                }
                if (o instanceof SwipeEvent) {
                    SwipeEvent event = (SwipeEvent) o;
                    float offset = event.getOffset();
                    int count = getChildCount();
                    int linkPos = count - 2;
                    for (int i = count - 2;
                         i >= 0; i--) {
                        View v = getChildAt(i);
                        if (v != null) {
                            // Once the top card has been swiped a full screen width, move the remaining cards up
                            if (Math.abs(offset) == screenWidth) {
                                // This is the depth below the new top card. With 4 children
                                // linkPos is 2: index 2 moves to y 0 and scale 1, index 1 to one
                                // cardSpacing and 0.98, and index 0 to two cardSpacings and 0.96.
                                int aheadCount = linkPos - i;
                                animateCard(v, 0,
                                        aheadCount * cardSpacing,
                                        1f - ((float) aheadCount) / 50);
                            }
                        }
                    }

                }

            }
        };
        Disposable subscribe = SwipeEventSource.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        disposables.add(subscribe);
    }

    public PublishSubject<Integer> getPublishSubject() {
        return childCountSubject;
    }

    public void pushCard(View v) {
        //推入卡片
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cards already present set the depth: with two cards, the new one goes to y 2 *
        // cardSpacing and scaleX 0.96.
        int linkPos = getChildCount();
        // Index 0 puts the card first in drawing order, so FrameLayout draws it beneath the cards
        // already added.
        addView(v, 0, layoutParams);
        animateCard(v, 0, linkPos * cardSpacing, 1f - ((float) linkPos) / 50);

    }

    /**
     * 卡片动画移动
     */
    private void animateCard(View v, int x, int y, float scale) {
        // Only scaleX changes, so cards narrow without losing height. The animation starts by
        // itself without a start() call, and the interpolator pulls back before overshooting the
        // target.
        v.animate()
                .x(x)
                .y(y)
                .scaleX(scale)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .setDuration(300);
    }

    public void setOnCardViewRemovedListener(OnCardViewRemovedListener listener) {
        removedListener = listener;
    }

    public interface OnCardViewRemovedListener {
        void onCardRemoved();
    }


}
