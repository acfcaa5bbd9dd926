/*
 * Applies two values to the login views: enabled chooses between the password and phone layouts,
 * and clickListener is attached to ten clickable views. Each setter stores its value, sets its bit
 * in mDirtyFlags (0x1 for enabled, 0x2 for clickListener) and requests a rebind. executeBindings
 * then takes and clears the bits under the lock and redoes only the work whose mask matches; 0x4
 * from invalidateAll matches both. The constructor locates seventeen views, clears tags on the
 * tagged ones and invalidates everything, so the first pass sets visibility and listeners even if
 * no setter ran.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.twxq.R;

public class LoginBindingImpl extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views are found by id into slots 13 to 16, while slots 1 to 12 come from
        // binding tags.
        sViewsWithIds.put(R.id.et_phone, 13);
        sViewsWithIds.put(com.pelridor.erban.R.id.et_password, 14);
        sViewsWithIds.put(com.pelridor.erban.R.id.layout_login, 15);
        sViewsWithIds.put(com.pelridor.erban.R.id.layou_bottom, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;

    public LoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 17 slots, and slot 0 is the root ScrollView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the layout, not the parameter order; for example, phoneInput comes
        // from slot 13 and passwordInput from slot 14.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.hncxco.library_ui.widget.DrawableTextView) bindings[4]
            , (com.hncxco.library_ui.widget.DrawableTextView) bindings[5]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (com.hncxco.library_ui.widget.DrawableTextView) bindings[8]
            , (com.hncxco.library_ui.widget.DrawableTextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // Only slots 0 to 12 have their tags cleared; the four views found by id in slots 13 to 16
        // are left untouched.
        this.logoImage.setTag(null);
        this.wechatButton.setTag(null);
        this.qqButton.setTag(null);
        this.forgotPasswordText.setTag(null);
        this.registerText.setTag(null);
        this.passwordLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.phoneLayout.setTag(null);
        this.helpButton.setTag(null);
        this.agreementButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both masks used in executeBindings, 0x5 and 0x6, so one full
                // refresh redoes both visibility and listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts id 7 for enabled and id 3 for clickListener, and returns false for any other id.
        boolean variableSet = true;
        if (7 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bit is set before notifying and requesting a rebind, so the scheduled pass sees it; null
     * is stored as it is.
     */
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed inside the lock, so a setter running during this
            // pass marks a new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int enabledViewVISIBLEViewGONE = 0;
        java.lang.Boolean enabled = this.enabled;
        android.view.View.OnClickListener clickListener = this.clickListener;
        int enabledViewGONEViewVISIBLE = 0;

        // 0x5 matches enabled or a full refresh. A null enabled is read as false. For example,
        // true makes passwordLayout VISIBLE and phoneLayout GONE, while false or null gives the
        // reverse.
        if ((dirtyFlags & 0x5L) != 0) {

                // read enabled ? View.VISIBLE : View.GONE
                enabledViewVISIBLEViewGONE = (((enabled) != null) ? (enabled) : false) ? View.VISIBLE : View.GONE;
                // read enabled ? View.GONE : View.VISIBLE
                enabledViewGONEViewVISIBLE = (((enabled) != null) ? (enabled) : false) ? View.GONE : View.VISIBLE;
        }
        // 0x6 matches clickListener or a full refresh; setting null detaches the listener from all
        // ten views.
        if ((dirtyFlags & 0x6L) != 0) {

            this.logoImage.setOnClickListener(clickListener);
            this.wechatButton.setOnClickListener(clickListener);
            this.qqButton.setOnClickListener(clickListener);
            this.forgotPasswordText.setOnClickListener(clickListener);
            this.registerText.setOnClickListener(clickListener);
            this.helpButton.setOnClickListener(clickListener);
            this.agreementButton.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
            this.subtitleText.setOnClickListener(clickListener);
            this.footerText.setOnClickListener(clickListener);
        }
        // For example, after only setClickListener, dirtyFlags is 0x2 and 0x2 & 0x5 is 0, so both
        // layouts keep their current visibility.
        if ((dirtyFlags & 0x5L) != 0) {

            this.passwordLayout.setVisibility(enabledViewVISIBLEViewGONE);
            this.phoneLayout.setVisibility(enabledViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enabled
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
