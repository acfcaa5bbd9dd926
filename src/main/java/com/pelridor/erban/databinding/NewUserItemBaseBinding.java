/*
 * Holds typed references to nine views of an item layout as public final fields, which a subclass
 * constructor fills once. It declares no binding variables, so it only gives callers direct view
 * access in place of lookups.
 */
package com.pelridor.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.ui.widget.LevelView;

public abstract class NewUserItemBaseBinding extends ViewDataBinding {

    public final DrawableTextView inviteButton;
    public final RelativeLayout rootLayout;
    public final ImageView avatarView;
    public final ImageView sexView;
    public final ImageView shareView;
    public final LevelView levelView;
    public final View topLineView;
    public final TextView nameView;
    public final TextView ageView;

    /**
     * The views are stored in the order the subclass passes them. Because the fields are final,
     * they stay fixed for the binding's lifetime. localFieldCount goes to ViewDataBinding, which
     * sizes its tracking of observable fields by that number.
     */
    protected NewUserItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , DrawableTextView inviteButton
            , RelativeLayout rootLayout
            , ImageView avatarView
            , ImageView sexView
            , ImageView shareView
            , LevelView levelView
            , View topLineView
            , TextView nameView
            , TextView ageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.inviteButton = inviteButton;
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.sexView = sexView;
        this.shareView = shareView;
        this.levelView = levelView;
        this.topLineView = topLineView;
        this.nameView = nameView;
        this.ageView = ageView;
    }
}
