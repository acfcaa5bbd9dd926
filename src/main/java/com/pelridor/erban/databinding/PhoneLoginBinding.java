/*
 * Binds a phone login layout with a single variable, a click listener, which is applied to the
 * submit view and the hint view. The toolbar, code row and three inputs are found by id only and
 * get no bindings. Setting the listener marks a dirty bit and requests a rebind; executeBindings
 * then sets the listener on both views when that bit or the all-bit is set.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;

public class PhoneLoginBinding extends PhoneLoginBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids map to slots 3 to 7; slots 1 and 2 come from binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // views
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 means the listener changed, and 0x2 everything.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.et_phone, 4);
        viewIdMap.put(com.pelridor.erban.R.id.code_layout, 5);
        viewIdMap.put(R.id.et_code, 6);
        viewIdMap.put(com.pelridor.erban.R.id.et_password, 7);
    }

    public PhoneLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }

    private PhoneLoginBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Each cast throws ClassCastException if the layout's view at that slot has a different
        // type.
        super(bindingComponent, root, 0, (DrawableTextView) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[5], (EditText) bindings[4], (EditText) bindings[6], (EditText) bindings[7], (AppToolBar) bindings[3]
        );
        this.submitButton.setTag(null);
        this.hintText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first pass runs with the all-bit set, so the listener is applied even if the setter
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is the only variable; other ids return false and change nothing.
        if (4 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        this.clickListener = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setter running during the pass
            // marks the next one instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener ClickHandler = this.clickListener;
        // 0x3 means the listener changed or everything is dirty; a null listener removes click
        // handling from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.submitButton.setOnClickListener(ClickHandler);
            this.hintText.setOnClickListener(ClickHandler);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

}
