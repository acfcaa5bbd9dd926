/*
 * Abstract Item that groups child items into one delegate row.
 */
package com.pelridor.xchat_framework.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合OtherItem
 */
public abstract class BaseItemDelegate extends DefaultItem implements ItemMarker {

    /**
     * Starts with capacity for a single child item.
     */
    protected List<Item> items = new ArrayList<>(1);

    public BaseItemDelegate(Context context, int viewType) {
        super(context, viewType);
    }
}
