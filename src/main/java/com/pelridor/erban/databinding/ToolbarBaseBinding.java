/*
 * Base binding that holds the toolbar reference for a layout; a subclass finds the toolbar and
 * passes it in.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
    public final AppToolBar toolbar;

    protected ToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount, AppToolBar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
