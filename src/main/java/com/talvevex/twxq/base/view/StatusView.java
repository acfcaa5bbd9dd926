package com.talvevex.twxq.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The status page that the base activity and fragments lay over their content: a centred text
 * (with an optional picture above it) for "no data", or a tap-to-retry text for a network error.
 * It lets touches outside its text through to the content below.
 */
public class StatusView extends FrameLayout {

    private static final String NO_DATA = "暂无数据";
    private static final String NETWORK_ERROR = "网络异常，点击重试";

    private final TextView textView;

    public StatusView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding(padding);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * Shows the no-data page: the text (a default when empty) under the picture (none when 0).
     */
    public void showNoData(int drawableRes, CharSequence text) {
        show(drawableRes, TextUtils.isEmpty(text) ? NO_DATA : text, null);
    }

    /**
     * Shows the network-error page; a tap on its text calls retry.
     */
    public void showNetworkErr(View.OnClickListener retry) {
        show(0, NETWORK_ERROR, retry);
    }

    public void hide() {
        textView.setOnClickListener(null);
        textView.setClickable(false);
        setVisibility(GONE);
    }

    private void show(int drawableRes, CharSequence text, View.OnClickListener onClick) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        textView.setText(text);
        textView.setOnClickListener(onClick);
        textView.setClickable(onClick != null);
        setVisibility(VISIBLE);
        bringToFront();
    }
}
