/*
 * Abstract source of tag views: subclasses report the item count, build a View for each position
 * and give each position's view type.
 */
package com.talvevex.twxq.ui.widget.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagCloudAdapter {

    private DataObserver observer;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract int getItemViewType(int position);

    /**
     * Holds a single observer; a later call replaces the earlier one.
     */
    protected void setObserver(DataObserver observer) {
        this.observer = observer;
    }

    protected interface DataObserver {

    }
}
