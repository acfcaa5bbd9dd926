/*
 * Binds a FamilyInfo record, a joined flag and a click listener onto the family content views.
 * Each setter stores its value, raises one dirty bit under the object lock and asks for a rebind.
 * executeBindings later takes and clears all the bits at once and updates only the views whose
 * inputs changed. invalidateAll raises a separate bit that every mask covers, so the first pass
 * after construction fills every view.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.talvevex.twxq.base.bindadapter.ViewAdapter;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.find.family.FamilyInfo;

public class FamilyInfoContentBindingImpl extends FamilyInfoContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have only an id get slots 12, 13 and 14 of the bindings array; slots 0 to 11
        // are the views located by tag, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info, 12);
        sViewsWithIds.put(R.id.avatar_logo, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Maps the inflated tree into a 15-slot array, indices 0 to 14, and then delegates to the
     * private constructor.
     */
    public FamilyInfoContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 0 local fields because nothing observable is tracked here. Each slot is cast to the
     * type its parameter expects, so the slot numbers, the id table above and the layout must all
     * agree.
     */
    private FamilyInfoContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[12]
                , (android.support.v7.widget.RecyclerView) bindings[14]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tags on the tag-located views once they are mapped; the id-only views
        // avatarLogo, headerLayout and recyclerView are left alone.
        this.mboundView0.setTag(null);
        this.avatarImage.setTag(null);
        this.bgImage.setTag(null);
        this.infoLayout.setTag(null);
        this.memberText.setTag(null);
        this.noticeText.setTag(null);
        this.titleText.setTag(null);
        this.arrowIcon.setTag(null);
        this.contentLayout.setTag(null);
        this.editLayout.setTag(null);
        this.idText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before the first full rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. Bit 0x8 alone matches all three masks in executeBindings
            // (0x9, 0xa and 0xc), so a full pass refreshes every view group.
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by variable id. The ids match those each setter passes to
        // notifyPropertyChanged, and an unknown id returns false without storing anything.
        boolean variableSet = true;
        if (13 == variableId) {
            setFamilyInfo((FamilyInfo) variable);
        } else if (12 == variableId) {
            setJoined((Boolean) variable);
        } else if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFamilyInfo(@Nullable FamilyInfo FamilyInfo) {
        // The field is written before bit 0x1 is raised, so a pass that sees the bit reads the new
        // record.
        this.mFamilyInfo = FamilyInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setJoined(@Nullable Boolean Joined) {
        this.mJoined = Joined;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener OnClickListener) {
        this.mClickListener = OnClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field because no observable object is registered with this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the dirty bits and clears them in one locked step, so a setter
        // called during this pass raises its bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String familyInfoFamilyNotice = null;  // 公告
        String familyInfoFamilyName = null;  // 家族名字
        String javaLangStringMember = null;  // 家族成员人数
        com.pelridor.xchat_core.find.family.FamilyInfo familyInfo = mFamilyInfo;
        java.lang.String stringValueOfFamilyInfoFamilyId = null;  //家族id
        String familyInfoFamilyLogo = null;  // 家族头像
        String familyInfoFamilyBg = null;  // 家族背景
        int javaLangIntegerValueOfFamilyInfoMember = 0;
        java.lang.Boolean joined = mJoined;
        boolean androidDatabindingViewDataBindingSafeUnboxJoined = false;
        android.view.View.OnClickListener clickListener = mClickListener;
        int familyInfoFamilyId = 0;
        java.lang.String javaLangStringFamilyInfoFamilyMember = null;  // 家族成员人数(家族成员/0)
        java.lang.String javaLangStringFamilyInfoFamilyId = null;  // ID:家族id

        // Bit 0x1 (new record) or bit 0x8 (full invalidate) recomputes the family texts and
        // images.
        if ((dirtyFlags & 0x9L) != 0) {
            {
                // With a null record the strings stay null and both numbers stay 0, so the id text
                // reads "ID:0" and the member text ends in "/0".
                if (familyInfo != null) {
                    // read familyInfo.familyNotice
                    familyInfoFamilyNotice = familyInfo.getFamilyNotice();
                    // read familyInfo.familyName
                    familyInfoFamilyName = familyInfo.getFamilyName();
                    // read familyInfo.familyLogo
                    familyInfoFamilyLogo = familyInfo.getFamilyLogo();
                    // read familyInfo.familyId
                    familyInfoFamilyId = familyInfo.getFamilyId();
                    // read familyInfo.familyBg
                    familyInfoFamilyBg = familyInfo.getFamilyBg();
                    // read familyInfo.member
                    javaLangIntegerValueOfFamilyInfoMember = familyInfo.getMember();
                }
                // read String.valueOf(familyInfo.member)
                javaLangStringMember = String.valueOf(javaLangIntegerValueOfFamilyInfoMember);
                // read String.valueOf(familyInfo.familyId)
                stringValueOfFamilyInfoFamilyId = String.valueOf(familyInfoFamilyId);


            }
            // Example: member 25 and familyId 1001 give a member text ending in "/25" and the id
            // text "ID:1001".
            javaLangStringFamilyInfoFamilyMember = "家族成员/" + (javaLangStringMember);
            javaLangStringFamilyInfoFamilyId = "ID:" + (stringValueOfFamilyInfoFamilyId);
        }
        // Runs when joined changed (0x2) or on a full invalidate; safeUnbox turns a null Boolean
        // into false.
        if ((dirtyFlags & 0xaL) != 0) {
            // read ViewDataBinding.safeUnbox(joined)
            androidDatabindingViewDataBindingSafeUnboxJoined = ViewDataBinding.safeUnbox(joined);
            if ((dirtyFlags & 0xaL) != 0) {
                if (androidDatabindingViewDataBindingSafeUnboxJoined) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        // Pushes the values computed above. These views are written only when the record group is
        // dirty, so a joined or listener change leaves them untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewAdapter.setRoundImage(this.avatarImage, familyInfoFamilyLogo);
            ViewAdapter.setBgImage(this.bgImage, familyInfoFamilyBg);
            TextViewBindingAdapter.setText(this.memberText, javaLangStringFamilyInfoFamilyMember);
            TextViewBindingAdapter.setText(this.noticeText, familyInfoFamilyNotice);
            TextViewBindingAdapter.setText(this.idText, javaLangStringFamilyInfoFamilyId);
            TextViewBindingAdapter.setText(this.nameText, familyInfoFamilyName);
        }
        // Five views share the one listener; setting null clears the listener on all five.
        if ((dirtyFlags & 0xcL) != 0) {

            this.infoLayout.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
            this.arrowIcon.setOnClickListener(clickListener);
            this.contentLayout.setOnClickListener(clickListener);
            this.editLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // INVISIBLE rather than GONE keeps the title's space in the layout when joined is
            // false or null.
            this.titleText.setVisibility(androidDatabindingViewDataBindingSafeUnboxJoined ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyInfo
        flag 1 (0x2L): joined
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
