/*
 * Fills a level card from a UserLevelInfo and a selected flag. The flag chooses between charm and
 * gold versions of two texts and a background. The three setters each set their own dirty bit:
 * selected 0x1, level info 0x2 and click listener 0x4. invalidateAll sets 0x8. executeBindings
 * snapshots the bits under the lock and tests each group of views against its own bit ORed with
 * 0x8, so a single change touches only the views that depend on it, while a full invalidation
 * refreshes everything.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.bindadapter.ViewAdapter;
import com.talvevex.twxq.ui.widget.LevelView;
import com.pelridor.xchat_core.bean.UserLevelInfo;

public class UserLevelInfoBinding extends UserLevelItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 6 to 10 come from these ids, and slots 0 to 5 are tagged views, which make 11
        // slots. level_view uses this module's R class, and the others use the other module's.
        sViewsWithIds.put(R.id.level_view, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.seekBar, 7);
        sViewsWithIds.put(com.pelridor.erban.R.id.startGrade, 8);
        sViewsWithIds.put(com.pelridor.erban.R.id.endGrade, 9);
        sViewsWithIds.put(com.pelridor.erban.R.id.notify_msg, 10);
    }

    /**
     * These four views are kept privately rather than in the base class. llContainer is the root
     * at slot 0.
     */
    private final LinearLayout llContainer;
    private final LinearLayout llGradeBg;
    private final TextView tvInfo;
    private final TextView tvTips;
    /**
     * Bits used: 0x1 selected, 0x2 level info, 0x4 listener, 0x8 full invalidation. Bits 0x10 and
     * higher appear only in the local copy during executeBindings.
     */
    private long mDirtyFlags = -1L;

    public UserLevelInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private UserLevelInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. A view whose
        // type differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
                , (RoundedImageView) bindings[2]
                , (DrawableTextView) bindings[9]
                , (TextView) bindings[3]
                , (LevelView) bindings[6]
                , (TextView) bindings[10]
                , (SeekBar) bindings[7]
                , (DrawableTextView) bindings[8]
        );
        this.avatarImage.setTag(null);
        this.levelText.setTag(null);
        this.llContainer = (LinearLayout) bindings[0];
        this.llContainer.setTag(null);
        this.llGradeBg = (LinearLayout) bindings[1];
        this.llGradeBg.setTag(null);
        this.tvInfo = (TextView) bindings[4];
        this.tvInfo.setTag(null);
        this.tvTips = (TextView) bindings[5];
        this.tvTips.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls inside every mask tested later (0x9, 0xa and 0xc), so a full invalidation
            // refreshes all views.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Three ids are recognised: 1 for selected, 6 for level info and 4 for the listener. A
        // value of the wrong type throws ClassCastException, but a null Boolean passes the cast.
        if (1 == variableId) {
            setSelected((Boolean) variable);
        } else if (6 == variableId) {
            setUserLevelInfo((UserLevelInfo) variable);
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelected(Boolean Selected) {
        // Accepts null, which executeBindings treats as false.
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setUserLevelInfo(UserLevelInfo UserLevelInfo) {
        this.levelInfo = UserLevelInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userLevelInfoAvatar = null;
        // Each field is read once so the whole pass uses a consistent set of values.
        Boolean selected = this.selected;
        UserLevelInfo userLevelInfo = this.levelInfo;
        String javaLangStringTvInfoAndroidStringCharmInfoJavaLangStringTvInfoAndroidStringGoldInfo = null;
        String javaLangStringTvTipsAndroidStringCharmTips = null;
        Drawable drawableLlGradeBgAndroidDrawableIcUserCharmGradeBgDrawableLlGradeBgAndroidDrawableIcUserGoldGradeBg = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        boolean androidDatabindingViewDataBindingSafeUnboxSelected = false;
        // Runs when selected changed or everything was invalidated. Example: setSelected(true)
        // alone gives 0x1. 0x1 & 0x9 is nonzero, so the charm texts and background are chosen. 0x1
        // & 0xa and 0x1 & 0xc are both zero, so the avatar and listener are left untouched.
        if ((dirtyFlags & 0x9L) != 0) {

            // safeUnbox turns a null Boolean into false, so an unset flag shows the gold variant.
            androidDatabindingViewDataBindingSafeUnboxSelected = ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x9L) != 0) {
                if (androidDatabindingViewDataBindingSafeUnboxSelected) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }

            // Strings are looked up through the view's own Resources on every pass that takes this
            // branch.
            javaLangStringTvInfoAndroidStringCharmInfoJavaLangStringTvInfoAndroidStringGoldInfo = ((androidDatabindingViewDataBindingSafeUnboxSelected) ? (tvInfo.getResources().getString(com.pelridor.erban.R.string.charm_info)) : (tvInfo.getResources().getString(com.pelridor.erban.R.string.gold_info)));

            javaLangStringTvTipsAndroidStringCharmTips = tvTips.getResources().getString(androidDatabindingViewDataBindingSafeUnboxSelected ? com.pelridor.erban.R.string.charm_tips : com.pelridor.erban.R.string.gold_tips);

            // getDrawableFromResource loads the background through the view's context, picking the
            // charm or gold drawable by the flag.
            drawableLlGradeBgAndroidDrawableIcUserCharmGradeBgDrawableLlGradeBgAndroidDrawableIcUserGoldGradeBg = getDrawableFromResource(llGradeBg, androidDatabindingViewDataBindingSafeUnboxSelected ? com.pelridor.erban.R.drawable.ic_user_charm_grade_bg : com.pelridor.erban.R.drawable.ic_user_gold_grade_bg);
        }
        // Runs when the level info changed or after a full invalidation. A null level info leaves
        // the avatar null, and null is then passed to setRoundImage.
        if ((dirtyFlags & 0xaL) != 0) {

            if (userLevelInfo != null) {
                userLevelInfoAvatar = userLevelInfo.getAvatar();
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {

            ViewAdapter.setRoundImage(avatarImage, userLevelInfoAvatar);
        }
        // levelText is the only view that receives the listener, and only when bit 0x4 or 0x8 is
        // set.
        if ((dirtyFlags & 0xcL) != 0) {

            this.levelText.setOnClickListener(clickListener);
        }
        // The values applied here are computed only in the earlier 0x9 block. Both blocks must
        // keep the same mask, or this block would apply the null defaults.
        if ((dirtyFlags & 0x9L) != 0) {

            ViewBindingAdapter.setBackground(this.llGradeBg, drawableLlGradeBgAndroidDrawableIcUserCharmGradeBgDrawableLlGradeBgAndroidDrawableIcUserGoldGradeBg);
            TextViewBindingAdapter.setText(this.tvInfo, javaLangStringTvInfoAndroidStringCharmInfoJavaLangStringTvInfoAndroidStringGoldInfo);
            TextViewBindingAdapter.setText(this.tvTips, javaLangStringTvTipsAndroidStringCharmTips);
        }
    }
}
