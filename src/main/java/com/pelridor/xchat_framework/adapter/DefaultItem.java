/*
 * No-op Item that stores its context and view type; it creates no holder, binds nothing and
 * reports itself disabled. Subclasses used as list rows must override createViewHolder, since
 * MultiTypeAdapter reads itemView from the returned holder.
 */
package com.pelridor.xchat_framework.adapter;

import android.content.Context;
import android.view.ViewGroup;

public class DefaultItem implements Item {

    protected Context context;

    protected int viewType;

    public DefaultItem(Context context, int viewType){
        this.context = context;
        this.viewType = viewType;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position, int groupPosition) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
