/*
 * Builds the tab titles of a CommonNavigator from a list of TabInfo. Each title inflates a layout
 * with a text view and an icon. As the pager scrolls, the enter and leave callbacks switch a title
 * between the selected style (optionally larger text, bold, selected color, icon shown) and the
 * normal style once the scroll passes 75 percent. They also forward enter and leave events to
 * titleChangeListener when it is set. A tap reports its tab index to itemSelectListener, and the
 * per-tab icon is drawn instead of a shared pager indicator.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter.OnItemSelectListener;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class PromotionTabNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Text sizes are in sp, since TextView.setTextSize(float) uses scaled pixels; 15 means 15sp.
     */
    private int normalTextSize = 15;
    /**
     * This stays 0 unless it is set. While it is 0, selection keeps normalTextSize, because only
     * values above 0 are applied.
     */
    private int selectedTextSize;
    private float zoomScale = 0.85f;

    private int normalColorRes = R.color.color_9FA1B0;//颜色
    private int selectedColorRes = R.color.color_ff7550FF;//颜色

    private int indicatorIconRes = R.drawable.ic_info_indicator;

    private OnPagerTitleChangeListener titleChangeListener;
    private OnItemSelectListener itemSelectListener;
    /**
     * The adapter's own context, used for the color lookups; title views are inflated with the
     * context passed to getTitleView.
     */
    private Context context;

    private List<TabInfo> tabs;

    public PromotionTabNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null tab list is treated as empty, which gives zero titles.
        return tabs == null ? 0 : tabs.size();
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setNormalColorRes(@ColorRes int normalColorRes) {
        this.normalColorRes = normalColorRes;
    }

    public void setSelectedColorRes(@ColorRes int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        TabInfo tabInfo = tabs.get(index);
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_magic_indicator_join_promotion,null);
        titleView.setContentView(view);
        final ImageView indicator = titleView.findViewById(R.id.indicator_iv);
        final TextView textView = titleView.findViewById(R.id.indicator);
        textView.setTextSize(normalTextSize);
        indicator.setImageDrawable(context.getResources().getDrawable(indicatorIconRes));
        textView.setText(tabInfo.getName());
        // The plain onEnter and onLeave only toggle bold text; color, size and icon change only in
        // the percent variants below.
        titleView.setOnPagerTitleChangeListener(new OnPagerTitleChangeListener() {
            @Override
            public void onEnter(int index, int allCount) {
                textView.getPaint().setFakeBoldText(true);
                if (titleChangeListener != null) {
                    titleChangeListener.onEnter(index, allCount);
                }
            }

            @Override
            public void onLeave(int index, int allCount) {
                textView.getPaint().setFakeBoldText(false);
                if (titleChangeListener != null) {
                    titleChangeListener.onLeave(index, allCount);
                }
            }

            @Override
            public void onLeave(int index, int allCount, float percent, boolean leftToRight) {
                // The 0.75 threshold makes the style change late in a swipe. At percent 0.5
                // nothing changes; at 0.8 the leaving title drops to normal size, regular weight,
                // a hidden icon and the normal color.
                if (percent > 0.75) {
                    textView.setTextSize(normalTextSize);
                    textView.getPaint().setFakeBoldText(false);
                    // INVISIBLE keeps the icon's space, so the title keeps its width as the icon
                    // is shown and hidden.
                    indicator.setVisibility(View.INVISIBLE);
                    textView.setTextColor(ContextCompat.getColorStateList(PromotionTabNavigatorAdapter.this.context,normalColorRes));
                }
                if (titleChangeListener != null) {
                    titleChangeListener.onLeave(index, allCount);
                }
            }

            @Override
            public void onEnter(int index, int allCount, float percent, boolean leftToRight) {
                if (percent > 0.75) {
                    // Without a positive selectedTextSize, the text keeps its current size, which
                    // is normalTextSize from creation or from a previous leave.
                    if (selectedTextSize > 0) {
                        textView.setTextSize(selectedTextSize);
                    }

                    textView.getPaint().setFakeBoldText(true);
                    indicator.setVisibility(View.VISIBLE);
                    textView.setTextColor(ContextCompat.getColorStateList(PromotionTabNavigatorAdapter.this.context,selectedColorRes));

                }
                if (titleChangeListener != null) {
                    titleChangeListener.onEnter(index, allCount);
                }
            }
        });

        // index is captured for each title, so a tap reports the position this view was created
        // for; with no itemSelectListener set, the tap is ignored.
        titleView.setOnClickListener(view1 -> onTabClicked(index, view1));

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator object is supplied; the icon inside each title marks the selected tab
        // instead.
        return null;
    }

    private void onTabClicked(int index, View view) {
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(index);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
}
