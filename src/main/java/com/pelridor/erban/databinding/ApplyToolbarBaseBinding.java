/*
 * Base binding that holds public references to a text view, a nested binding for an included
 * layout, and a toolbar. A subclass finds these views in the inflated tree and passes them to this
 * constructor.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;

public abstract class ApplyToolbarBaseBinding extends ViewDataBinding {
    public final TextView applyButton;
    public final FamilyInfoContentBinding familyInfoContent;
    public final AppToolBar toolbar;

    protected ApplyToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView applyButton, FamilyInfoContentBinding familyInfoContent, AppToolBar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.applyButton = applyButton;
        this.familyInfoContent = familyInfoContent;
        // Links the nested binding to this one as its container, so rebind requests made on the
        // nested binding are routed through this binding.
        setContainedBinding(this.familyInfoContent);
        this.toolbar = toolbar;
    }
}
