/*
 * Holds Items in a list and serves them to MultiTypeAdapter by position. addItem and clearItems
 * change the list under a lock, then refresh the view while autoNotify is set; every
 * notifyDataSetChanged sets autoNotify back to true.
 */
package com.pelridor.xchat_framework.adapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends MultiTypeAdapter {

    private final Object lock = new Object();
    private List<Item> items = new ArrayList<>();
    private boolean autoNotify = true;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ItemListAdapter() {

    }

    public void addItem(Item item) {
        synchronized (lock) {
            items.add(item);
        }
        if (autoNotify) {
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        synchronized (lock) {
            items.clear();
        }
        if (autoNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        autoNotify = true;
    }

    @Override
    public Item getItemAt(int pos) {
        // Out-of-range positions, such as -1 or getCount(), give null instead of throwing.
        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        } else {
            return null;
        }
    }

    protected List<Item> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
