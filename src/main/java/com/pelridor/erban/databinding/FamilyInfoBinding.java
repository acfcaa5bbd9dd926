/*
 * Holds the views of a screen built from a SwipeRefreshLayout that wraps an included family
 * content binding. A concrete subclass locates these views and drives their rebinding.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public abstract class FamilyInfoBinding extends ViewDataBinding {
    @NonNull
    public final FamilyInfoContentBinding familyInfoContent;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected FamilyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FamilyInfoContentBinding familyInfoContent, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.familyInfoContent = familyInfoContent;
        // Registers this binding as the container of the included content binding, so the
        // content's rebinds run as part of this binding's pass.
        setContainedBinding(this.familyInfoContent);
        this.refreshLayout = refreshLayout;
    }

}
