/*
 * Feeds a tab strip with its titles and its indicator. getCount reports the number of tabs.
 * getTitleView builds one TabTitleView per TabInfo, using the configured colors, text size and
 * minimum scale. getIndicator builds a single line indicator. Both read the current field values
 * while building, so the setters only affect views built after they are called. Tapping a title
 * only reports its index to the optional listener; switching pages is left to that listener.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.TabTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.ScreenMetrics;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.indicators.LineIndicatorView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * These hold color resource ids, not color values; they are resolved through
     * ContextCompat.getColor, so the setters must also receive ids.
     */
    private int normalColor = R.color.color_AEACAF;
    private int selectedColor = R.color.color_8C63F6;
    /**
     * The default is 16, passed unchanged to TabTitleView.setTextSize.
     */
    private int textSize = 16;
    private List<TabInfo> tabs;
    private Context context;
    /**
     * Bottom margin in pixels for the indicator's layout params.
     */
    private int bottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // A null tab list produces no tabs.
        return tabs == null ? 0 : tabs.size();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        TabTitleView titleView = new TabTitleView(context);
        // Colors are resolved with the context given to the constructor, while the view itself is
        // created with the context passed in.
        titleView.setNormalColor(ContextCompat.getColor(this.context, normalColor));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
        titleView.setMinScale(0.9f);
        titleView.setTextSize(textSize);
        // The index must be below getCount, or the list lookup throws.
        titleView.setText(tabs.get(index).getName());
        titleView.setOnClickListener(v -> onTabClick(index, v));
        return titleView;
    }

    private void onTabClick(int index, View v) {
        // Taps are ignored until a listener has been set.
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LineIndicatorView indicator = new LineIndicatorView(context);
        indicator.setMode(LineIndicatorView.MODE_EXACTLY);
        // Sizes are given in dp and converted to pixels with the stored context: a height and
        // corner radius of 3, and a width of 20.
        indicator.setLineHeight(ScreenMetrics.dpToPx(this.context, 3.0));
        indicator.setRoundRadius(ScreenMetrics.dpToPx(this.context, 3.0));
        indicator.setLineWidth(ScreenMetrics.dpToPx(this.context, 20.0));
        // The line uses the selected tab color, so it matches the active title.
        indicator.setColors(ContextCompat.getColor(this.context, selectedColor));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = this.bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
