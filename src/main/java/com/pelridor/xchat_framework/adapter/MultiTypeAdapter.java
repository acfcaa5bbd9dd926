/*
 * Base ListView adapter that builds each row from an Item. Subclasses supply getItemAt; getView
 * then asks that item for its view type, creates or reuses a ViewHolder, and lets the item bind
 * it. Each row view is remembered with the view type it was built for, so a recycled row is
 * rebuilt when an item of a different type reaches it.
 */
package com.pelridor.xchat_framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class MultiTypeAdapter extends BaseAdapter {
    /**
     * Weak keys let row views that the ListView drops be garbage-collected without any manual
     * cleanup.
     */
    private final Map<View, Integer> mRowViewTypes = new WeakHashMap<View, Integer>();

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int pos) {
        return getItemAt(pos).getViewType();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItemAt(position);

        if (item == null) {
            // getItemAt must return an item for every position below getCount; a null here fails
            // at once, with the position in the message.
            throw new RuntimeException("list item is never null. pos:" + position);
        }

        ViewHolder holder;
        View view;
        // Recycled rows reuse the ViewHolder stored in the view's tag only when the row was
        // created for the same view type. This assumes rows of the same view type share a holder class.
        int viewType = item.getViewType();
        Integer rowViewType = convertView == null ? null : mRowViewTypes.get(convertView);
        if (rowViewType == null || rowViewType.intValue() != viewType) {
            holder = createViewHolder(parent, item);
            view = holder.itemView;
            view.setTag(holder);
            mRowViewTypes.put(view, viewType);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // A flat list has no groups, so -1 is passed as groupPosition.
        item.bindViewHolder(holder, position, -1);

        return view;
    }

    private ViewHolder createViewHolder(ViewGroup parent, Item item) {
        return item.createViewHolder(parent);
    }

    @Override
    public boolean isEnabled(int position) {
        Item item = getItemAt(position);
        // Positions with no item fall back to BaseAdapter's default.
        return item != null ? item.isEnabled() : super.isEnabled(position);
    }

    public abstract Item getItemAt(int pos);
}
