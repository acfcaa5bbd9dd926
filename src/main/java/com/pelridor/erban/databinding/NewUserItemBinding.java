/*
 * Concrete binding for the item layout. It builds a 9-slot view array, hands the views to the base
 * class and tracks a single dirty bit. The layout has no variables or expressions, so
 * executeBindings only clears the flags and never touches a view.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.ui.widget.LevelView;
import com.pelridor.erban.R;

public class NewUserItemBinding extends NewUserItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 8 come from these ids. Slot 0 is the tagged root, which makes the 9 slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.tv_item_name, 2);
        sViewsWithIds.put(R.id.level_view_new_user_list, 3);
        sViewsWithIds.put(R.id.iv_new_user_item_sex, 4);
        sViewsWithIds.put(R.id.tv_new_user_item_age, 5);
        sViewsWithIds.put(R.id.top_line, 6);
        sViewsWithIds.put(R.id.bu_invite, 7);
        sViewsWithIds.put(R.id.iv_share_fans_option, 8);
    }

    private long mDirtyFlags = -1L;

    public NewUserItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NewUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout takes slot 0, the root view. A view whose type differs from its cast throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (DrawableTextView) bindings[7]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[8]
                , (LevelView) bindings[3]
                , (View) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
        );
        // The root is the only view with a binding tag, so it is the only one cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because nothing is bound. hasPendingBindings reports true
            // until the next executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot zeroes the flags, so hasPendingBindings turns false afterwards. No
        // view is updated.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
