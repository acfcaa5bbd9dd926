/*
 * Supplies the title views and the underline indicator for a tab strip built from a list of
 * TabInfo. getCount gives the number of tabs, getTitleView builds one title for an index, and
 * getIndicator builds the underline. Each title copies the adapter's colours, minimum scale and
 * text size when it is created, so setMinScale only affects titles built after the call. A tap on
 * a title only reports its index to an optional TabSelectListener; this adapter never changes the
 * selected page itself.
 */
package com.talvevex.twxq.ui.message.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.TabTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.ScreenMetrics;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.indicators.LineIndicatorView;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;

import java.util.List;

/**
 * 多个tab切换的navigator adapter
 */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<TabInfo> tabs;
    /**
     * Kept in sp and converted to pixels with ScreenUtil2.sp2px for each title.
     */
    private int textSize = 16;
    private float minScale = 0.7f;
    private int normalColorRes = R.color.text_tertiary;
    private int selectedColorRes = R.color.text_primary;
    /**
     * The value -1 is checked in getIndicator and means no indicator is built.
     */
    private int indicatorColorRes = R.color.color_7C2AFE;
    private TabSelectListener listener;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs rather than throwing.
        return tabs == null ? 0 : tabs.size();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setIndicatorColor(int indicatorColorRes) {
        this.indicatorColorRes = indicatorColorRes;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final TabTitleView titleView = new TabTitleView(context);
        // Colours are resolved with the adapter's own context, while the view itself and the
        // text-size conversion use the context passed in by the caller.
        titleView.setNormalColor(ContextCompat.getColor(this.context, normalColorRes));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColorRes));
        titleView.setMinScale(minScale);
        titleView.setTextSize(ScreenUtil2.sp2px(context, textSize));
        // index must be below getCount(), otherwise List.get throws IndexOutOfBoundsException.
        titleView.setText(tabs.get(index).getName());
        // index is captured when the view is built, so each title always reports the position it
        // was created for.
        titleView.setOnClickListener(v -> handleTabClick(index, v));
        return titleView;
    }

    private void handleTabClick(int index, View v) {
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Passing -1 to setIndicatorColor turns the underline off, because null is returned
        // instead of a view.
        if (indicatorColorRes == -1) {
            return null;
        }
        LineIndicatorView lineIndicator = new LineIndicatorView(context);
        lineIndicator.setMode(LineIndicatorView.MODE_EXACTLY);
        // The line is 3dp high with a 3dp corner radius and a fixed 20dp width, all converted with
        // the adapter's own context.
        lineIndicator.setLineHeight(ScreenMetrics.dp2px(this.context, 3.0));
        lineIndicator.setRoundRadius(ScreenMetrics.dp2px(this.context, 3.0));
        lineIndicator.setLineWidth(ScreenMetrics.dp2px(this.context, 20.0));
        lineIndicator.setColors(ContextCompat.getColor(this.context, indicatorColorRes));
        // Fills the whole indicator container with no bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = 0;
        lineIndicator.setLayoutParams(layoutParams);
        return lineIndicator;
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
