/*
 * Builds two pill-shaped badges in a row, experience first and charm second, and shows each only
 * while its level is above minVisibleLevel. Text size and the gap between the badges come from two
 * overridable methods, which is how LevelViewSmall makes them smaller.
 */
package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A user's two level badges side by side: the experience (wealth) level and the charm level. A
 * badge shows only for a level above minVisibleLevel.
 */
public class LevelView extends LinearLayout {

    /**
     * A level at or below this is not shown; setting it hides the badge.
     */
    public static final int minVisibleLevel = 0;

    private static final int EXPER_COLOR = 0xFFFFA92B;
    private static final int CHARM_COLOR = 0xFFFF5BA1;

    private final TextView experView;
    private final TextView charmView;

    public LevelView(Context context) {
        this(context, null);
    }

    /**
     * badgeTextSizeSp and badgeGapDp are called here, inside the constructor. A subclass override
     * therefore runs before that subclass's own fields are set and must not depend on them.
     */
    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        experView = buildBadge(context, EXPER_COLOR);
        charmView = buildBadge(context, CHARM_COLOR);
        LayoutParams charmParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        charmParams.leftMargin = dp(badgeGapDp());
        addView(experView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(charmView, charmParams);
    }

    /**
     * The side padding is half the text size in dp and the corner radius is the whole text size.
     * At 10 sp this gives 5 dp of padding and corners round enough to make a pill. Each badge
     * starts hidden until a level is set.
     */
    private TextView buildBadge(Context context, int color) {
        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeTextSizeSp());
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine(true);
        int horizontal = dp(badgeTextSizeSp() / 2f);
        badge.setPadding(horizontal, dp(1), horizontal, dp(1));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(badgeTextSizeSp()));
        badge.setBackground(background);
        badge.setVisibility(GONE);
        return badge;
    }

    /**
     * Text size of a badge, in sp.
     */
    protected float badgeTextSizeSp() {
        return 10f;
    }

    protected float badgeGapDp() {
        return 4f;
    }

    /**
     * For example, a level of 5 shows "Lv.5", and 0 or less hides the badge.
     */
    public void setExperLevel(int level) {
        show(experView, "Lv." + level, level);
    }

    public void setCharmLevel(int level) {
        show(charmView, "魅力" + level, level);
    }

    /**
     * Hiding leaves the old text in place; it is replaced the next time a visible level is set.
     */
    private void show(TextView badge, String text, int level) {
        if (level > minVisibleLevel) {
            badge.setText(text);
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
