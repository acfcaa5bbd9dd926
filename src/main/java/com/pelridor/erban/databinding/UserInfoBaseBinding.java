/*
 * Holds typed references to an item layout's views, plus a bindable UserInfo variable that a
 * subclass fills in. The subclass's setUserInfo writes the protected userInfo field, and its
 * executeBindings reads that field to load the avatar and name views.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.ui.widget.MarqueeTextView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public abstract class UserInfoBaseBinding extends ViewDataBinding {

    public final CircleImageView avatarView;
    public final ImageView genderView;
    public final ImageView goRoomView;
    public final LevelView levelView;
    public final LinearLayout llContainer;
    public final MarqueeTextView nameView;
    public final TextView userIdView;
    @Bindable
    protected UserInfo userInfo;
    public final RelativeLayout rootLayout;

    protected UserInfoBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout rootLayout
            , CircleImageView avatarView
            , ImageView genderView
            , ImageView goRoomView
            , LevelView levelView
            , LinearLayout llContainer
            , MarqueeTextView nameView
            , TextView userIdView
    ) {
        // Each reference is assigned once from the subclass's mapped slots and stays fixed
        // afterwards.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.genderView = genderView;
        this.goRoomView = goRoomView;
        this.levelView = levelView;
        this.llContainer = llContainer;
        this.nameView = nameView;
        this.userIdView = userIdView;
    }
}
