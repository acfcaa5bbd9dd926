/*
 * Binds a family detail screen to a family object and a click listener. Each setter stores its
 * value, sets one dirty bit and requests a rebind. executeBindings later reads the dirty bits,
 * derives visibilities from the family's role status, and pushes the name text, the logo image,
 * visibilities and listeners onto the views. Role status 1 shows one set of views; status 2 keeps
 * the default set and adds the action views; any other status, or a missing family, shows only the
 * default set.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.find.family.FamilyInfo;

public class FamilyDetailBinding extends FamilyDetailBaseBinding {

    /**
     * There are no included layouts; the three views in the id map, slots 14 to 16, receive no
     * bindings in executeBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // views
    private final LinearLayout rootLayout;
    private final View firstDivider;
    private final View secondDivider;
    private final ImageView logoImage;
    private final View thirdDivider;
    private final View fourthDivider;
    /**
     * Bits: 0x1 means the family changed, 0x2 the listener changed, and 0x4 everything. Higher
     * bits are only set on the local copy during executeBindings.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.toolbar, 14);
        viewIdMap.put(com.pelridor.erban.R.id.family_id, 15);
        viewIdMap.put(com.pelridor.erban.R.id.family_time, 16);
    }

    public FamilyDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 17 slots: indices 0 to 13 come from binding tags in the layout and 14 to 16 from the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewIdMap));
    }

    private FamilyDetailBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // With zero observed fields neither variable is watched for its own property changes, so a
        // change inside the family object only shows after setFamilyInfo is called again.
        super(bindingComponent, root, 0, (TextView) bindings[7], (ImageView) bindings[2], (FrameLayout) bindings[1], (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[15], (TextView) bindings[16], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[13], (AppToolBar) bindings[14]
        );
        this.manageActionText.setTag(null);
        this.familyLogoImage.setTag(null);
        this.logoFrame.setTag(null);
        this.memberOnlyText.setTag(null);
        this.leaderOnlyText.setTag(null);
        this.manageEntryText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstDivider = (View) bindings[10];
        this.firstDivider.setTag(null);
        this.secondDivider = (View) bindings[12];
        this.secondDivider.setTag(null);
        this.logoImage = (ImageView) bindings[3];
        this.logoImage.setTag(null);
        this.thirdDivider = (View) bindings[6];
        this.thirdDivider.setTag(null);
        this.fourthDivider = (View) bindings[8];
        this.fourthDivider.setTag(null);
        this.familyNameText.setTag(null);
        this.bottomText.setTag(null);
        setRootTag(root);
        // The binding starts with only the all-bit set, so the first executeBindings applies the
        // listeners, text, image and every visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        // Ids 13 and 4 route to the typed setters and match the ids those setters pass to
        // notifyPropertyChanged; a value of the wrong type throws ClassCastException at the cast,
        // and unknown ids return false.
        if (13 == variableId) {
            setFamilyInfo((com.pelridor.xchat_core.find.family.FamilyInfo) variable);
        } else if (4 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFamilyInfo(com.pelridor.xchat_core.find.family.FamilyInfo FamilyInfo) {
        // The field is written before the bit is set, so the rebind this requests reads the new
        // family; notifyPropertyChanged lets listeners on this binding see the change.
        this.familyInfo = FamilyInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        // A null listener is stored as is and removes click handling from all six views on the
        // next pass.
        this.clickListener = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a setter that runs during this pass
        // sets bits in the field for the next pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.pelridor.xchat_core.find.family.FamilyInfo FamilyInfo = this.familyInfo;
        java.lang.String familyName = null;
        java.lang.String familyLogo = null;
        int ActionVisibility = 0;
        android.view.View.OnClickListener ClickHandler = this.clickListener;
        boolean containsId = false;
        int FamilyInfoRoleStatus = 0;
        int containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE = 0;
        int containsIdUsercontainsIdFamilyInfoRoleStatusViewGONEViewVISIBLE = 0;
        // 0x5 means the family changed or everything is dirty; the role-based values are only
        // computed in that case.
        long dirtyFlagsAndDate = dirtyFlags & 0x5L;
        if (dirtyFlagsAndDate != 0) {
            // With a null family the role status stays 0 and the name and logo stay null, which
            // produces the default visibilities below.
            if (FamilyInfo != null) {
                // read familyInfo.roleStatus
                FamilyInfoRoleStatus = FamilyInfo.getRoleStatus();
                // read familyInfo.familyName
                familyName = FamilyInfo.getFamilyName();
                // read familyInfo.familyLogo
                familyLogo = FamilyInfo.getFamilyLogo();
            }
            // read familyInfo.roleStatus == 1
            containsId = FamilyInfoRoleStatus == 1;
            // These bits record which containsId branch was taken, and only on the local copy;
            // 0x200, meaning role status is not 1, gates the status-2 check below.
            if ((dirtyFlagsAndDate) != 0) {
                if (containsId) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
            // read containsId ? View.VISIBLE : View.GONE
            containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE = ((containsId) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read containsId ? View.GONE : View.VISIBLE
            containsIdUsercontainsIdFamilyInfoRoleStatusViewGONEViewVISIBLE = ((containsId) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // read familyInfo.roleStatus == 2
        boolean containsIdFamilyInfoRoleStatus = (dirtyFlags & 0x200L) != 0 && FamilyInfoRoleStatus == 2;
        // Example: role status 2 makes containsId false, sets 0x200, makes the status-2 check true
        // and so sets the action visibility to VISIBLE; status 3 leaves both checks false and
        // gives GONE.
        long dirtyFlagsAndDatePTREE_ADDR = dirtyFlags & 0x5L;
        if (dirtyFlagsAndDatePTREE_ADDR != 0) {
            // read containsId || containsIdFamilyInfoRoleStatus
            boolean containsIdContainsIdFamilyInfoRoleStatus = containsId || containsIdFamilyInfoRoleStatus;
            if ((dirtyFlagsAndDatePTREE_ADDR) != 0) {
                if (containsIdContainsIdFamilyInfoRoleStatus) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read containsId || containsIdFamilyInfoRoleStatus ? View.VISIBLE : View.GONE
            ActionVisibility = ((containsIdContainsIdFamilyInfoRoleStatus) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 means the listener changed or everything is dirty; all six views share one listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.manageActionText.setOnClickListener(ClickHandler);
            this.logoFrame.setOnClickListener(ClickHandler);
            this.memberOnlyText.setOnClickListener(ClickHandler);
            this.leaderOnlyText.setOnClickListener(ClickHandler);
            this.manageEntryText.setOnClickListener(ClickHandler);
            this.bottomText.setOnClickListener(ClickHandler);
        }
        // leaderOnlyText, secondDivider and logoImage follow containsId, memberOnlyText and
        // firstDivider do the opposite, and the two action views plus thirdDivider and
        // fourthDivider follow ActionVisibility.
        if ((dirtyFlags & 0x5L) != 0) {
            this.manageActionText.setVisibility(ActionVisibility);
            ViewAdapter.setRoundImage(this.familyLogoImage, familyLogo);
            this.memberOnlyText.setVisibility(containsIdUsercontainsIdFamilyInfoRoleStatusViewGONEViewVISIBLE);
            this.leaderOnlyText.setVisibility(containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE);
            this.manageEntryText.setVisibility(ActionVisibility);
            this.firstDivider.setVisibility(containsIdUsercontainsIdFamilyInfoRoleStatusViewGONEViewVISIBLE);
            this.secondDivider.setVisibility(containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE);
            this.logoImage.setVisibility(containsIdFamilyInfoRoleStatusViewVISIBLEViewGONE);
            this.thirdDivider.setVisibility(ActionVisibility);
            this.fourthDivider.setVisibility(ActionVisibility);
            TextViewBindingAdapter.setText(this.familyNameText, familyName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report returns false and triggers no rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

}
