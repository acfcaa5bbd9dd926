// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which is not served: the row type that BaseMultiItemQuickAdapter picks a layout by.
package com.chad.library.adapter.base.entity;

/**
 * A row of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its type chooses the layout registered
 * with {@code addItemType(type, layout)}.
 */
public interface MultiItemEntity {

    int getItemType();
}
