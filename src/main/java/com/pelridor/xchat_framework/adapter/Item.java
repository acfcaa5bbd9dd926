/*
 * One list row: its view type, holder creation and binding, and whether it is enabled.
 */
package com.pelridor.xchat_framework.adapter;

import android.view.ViewGroup;

public interface Item {

    int getViewType();

    ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(ViewHolder viewHolder, int position, int groupPosition);

    boolean isEnabled();

}
