/*
 * A RelativeLayout that adds its own footer row once its XML children are inflated, pins that
 * footer to the bottom and hides it at first, then switches it between a loading state and a
 * tap-to-retry state. The two- and three-argument constructors read an optional bottom padding
 * from attributes. initLayout later applies that padding, together with a background that changes
 * as children are added and removed. A nested Handler holds the layout weakly and hides the footer
 * whenever it handles a message.
 */
package com.talvevex.twxq.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.pelridor.xchat_framework.util.util.log.TagLogger;

import java.lang.ref.WeakReference;

public class StatusLayout extends RelativeLayout {
    private TextView loadingText;
    private View loadMoreView;
    private View loadingProgress;

    /**
     * Bottom padding in pixels, read from the StatusLayout styleable. It stays 0 with the
     * one-argument constructor, which skips initAttributes.
     */
    private int bottomPadding;

    HideLoadMoreHandler handler = new HideLoadMoreHandler(this);

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.pelridor.erban.R.styleable.StatusLayout);
        // Index 0 is the first attribute of the StatusLayout styleable. A missing attribute yields
        // 0, which turns off both the padding and the background listener in initLayout.
        bottomPadding = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initViews must run first. It adds the footer before initLayout installs the hierarchy
        // listener, so adding the footer does not change the background.
        initViews();
        initLayout();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // This local shadows the field. The field is filled by the id lookup below instead.
        View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_more, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        loadMoreView.setVisibility(View.GONE);
        // Index getChildCount() places the footer after every inflated child, so it is laid out
        // last and draws above them.
        addView(loadMoreView, getChildCount(), layoutParams);

        loadingText = (TextView) findViewById(R.id.loading_text);
        this.loadMoreView = findViewById(R.id.loading_more);

        loadingProgress = findViewById(R.id.loading_progress);
    }

    private void initLayout() {
        setId(R.id.status_layout);

        if (bottomPadding > 0) {
            setPadding(0, 0, 0, bottomPadding);
            setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    setBackgroundResource(R.color.common_bg_color);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    setBackgroundResource(R.color.transparent);
                }
            });
        }

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示点击重试提示
     */
    public void showRetry(int tips, OnClickListener retry) {
        // loadingText is null until onFinishInflate has run, or if the id is not found; in either
        // case the call does nothing.
        if (loadingText == null) {
            return;
        }

        // Any non-positive resource id falls back to the default refresh hint, so passing 0
        // selects it.
        if (tips <= 0) {
            tips = R.string.click_or_pull_refresh;
        }

        String tipsStr = getContext().getString(tips);
        loadingText.setText(tipsStr);
        loadMoreView.setOnClickListener(retry);

        loadingProgress.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        if (loadingText == null) {
            return;
        }
        loadingText.setText(getContext().getString(R.string.loading));
        loadingProgress.setVisibility(View.VISIBLE);
        // Clearing the listener stops a retry callback set by an earlier showRetry from firing
        // while loading is shown.
        loadMoreView.setOnClickListener(null);
        loadMoreView.setVisibility(View.VISIBLE);
    }

    static class HideLoadMoreHandler extends Handler {
        WeakReference<StatusLayout> layoutRef;

        public HideLoadMoreHandler(StatusLayout statusLayout) {
            // Holding the layout weakly means a pending message does not keep the view in memory.
            this.layoutRef = new WeakReference<StatusLayout>(statusLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() is checked because the layout may already have been collected. Any message,
            // whatever its what, hides the footer.
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().loadMoreView.setVisibility(View.GONE);
                TagLogger.e(this, "hideLoadMore in handler", "");
            }
        }
    }
}
