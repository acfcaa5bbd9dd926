/*
 * A pager tab title driven through IPagerTitleView. onSelected and onDeselected set the final
 * colour. onLeave and onEnter receive the scroll fraction and blend the colour while scaling the
 * text between full size and minScale.
 */
package com.talvevex.twxq.ui.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

/**
 * A text tab title: its colour moves between the normal and the selected colour and its size
 * between minScale and full size as its page is left or entered.
 */
public class TabTitleView extends TextView implements IPagerTitleView {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    /**
     * The size of a fully left title, as a fraction of full size.
     */
    private float minScale = 0.75f;

    public TabTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of side padding, rounded to whole pixels.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // For example, at leavePercent 0.5 with minScale 0.75, the colour is halfway from selected
        // to normal and the scale is 1 + (0.75 - 1) * 0.5 = 0.875.
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, selectedColor, normalColor));
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirrors onLeave: enterPercent 0 gives the normal colour at minScale, and 1 gives the
        // selected colour at full size.
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, normalColor, selectedColor));
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
