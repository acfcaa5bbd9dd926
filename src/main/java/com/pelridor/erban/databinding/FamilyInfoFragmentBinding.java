/*
 * Binds the family info fragment layout: a status container holding a SwipeRefreshLayout that
 * includes the family content layout. It has no variables of its own. It treats the included
 * binding as local field 0 and passes invalidation, the lifecycle owner and pending checks on to
 * it. executeBindings simply rebinds that child.
 */
package com.pelridor.erban.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.pelridor.erban.R;

public class FamilyInfoFragmentBinding extends FamilyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares one include inside the view at slot 1 (the refresh layout); its binding is
        // stored in slot 2 of a 3-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1
                , new String[]{"family_info_content"}
                , new int[]{2}
                , new int[]{R.layout.family_info_content});
        sViewsWithIds = null;
    }

    @NonNull
    private final com.talvevex.twxq.ui.common.widget.StatusLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FamilyInfoFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FamilyInfoFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one local field; onFieldChange treats field 0 as the included content binding.
        super(bindingComponent, root, 1
                , (com.pelridor.erban.databinding.FamilyInfoContentBinding) bindings[2]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
        );
        this.mboundView0 = (com.talvevex.twxq.ui.common.widget.StatusLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Also invalidates the child, so a full refresh of this layout refreshes the content as
        // well.
        familyInfoContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included content counts as pending too, so a caller checking this binding also waits
        // for the content.
        if (familyInfoContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything; the content's variables must be set
        // through familyInfoContent.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding follows the same lifecycle owner as this one.
        familyInfoContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFamilyInfoChanged((com.pelridor.erban.databinding.FamilyInfoContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFamilyInfoChanged(FamilyInfoContentBinding FamilyInfo, int fieldId) {
        switch (fieldId) {
            // Only field id 0 on the child marks this binding dirty; any other id returns false.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The snapshot is not inspected. Every pass runs the child's pending bindings, whichever
        // bit was raised.
        executeBindingsOn(familyInfoContent);
    }
    /* flag mapping
        flag 0 (0x1L): FamilyInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
