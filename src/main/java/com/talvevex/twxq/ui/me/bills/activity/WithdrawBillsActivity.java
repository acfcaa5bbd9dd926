/*
 * Shows a two-page withdrawal bill screen, with withdrawal records on one page and gift income on
 * the other, and a tab strip whose titles come from a string-array resource. onCreate runs
 * initViews, initPager and initToolbar in that order. initPager must come after initViews because
 * it uses the pager that initViews looks up. initPager calls initIndicator last, so the indicator
 * is bound to a pager that already has its adapter. Tab clicks return through onItemSelect to move
 * the pager, and start is how other screens open this one.
 */
package com.talvevex.twxq.ui.me.bills.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.home.adpater.TabNavigatorAdapter;
import com.talvevex.twxq.ui.me.bills.adapter.BillFragmentPagerAdapter;
import com.talvevex.twxq.ui.me.bills.fragment.GiftIncomeFragment;
import com.talvevex.twxq.ui.me.bills.fragment.WithdrawBillsFragment;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现账单
 */
public class WithdrawBillsActivity extends BaseActivity implements View.OnClickListener, TabNavigatorAdapter.OnItemSelectListener {


    private MagicIndicator magicIndicator;
    private AppToolBar toolbar;
    private ViewPager viewPager;

    /**
     * Builds an explicit intent with no extras. Because FLAG_ACTIVITY_NEW_TASK is not added, the
     * caller should pass an activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawBillsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bills);
        initViews();
        initPager();
        initToolbar();
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.magic_indicator2);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vPager);
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WithdrawBillsFragment());
        fragments.add(new GiftIncomeFragment());
        viewPager.setAdapter(new BillFragmentPagerAdapter(
                getSupportFragmentManager(), fragments));
        // The limit equals the page count, so with 2 pages both stay alive and switching tabs does
        // not rebuild either one.
        viewPager.setOffscreenPageLimit(fragments.size());
        initIndicator();
    }

    private void initToolbar() {
        back(toolbar);
    }

    @Override
    public void onClick(View v) {
    }

    private void initIndicator() {
        // Titles must appear in the array in the same order as the fragments in initPager, because
        // tab i is matched to page i.
        String[] indicatorText = getResources().getStringArray(R.array.bill_withdraw_titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        List<TabInfo> mTabInfoList = new ArrayList<>(2);
        for (int i = 0; i < indicatorText.length; i++) {
            // Each tab's id is its zero-based index.
            mTabInfoList.add(new TabInfo(i, indicatorText[i]));
        }
        TabNavigatorAdapter tabNavigatorAdapter = new TabNavigatorAdapter(this, mTabInfoList, 0);
        tabNavigatorAdapter.setSelectedColor(R.color.color_ff7550FF);
        tabNavigatorAdapter.setNormalColor(R.color.color_333333);
        tabNavigatorAdapter.setTextSize(16);
        // The listener is set before setAdapter, so the navigator receives an adapter that already
        // reports clicks.
        tabNavigatorAdapter.setOnItemSelectListener(this);
        commonNavigator.setAdapter(tabNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void onItemSelect(int position) {
        // Moves the pager to the tapped tab's index.
        viewPager.setCurrentItem(position);
    }
}
