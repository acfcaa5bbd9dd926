/*
 * Fills an item layout from a UserInfo, loading the avatar through a round-image adapter and the
 * name into a text view. setUserInfo, or setVariable with id 2, stores the value, sets dirty bit
 * 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings snapshots and
 * clears the bits under the lock and, when either is set, reads the avatar and name and pushes
 * them to the views.
 */
package com.pelridor.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevex.twxq.base.bindadapter.ViewAdapter;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.ui.widget.MarqueeTextView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.pelridor.erban.R;

public class UserInfoItemBinding extends UserInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 7 come from these ids. Slots 0 to 2 are the tagged root, avatar and name
        // views, which together make 8 slots.
        sViewsWithIds.put(R.id.ll, 3);
        sViewsWithIds.put(com.talvevex.twxq.R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.level_info, 5);
        sViewsWithIds.put(com.talvevex.twxq.R.id.tv_user_id, 6);
        sViewsWithIds.put(R.id.iv_go_room, 7);
    }

    private long mDirtyFlags = -1L;

    public UserInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UserInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[7]
                , (LevelView) bindings[5]
                , (LinearLayout) bindings[3]
                , (MarqueeTextView) bindings[2]
                , (TextView) bindings[6]
        );
        this.rootLayout.setTag(null);
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2, so the first pass after construction fills the views, with nulls if no
            // user has been set.
            mDirtyFlags = 0x2L;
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
        // Only id 2 is recognised. A non-UserInfo value for that id throws ClassCastException.
        if (2 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserInfo(UserInfo UserInfo) {
        // The field is written before the flag so the scheduled pass reads the new user, and
        // observers of property 2 are notified.
        this.userInfo = UserInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        // Copied once so that avatar and name both come from the same object during this pass.
        com.netease.nimlib.sdk.uinfo.model.UserInfo userInfo = this.userInfo;
        String userInfoName = null;
        String userInfoAvatar = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null user leaves both values null. Example: setUserInfo(null) sets flag 0x1, and
            // both adapters then receive null.
            if (userInfo != null) {
                userInfoAvatar = userInfo.getAvatar();
                userInfoName = userInfo.getName();
            }
        }

        // Both views are refreshed together. Because nothing inside the UserInfo object is
        // observed, changing its name or avatar in place shows only after setUserInfo or
        // invalidateAll runs again.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setRoundImage(this.avatarView, userInfoAvatar);
            TextViewBindingAdapter.setText(this.nameView, userInfoName);
        }
    }
}
