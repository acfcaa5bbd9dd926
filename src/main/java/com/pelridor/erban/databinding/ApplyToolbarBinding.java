/*
 * Binds a layout that includes a nested family info layout, a toolbar and a text view, and
 * declares no variables of its own. Construction maps the view tree into a five-slot array, hands
 * three entries to the base class, clears the binding tags and marks everything dirty. Its binding
 * pass only forwards to the nested binding. Its invalidation and pending state are combined with
 * the nested binding's, so the two always rebind together.
 */
package com.pelridor.erban.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.erban.R;

public class ApplyToolbarBinding extends ApplyToolbarBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;

    static {
        // Five slots match the count given to mapBindings; slot 1 is the view that holds the
        // include, and the binding for the family_info_content layout lands in slot 2.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(1, new String[]{"family_info_content"}, new int[]{2}, new int[]{R.layout.family_info_content});
        viewIdMap = new SparseIntArray();
        // Views found by id rather than by binding tag land in slots 3 and 4; the constructor
        // reads slot 0 as the root layout.
        viewIdMap.put(com.talvevex.twxq.R.id.toolbar, 3);
        viewIdMap.put(R.id.apply, 4);
    }

    // views
    private final LinearLayout rootLayout;
    private final LinearLayout childLayout;
    private long dirtyFlags = -1L;

    public ApplyToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings has to finish before the private constructor runs, because the base
        // constructor takes its views out of the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private ApplyToolbarBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // A local field count of 1 reserves one observed slot, which onFieldChange reads as the
        // nested binding under local id 0; a cast here throws ClassCastException if the layout's
        // view types differ.
        super(bindingComponent, root, 1, (TextView) bindings[4], (FamilyInfoContentBinding) bindings[2], (AppToolBar) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.childLayout = (LinearLayout) bindings[1];
        this.childLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the all-bit here; 0x1 is the bit set when the nested binding reports a
            // change.
            dirtyFlags = 0x2L;
        }
        // Invalidating the nested binding as well means a full rebind also refreshes the included
        // layout.
        familyInfoContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, because this binding's pass
        // is what executes it.
        if (familyInfoContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout binds no variables, so any id returns true and the value is dropped.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so both bindings observe on the same lifecycle.
        familyInfoContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onContentChanged((FamilyInfoContentBinding) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Field id 0 sets bit 0x1 and returns true, which makes the runtime schedule a rebind; any
     * other field id returns false and changes nothing.
     */
    private boolean onContentChanged(FamilyInfoContentBinding familyInfoContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The nested binding is executed from inside this pass, so the included layout updates in
        // the same frame as this one.
        executeBindingsOn(familyInfoContent);
    }

}
