/*
 * Base holder wrapping a row's view; the constructor rejects null, so itemView is never null.
 */
package com.pelridor.xchat_framework.adapter;

import android.view.View;

public abstract class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }
}
