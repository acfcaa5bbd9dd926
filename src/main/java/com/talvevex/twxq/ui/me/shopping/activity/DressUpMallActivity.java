/*
 * Hosts two DressUpListFragment pages, headwear (0) and cars (1), under a tab strip. The is_mine
 * extra decides whether they list the user's own items or the mall's. The same flag sets the title
 * and goes to both fragments. Tab taps move the pager, and the pager is bound back to the
 * indicator so a swipe moves the tab.
 */
package com.talvevex.twxq.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.base.adapter.FragmentListAdapter;
import com.talvevex.twxq.ui.me.shopping.fragment.DressUpListFragment;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的装扮 (isMine) or the dress-up mall: the headwear tab and the car tab; in my dress-up an item
 * is put on or taken off, or its time renewed.
 */
public class DressUpMallActivity extends BaseActivity {

    private static final String EXTRA_IS_MINE = "is_mine";

    public static void start(Context context, boolean isMine) {
        Intent intent = new Intent(context, DressUpMallActivity.class);
        intent.putExtra(EXTRA_IS_MINE, isMine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dress_up_mine);
        // Without the extra the screen opens as my dress-up.
        boolean isMine = getIntent().getBooleanExtra(EXTRA_IS_MINE, true);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(isMine ? "我的装扮" : "装扮商城");
        initTitleBar(toolBar);

        MagicIndicator indicator = findViewById(R.id.mi_dress_type);
        ViewPager viewPager = findViewById(R.id.vp_dress_content);
        List<TabInfo> tabs = new ArrayList<>();
        // Tabs and fragments line up by index, tab 0 with fragment type 0 and tab 1 with type 1,
        // because a tab tap selects the pager page of the same index.
        tabs.add(new TabInfo(0, "头饰"));
        tabs.add(new TabInfo(1, "座驾"));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DressUpListFragment.newInstance(0, isMine));
        fragments.add(DressUpListFragment.newInstance(1, isMine));

        TabInfoNavigatorAdapter tabAdapter = new TabInfoNavigatorAdapter(this, tabs);
        tabAdapter.setOnItemSelectListener(viewPager::setCurrentItem);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs across the strip's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either page's
        // list.
        viewPager.setOffscreenPageLimit(fragments.size());
        MagicIndicatorHelper.bind(indicator, viewPager);
    }
}
