/*
 * Declares the views of one user level row (avatar, rank, level text and view, tag, progress bar
 * and follow button) and three bindable inputs: a nullable selected flag, a UserLevelInfo record
 * and a click listener. A subclass supplies the views and implements the setters that feed those
 * inputs.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.ui.widget.LevelView;
import com.pelridor.xchat_core.bean.UserLevelInfo;

public abstract class UserLevelItemBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final DrawableTextView rankText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final LevelView levelView;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final DrawableTextView followButton;
    /**
     * Boxed, so null is a possible value a subclass must handle.
     */
    @Bindable
    protected Boolean selected;
    /**
     * Set through setUserLevelInfo; the field name and the setter name differ, which matters when
     * searching for where it is written.
     */
    @Bindable
    protected UserLevelInfo levelInfo;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Views arrive in a fixed order. rankText and followButton share a type, so swapping them
     * would compile but bind the wrong view.
     */
    protected UserLevelItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RoundedImageView avatarImage, DrawableTextView rankText, TextView levelText
            , LevelView levelView, TextView tagText, SeekBar progressBar
            , DrawableTextView followButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.rankText = rankText;
        this.levelText = levelText;
        this.levelView = levelView;
        this.tagText = tagText;
        this.progressBar = progressBar;
        this.followButton = followButton;
    }

    public abstract void setSelected(@Nullable Boolean Selected);

    public abstract void setUserLevelInfo(@Nullable UserLevelInfo UserLevelInfo);

    /**
     * A single listener for the row; a null value is allowed.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener OnClickListener);
}
