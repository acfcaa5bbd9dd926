/*
 * Supplies the common navigator with one TabTitleView per TabInfo name and, unless a selected
 * background is set, a LineIndicatorView underline in MODE_EXACTLY. Both getTitleView and
 * getIndicator read the adapter's fields at the moment they are called, so setters must run before
 * the navigator asks for views. The resource ids become colours through the context given at
 * construction. The alias setters only forward to the plain ones.
 */
package com.talvevex.twxq.ui.widget.navigator;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.TabTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.ScreenMetrics;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.indicators.LineIndicatorView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * One text title per TabInfo, marked when selected by an underline or, when a selected background
 * is set, by that background. Colours and the background are resource ids, resolved when the views
 * are built; a tap reports the title's index to the OnItemSelectListener.
 */
public class TabInfoNavigatorAdapter extends CommonNavigatorAdapter {

    private final Context context;
    private final List<TabInfo> tabs;

    private int selectedColor = R.color.color_ff7550FF;
    private int normalColor = R.color.text_color_secondary;
    /**
     * 0: the underline takes the selected colour.
     */
    private int underlineColor;
    /**
     * In sp.
     */
    private int textSize = 15;
    /**
     * 0: no background; the underline marks the selection instead.
     */
    private int selectedBackground;
    private OnItemSelectListener onItemSelectListener;

    public TabInfoNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its current size is read on each call; a null list
        // counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        TabTitleView titleView;
        // A non-zero background switches the titles to a subclass that sets it on selection and
        // clears it on deselection, after TabTitleView's own handling runs.
        if (selectedBackground != 0) {
            // Copied into a final local, so titles already built keep the background they were
            // made with even if setSelectedBackground is called later.
            final int background = selectedBackground;
            titleView = new TabTitleView(context) {
                @Override
                public void onSelected(int i, int totalCount) {
                    super.onSelected(i, totalCount);
                    setBackgroundResource(background);
                }

                @Override
                public void onDeselected(int i, int totalCount) {
                    super.onDeselected(i, totalCount);
                    setBackground(null);
                }
            };
        } else {
            titleView = new TabTitleView(context);
        }
        // Colours resolve through the adapter's own context, not the one passed in, which only
        // builds the view.
        titleView.setNormalColor(ContextCompat.getColor(this.context, normalColor));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
        titleView.setMinScale(1.0f);
        titleView.setTextSize(textSize);
        titleView.setText(tabs.get(index).getName());
        // The listener is read at tap time, so one set after the titles exist still receives the
        // index; with none set, a tap does nothing here.
        titleView.setOnClickListener(v -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        if (selectedBackground != 0) {
            // Returns null instead of an indicator, leaving the marking of the selection to the
            // title backgrounds.
            return null;
        }
        LineIndicatorView indicator = new LineIndicatorView(context);
        // MODE_EXACTLY centres a fixed-width line under each title whatever the text length.
        indicator.setMode(LineIndicatorView.MODE_EXACTLY);
        indicator.setLineHeight(ScreenMetrics.dp2px(this.context, 3.0));
        indicator.setRoundRadius(ScreenMetrics.dp2px(this.context, 1.5));
        indicator.setLineWidth(ScreenMetrics.dp2px(this.context, 20.0));
        // A single colour, so the line keeps it through every scroll.
        indicator.setColors(ContextCompat.getColor(this.context, underlineColor != 0 ? underlineColor : selectedColor));
        return indicator;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedBackground(int selectedBackground) {
        // Also decides in getIndicator whether an underline is made at all, so it must be set
        // before the navigator builds its views.
        this.selectedBackground = selectedBackground;
    }

    /** The setters above under the union page's names. */
    public void setSelectedTextColorResId(int selectedColor) {
        setSelectedColor(selectedColor);
    }

    public void setUnSelectedTextColorResId(int normalColor) {
        setNormalColor(normalColor);
    }

    public void setSelectedTextUnderColorResId(int underlineColor) {
        setUnderlineColor(underlineColor);
    }

    public void setUnSelectedTextSize(int textSize) {
        setTextSize(textSize);
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /** setOnItemSelectListener under the mall's name. */
    public void setOnTabClickListener(OnItemSelectListener onItemSelectListener) {
        setOnItemSelectListener(onItemSelectListener);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
