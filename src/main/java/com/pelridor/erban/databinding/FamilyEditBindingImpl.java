/*
 * Binds a FamilyInfo and an enabled flag to the family edit views. Each setter stores its value,
 * sets its bit in mDirtyFlags (0x1 for familyInfo, 0x2 for enabled) and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and redoes only the view updates
 * whose mask matches; bit 0x4 from invalidateAll matches both. The constructor locates six views,
 * clears the tags of all but the toolbar and invalidates everything, so the first pass fills every
 * view even before any setter runs.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.twxq.R;

public class FamilyEditBindingImpl extends FamilyEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The toolbar is located by id into slot 5 rather than by binding tag, while slots 1 to 4
        // come from binding tags.
        sViewsWithIds.put(R.id.toolbar, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FamilyEditBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots: slot 0 is the root LinearLayout and slots 1 to 5 are the child
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FamilyEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.hncxco.library_ui.widget.AppToolBar) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.logoImage.setTag(null);
        this.noticeInput.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.noticeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own meets both masks in executeBindings, 0x5 and 0x6, so the next
                // pass refreshes both the texts and the visibility.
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
        boolean variableSet = true;
        // Id 13 maps to familyInfo and id 10 maps to enabled; any other id returns false.
        if (13 == variableId) {
            setFamilyInfo((com.pelridor.xchat_core.find.family.FamilyInfo) variable);
        }
        else if (10 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFamilyInfo(@Nullable com.pelridor.xchat_core.find.family.FamilyInfo FamilyInfo) {
        this.familyInfo = FamilyInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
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
            // The flags are copied and zeroed under the lock, so a setter that runs during this
            // pass sets a fresh bit and brings another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String familyInfoFamilyNotice = null;
        com.pelridor.xchat_core.find.family.FamilyInfo familyInfo = this.familyInfo;
        int enabledViewGONEViewVISIBLE = 0;
        java.lang.String familyInfoFamilyLogo = null;
        java.lang.String familyInfoFamilyName = null;
        int enabledViewVISIBLEViewGONE = 0;
        java.lang.Boolean enabled = this.enabled;

        // 0x5 matches familyInfo or a full refresh. For example, after only setEnabled, dirtyFlags
        // is 0x2 and 0x2 & 0x5 is 0, so the logo and texts are not reapplied.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null familyInfo the three strings stay null, and null is then passed to
                // the image and text adapters.
                if (familyInfo != null) {
                    // read familyInfo.familyNotice
                    familyInfoFamilyNotice = familyInfo.getFamilyNotice();
                    // read familyInfo.familyName
                    familyInfoFamilyName = familyInfo.getFamilyName();
                    // read familyInfo.familyLogo
                    familyInfoFamilyLogo = familyInfo.getFamilyLogo();
                }
        }
        // 0x6 matches enabled or a full refresh. A null enabled counts as false, which makes
        // noticeInput GONE and noticeText VISIBLE; the two views always end up in opposite states.
        if ((dirtyFlags & 0x6L) != 0) {

                // read enabled ? View.VISIBLE : View.GONE
                enabledViewVISIBLEViewGONE = (((enabled) != null) ? (enabled) : false) ? View.VISIBLE : View.GONE;
                // read enabled ? View.GONE : View.VISIBLE
                enabledViewGONEViewVISIBLE = (((enabled) != null) ? (enabled) : false) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.noticeInput.setVisibility(enabledViewVISIBLEViewGONE);
            this.noticeText.setVisibility(enabledViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.talvevex.twxq.base.bindadapter.ViewAdapter.setRoundImage(this.logoImage, familyInfoFamilyLogo);
            // noticeInput and noticeText receive the same familyNotice, so whichever one is left
            // visible shows it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeInput, familyInfoFamilyNotice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, familyInfoFamilyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, familyInfoFamilyNotice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyInfo
        flag 1 (0x2L): enabled
        flag 2 (0x4L): null
    flag mapping end*/
}
