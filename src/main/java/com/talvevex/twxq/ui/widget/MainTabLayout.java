/*
 * Builds five equal-width text tabs in code and tracks which one is selected. A tap on a tab calls
 * selectTab, which recolours and bolds the chosen title and then reports its index to the
 * OnTabClickListener. Only the messages tab carries a red count badge, which setMsgNum drives.
 */
package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main screen's bottom bar with its five tabs (首页, 交友, 活动, 消息, 我的) and the unread
 * count on the messages tab. Selecting a tab, by a tap or by selectTab, marks it and reports it to
 * the OnTabClickListener.
 */
public class MainTabLayout extends LinearLayout {

    /**
     * The order here sets the indexes that selectTab and the listener use; the messages tab is
     * index 3, which matches MSG_TAB_INDEX.
     */
    private static final String[] TAB_NAMES = {"首页", "交友", "活动", "消息", "我的"};
    private static final int MSG_TAB_INDEX = 3;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFF7550FF;

    private final TextView[] tabViews = new TextView[TAB_NAMES.length];
    private TextView msgNumView;
    /**
     * Stays -1 until the first selectTab call, so no tab starts highlighted.
     */
    private int selectedIndex = -1;
    private OnTabClickListener onTabClickListener;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initTabs(context);
    }

    /**
     * Each tab is a FrameLayout with width 0 and weight 1, so the five share the bar's width
     * equally. The frame lets the badge overlap the title.
     */
    private void initTabs(Context context) {
        for (int i = 0; i < TAB_NAMES.length; i++) {
            FrameLayout tab = new FrameLayout(context);
            TextView name = new TextView(context);
            name.setText(TAB_NAMES[i]);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setTextColor(NORMAL_COLOR);
            name.setGravity(Gravity.CENTER);
            tab.addView(name, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            tabViews[i] = name;
            if (i == MSG_TAB_INDEX) {
                msgNumView = buildBadge(context);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The badge sits at the top centre and is shifted 22 dp to the right, toward the
                // title's upper right corner.
                badgeParams.leftMargin = dp(22);
                badgeParams.topMargin = dp(4);
                tab.addView(msgNumView, badgeParams);
            }
            // The loop variable is copied into a final local so that each click listener keeps its
            // own index.
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private TextView buildBadge(Context context) {
        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF3B30);
        background.setCornerRadius(dp(8));
        badge.setBackground(background);
        badge.setVisibility(GONE);
        return badge;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Marks tab index as selected and reports it, also when it is already the selected one.
     */
    public void selectTab(int index) {
        // An index outside 0 to 4 changes nothing and reports nothing.
        if (index < 0 || index >= tabViews.length) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == selectedIndex;
            tabViews[i].setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            // Fake bold is set on the paint, and invalidate below is called so the title is
            // redrawn with it.
            tabViews[i].getPaint().setFakeBoldText(selected);
            tabViews[i].setSelected(selected);
            tabViews[i].invalidate();
        }
        // The listener is called after the colours change. A tap on the tab that is already
        // selected reports it again.
        if (onTabClickListener != null) {
            onTabClickListener.onTabChanged(index);
        }
    }

    /**
     * Shows the unread count on the messages tab; 0 or less hides it, above 99 shows "99+".
     */
    public void setMsgNum(int num) {
        // msgNumView always exists, because initTabs builds it for index 3 of the five tabs. For
        // example, 150 shows "99+" and 7 shows "7".
        if (num <= 0) {
            msgNumView.setVisibility(GONE);
        } else {
            msgNumView.setText(num > 99 ? "99+" : String.valueOf(num));
            msgNumView.setVisibility(VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Receives the index, 0 to 4, of each selected tab.
     */
    public interface OnTabClickListener {
        void onTabChanged(int position);
    }
}
