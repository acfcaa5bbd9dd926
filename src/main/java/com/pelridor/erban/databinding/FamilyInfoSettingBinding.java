/*
 * Binds a family settings layout to a family object, a click listener and an expanded flag. Each
 * setter stores its value, sets one dirty bit and requests a rebind. executeBindings then works
 * out visibilities from the family's role status and verification and from the flag, and applies
 * only the groups whose bits are set. Role status 1 shows the name and state views, verification
 * picks which of two images is visible, and the flag switches between two layouts.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class FamilyInfoSettingBinding extends FamilyInfoBaseBinding {

    /**
     * Only the toolbar is found by id; every other view comes from a binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.toolbar, 10);
    }

    // views
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 means the family changed, 0x2 the listener changed, 0x4 the expanded flag changed,
     * and 0x8 everything.
     */
    private long dirtyFlags = -1L;

    public FamilyInfoSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: 0 is the root, 1 to 9 are tagged views, and 10 is the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }

    private FamilyInfoSettingBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // With no observed fields, changes inside the family object only show after setFamilyInfo
        // is called again; a cast throws ClassCastException if the layout's view types differ.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[2], (ImageView) bindings[7], (FrameLayout) bindings[6], (LinearLayout) bindings[1], (AppToolBar) bindings[10], (LinearLayout) bindings[5], (ImageView) bindings[9], (FrameLayout) bindings[8], (TextView) bindings[3]
        );
        this.nameText.setTag(null);
        this.idText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.familyFrame.setTag(null);
        this.infoLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.logoImage.setTag(null);
        this.logoFrame.setTag(null);
        this.stateText.setTag(null);
        setRootTag(root);
        // The all-bit 0x8 makes the first pass apply the listener, family and flag groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        // 13, 4 and 5 are the same ids the setters pass to notifyPropertyChanged; unknown ids
        // return false and change nothing.
        if (13 == variableId) {
            setFamilyInfo((com.pelridor.xchat_core.find.family.FamilyInfo) variable);
        } else if (4 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else if (5 == variableId) {
            setExpanded((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFamilyInfo(com.pelridor.xchat_core.find.family.FamilyInfo FamilyInfo) {
        this.familyInfo = FamilyInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        this.clickListener = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setExpanded(Boolean Expanded) {
        // Null is accepted here and is read as false when bound.
        this.expanded = Expanded;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a setter racing with this pass marks
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.pelridor.xchat_core.find.family.FamilyInfo FamilyInfo = this.familyInfo;
        int containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE = 0;
        int FamilyInfoVerification = 0;
        android.view.View.OnClickListener ClickHandler = this.clickListener;
        Boolean Expanded = this.expanded;
        boolean containsIdFamilyInfoRoleStatus = false;
        int containsIdFamilyInfoRoleStatusViewVISIBLEViewGONEFamilyInfoVerificationViewINVISIBLEViewVISIBLE = 0;
        boolean containsIdFamilyInfoRoleStatusFamilyInfoVerification = false;
        int containsIdFamilyInfoRoleStatus1ViewVISIBLEViewGONE = 0;
        boolean containsIdFamilyInfoRoleStatusViewGONEViewVISIBLE = false;
        // 0x9 means the family changed or everything is dirty; the family-driven values are only
        // computed in that case.
        long dirtyFlagsAndDate = dirtyFlags & 0x9L;
        if (dirtyFlagsAndDate != 0) {
            // A null family leaves both role status and verification at 0.
            int FamilyInfoRoleStatus = 0;
            if (FamilyInfo != null) {
                // read familyInfo.roleStatus
                FamilyInfoRoleStatus = FamilyInfo.getRoleStatus();
                // read familyInfo.verification
                FamilyInfoVerification = FamilyInfo.getVerification();
            }
            // read familyInfo.roleStatus == 1
            containsIdFamilyInfoRoleStatus = FamilyInfoRoleStatus == 1;
            // read familyInfo.verification == 1
            containsIdFamilyInfoRoleStatusFamilyInfoVerification = FamilyInfoVerification == 1;
            // read familyInfo.verification == 0
            containsIdFamilyInfoRoleStatusViewGONEViewVISIBLE = FamilyInfoVerification == 0;
            // The branch bits are written only to the local copy and record which role branch was
            // taken.
            if ((dirtyFlagsAndDate) != 0) {
                if (containsIdFamilyInfoRoleStatus) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // read containsIdFamilyInfoRoleStatus ? View.VISIBLE : View.GONE
            containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE = ((containsIdFamilyInfoRoleStatus) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: verification 1 makes logoImage VISIBLE and avatarImage INVISIBLE, verification
        // 0 does the reverse, and any other value, such as 2, makes both INVISIBLE, so they keep
        // their space in the layout.
        long dirtyFlagsAndDatePTREE_ADDR = dirtyFlags & 0x9L;
        if (dirtyFlagsAndDatePTREE_ADDR != 0) {
            if ((dirtyFlagsAndDatePTREE_ADDR) != 0) {
                if (containsIdFamilyInfoRoleStatusFamilyInfoVerification) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // This uses the same 0x9 gate as above and records the verification == 0 branch on the
            // local copy.
            if ((dirtyFlags & 0x9L) != 0) {
                if (containsIdFamilyInfoRoleStatusViewGONEViewVISIBLE) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // read familyInfo.verification == 1 ? View.VISIBLE : View.INVISIBLE
            containsIdFamilyInfoRoleStatus1ViewVISIBLEViewGONE = ((containsIdFamilyInfoRoleStatusFamilyInfoVerification) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read familyInfo.verification == 0 ? View.VISIBLE : View.INVISIBLE
            containsIdFamilyInfoRoleStatusViewVISIBLEViewGONEFamilyInfoVerificationViewINVISIBLEViewVISIBLE = ((containsIdFamilyInfoRoleStatusViewGONEViewVISIBLE) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // These defaults remain when neither 0x4 nor 0x8 is set, and in that case they are not
        // applied to any view.
        boolean ExpandedeObjectTrue = false;
        int ExpandedeObjectTrueViewVISIBLEViewGONE = 0;
        int ExpandedeObjectTrueViewGONEViewVISIBLE = 0;
        long dirtyFlagsAndDatePTREE_ADDR2 = dirtyFlags & 0xcL;
        // 0xc means the flag changed or everything is dirty; the unboxing below turns a null flag
        // into false.
        if (dirtyFlagsAndDatePTREE_ADDR2 != 0) {
            // read Expanded
            ExpandedeObjectTrue = ViewDataBinding.safeUnbox((Expanded));
            if ((dirtyFlagsAndDatePTREE_ADDR2) != 0) {
                // Example: a flag of true hides infoLayout and shows contentLayout; false or null
                // does the reverse, so exactly one of the two is VISIBLE.
                if (ExpandedeObjectTrue) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                }
            }
            // read Expanded ? View.GONE : View.VISIBLE
            ExpandedeObjectTrueViewGONEViewVISIBLE = ((ExpandedeObjectTrue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read Expanded ? View.VISIBLE : View.GONE
            ExpandedeObjectTrueViewVISIBLEViewGONE = ((ExpandedeObjectTrue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa means the listener changed or everything is dirty; five views share the one
        // listener, and null removes it from all of them.
        if ((dirtyFlags & 0xaL) != 0) {
            this.nameText.setOnClickListener(ClickHandler);
            this.idText.setOnClickListener(ClickHandler);
            this.familyFrame.setOnClickListener(ClickHandler);
            this.logoFrame.setOnClickListener(ClickHandler);
            this.stateText.setOnClickListener(ClickHandler);
        }
        // Example: role status 1 with verification 0 shows the name, state and avatar views and
        // leaves the logo image INVISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            this.nameText.setVisibility(containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE);
            this.avatarImage.setVisibility(containsIdFamilyInfoRoleStatusViewVISIBLEViewGONEFamilyInfoVerificationViewINVISIBLEViewVISIBLE);
            this.logoImage.setVisibility(containsIdFamilyInfoRoleStatus1ViewVISIBLEViewGONE);
            this.stateText.setVisibility(containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE);
        }
        // Both layouts are set together from the same flag, so they never fall out of step.
        if ((dirtyFlags & 0xcL) != 0) {
            this.infoLayout.setVisibility(ExpandedeObjectTrueViewGONEViewVISIBLE);
            this.contentLayout.setVisibility(ExpandedeObjectTrueViewVISIBLEViewGONE);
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
