package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

/**
 * Supplies a CommonNavigator with its titles and its indicator (null for none).
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
