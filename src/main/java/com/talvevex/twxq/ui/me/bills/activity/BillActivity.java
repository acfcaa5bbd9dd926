/*
 * Builds a four-tab bill screen: a pager holding recharge, gift-spending, red-packet and chat
 * record pages, with a matching tab strip above it. onCreate inflates the layout, then initViews
 * creates the pages and tabs and binds the indicator to the pager. Only after that does
 * initListeners register the tab-click callback, because that call needs the tab adapter that
 * initViews creates. Tab clicks come back through onItemSelect to switch the pager page, while
 * MagicIndicatorHelper.bind keeps the indicator following pager swipes.
 */
package com.talvevex.twxq.ui.me.bills.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.adapter.FragmentListAdapter;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.home.adpater.TabNavigatorAdapter;
import com.talvevex.twxq.ui.me.bills.fragment.ChargeBillsFragment;
import com.talvevex.twxq.ui.me.bills.fragment.GiftExpendFragment;
import com.talvevex.twxq.ui.me.bills.fragment.RecordBillsFragment;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 */
public class BillActivity extends BaseActivity implements TabNavigatorAdapter.OnItemSelectListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private AppToolBar toolbar;
    private TabNavigatorAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        setSwipeBackEnable(false);
        initViews();
        initListeners();
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.mi_bill_indicator);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vp_bill);
        // Pages and tabs are linked only by position, so the fragment order here must match the
        // tab order below; for example, tab index 2 opens the RecordBillsFragment built with
        // RED_BAG.
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new ChargeBillsFragment());
        fragments.add(new GiftExpendFragment());
        fragments.add(RecordBillsFragment.newInstance(RecordBillsFragment.RED_BAG));
        fragments.add(RecordBillsFragment.newInstance(RecordBillsFragment.CHAT));
        List<TabInfo> tabInfos = new ArrayList<>();
        tabInfos.add(new TabInfo(1, "充值记录"));
        tabInfos.add(new TabInfo(2, "送礼记录"));
        tabInfos.add(new TabInfo(3, "红包记录"));
        tabInfos.add(new TabInfo(4, "聊天记录"));

        tabAdapter = new TabNavigatorAdapter(this, tabInfos, 0);
        tabAdapter.setSelectedColor(R.color.color_ff7550FF);
        tabAdapter.setNormalColor(R.color.text_color_primary);
        tabAdapter.setTextSize(16);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the four tabs share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // This runs after setNavigator because the navigator builds its title container when it is
        // attached to the indicator.
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps the pages within two tabs of the shown one alive.
        viewPager.setOffscreenPageLimit(2);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }


    private void initListeners() {
        // Tab clicks are routed to onItemSelect in this activity.
        tabAdapter.setOnItemSelectListener(this);
        back(toolbar);
    }

    @Override
    public void onItemSelect(int position) {
        // The tab position is used directly as the pager index, which relies on the matching list
        // order in initViews.
        viewPager.setCurrentItem(position);
    }
}
