/*
 * Supplies tab titles for a magic-indicator navigator from a list of label entries, each title
 * inflating a layout holding a text and a sign image. Selection styling follows the navigator's
 * enter and leave callbacks: entering sets 20 bold text and shows the sign, leaving sets 15
 * regular text and hides it. A click is passed by index to an optional listener, and getIndicator
 * supplies no indicator.
 */
package com.talvevex.twxq.ui.market.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MarketLabelNavigatorAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<LabelBean.TypeListBean> labels;
    /**
     * These are colour resource ids, not colour values; both are white, so selection differs only
     * in size, weight and the sign.
     */
    private int unselectedColor = R.color.white;
    /**
     * Passed to setTextSize, which reads them as sp.
     */
    private int unselectedTextSize = 15;
    private int selectedColor = R.color.white;
    private int selectedTextSize = 20;

    //item点击监听，自己处理事件
    private TabInfoNavigatorAdapter.OnItemSelectListener itemSelectListener;
    /**
     * 2dp converted to pixels for the constructor's context.
     */
    private int indicatorPadding;

    public MarketLabelNavigatorAdapter(Context context, List<LabelBean.TypeListBean> names) {
        this.context = context;
        // Held by reference, so later changes to the caller's list show through here.
        labels = names;
        indicatorPadding = AutoSizeUtils.dp2px(context, 2);
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // index must lie within the label list.
        final LabelBean.TypeListBean info = labels.get(index);
        CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
        simplePagerTitleView.setContentView(R.layout.layout_magic_indicator_market_home);
        final TextView text = simplePagerTitleView.findViewById(R.id.indicator);
        text.setText(info.getName());
        final ImageView sign = simplePagerTitleView.findViewById(R.id.sign);
        simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onEnter(int index, int totalCount) {
                // Colours are resolved with the adapter's own context, not the context passed to
                // getTitleView.
                text.setTextColor(ContextCompat.getColorStateList(MarketLabelNavigatorAdapter.this.context, selectedColor));
                text.setTextSize(selectedTextSize);
                text.getPaint().setFakeBoldText(true);
                sign.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLeave(int index, int totalCount) {
                text.setTextColor(ContextCompat.getColorStateList(MarketLabelNavigatorAdapter.this.context, unselectedColor));
                text.setTextSize(unselectedTextSize);
                text.getPaint().setFakeBoldText(false);
                sign.setVisibility(View.GONE);


            }

            // The progress callbacks are empty, so styles switch at once on enter and leave rather
            // than blending during a swipe.
            @Override
            public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        // The captured index is the tab's position when the title view was built.
        simplePagerTitleView.setOnClickListener(view -> onItemClick(index, view));
        return simplePagerTitleView;
    }

    private void onItemClick(int index, View view) {
        // Without a listener a click does nothing; this adapter does not change the page itself.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemSelectListener(TabInfoNavigatorAdapter.OnItemSelectListener itemSelectListener) {
        // Replaces any earlier listener; passing null turns click handling off.
        this.itemSelectListener = itemSelectListener;
    }
}
