/*
 * Binds a recording layout with a single variable, a click listener, shared by five views.
 * Fourteen views are passed to the base class in a fixed order: nine come from the id map and five
 * from binding tags. Setting the listener marks bit 0x1 and requests a rebind, and the next
 * binding pass sets the listener on the five views when 0x1 or the all-bit 0x2 is set.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.erban.R;

public class RecordBinding extends RecordBaseBinding {

    /**
     * There are no included layouts; nine views are found by id in slots 6 to 14.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // views
    private final RelativeLayout rootLayout;
    /**
     * Bits: 0x1 means the listener changed, and 0x2 everything.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.container, 6);
        viewIdMap.put(com.talvevex.twxq.R.id.toolbar, 7);
        viewIdMap.put(com.talvevex.twxq.R.id.tv_chronometer, 8);
        viewIdMap.put(R.id.ll_record, 9);
        viewIdMap.put(R.id.fl_record, 10);
        viewIdMap.put(R.id.iv_try_listen, 11);
        viewIdMap.put(R.id.tv_try_listen, 12);
        viewIdMap.put(R.id.iv_retry_record, 13);
        viewIdMap.put(R.id.tv_state, 14);
    }

    public RecordBinding(DataBindingComponent bindingComponent, View root) {
        // 15 slots: 0 is the root, 1 to 5 come from binding tags, and 6 to 14 from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdMap));
    }

    private RecordBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Each cast throws ClassCastException if the layout's view at that slot has a different
        // type.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[6], (FrameLayout) bindings[10], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[13], (ImageView) bindings[11], (LinearLayout) bindings[9], (LinearLayout) bindings[5], (AppToolBar) bindings[7], (LinearLayout) bindings[4], (Chronometer) bindings[8], (TextView) bindings[14], (TextView) bindings[12]
        );
        this.leadingImage.setTag(null);
        this.trailingImage.setTag(null);
        this.middleImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.trailingLayout.setTag(null);
        this.leadingLayout.setTag(null);
        setRootTag(root);
        // The first pass runs with the all-bit set, so the listener group is applied once even
        // without a setter call.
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
        // requestRebind schedules the pass instead of running it now, so several setter calls
        // before the next frame collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter racing with the pass marks
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener ClickHandler = this.clickListener;
        // 0x3 means the listener changed or everything is dirty; the same listener goes to all
        // five views, and null removes it from each.
        if ((dirtyFlags & 0x3L) != 0) {
            this.leadingImage.setOnClickListener(ClickHandler);
            this.trailingImage.setOnClickListener(ClickHandler);
            this.middleImage.setOnClickListener(ClickHandler);
            this.trailingLayout.setOnClickListener(ClickHandler);
            this.leadingLayout.setOnClickListener(ClickHandler);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

}
