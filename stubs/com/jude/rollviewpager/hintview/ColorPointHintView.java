// Stand-in for RollViewPager 1.4.x (com.jude.rollviewpager.hintview.ColorPointHintView), which is not served: one dot per page, the current page's dot in the focus colour and the others in the normal colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/**
 * Builds a horizontal row of 6 dp oval dots in initView, with the first dot focused; setCurrent
 * then repaints the last focused dot in the normal colour and the given one in the focus colour,
 * and ignores indexes outside the row.
 */
public class ColorPointHintView extends LinearLayout implements HintView {

    private final int focusColor;
    private final int normalColor;
    private View[] dots = new View[0];
    private int lastFocus;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    private GradientDrawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        lastFocus = 0;
        switch (gravity) {
            case 0:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        dots = new View[length];
        for (int i = 0; i < length; i++) {
            View view = new View(getContext());
            view.setBackground(dot(i == 0 ? focusColor : normalColor));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(view, lp);
            dots[i] = view;
        }
    }

    @Override
    public void setCurrent(int current) {
        if (current < 0 || current >= dots.length) {
            return;
        }
        if (lastFocus < dots.length) {
            dots[lastFocus].setBackground(dot(normalColor));
        }
        dots[current].setBackground(dot(focusColor));
        lastFocus = current;
    }
}
