/*
 * Declares the view references and bindable inputs for the family info content: the family record,
 * a nullable joined flag and a click listener. The implementing subclass locates every view and
 * passes them to the constructor, where they are kept in final fields. It then implements the
 * three setters and pushes each stored value into the views during its rebind pass.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.xchat_core.find.family.FamilyInfo;

public abstract class FamilyInfoContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final FrameLayout infoLayout;
    @NonNull
    public final ImageView avatarLogo;
    @NonNull
    public final TextView memberText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout editLayout;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected FamilyInfo mFamilyInfo;
    /**
     * Boxed so it can be null; the implementation unboxes a null value to false when it decides
     * whether the title is shown.
     */
    @Bindable
    protected Boolean mJoined;
    /**
     * The implementation hands this single listener to several clickable views, so the listener
     * itself must tell from the view it receives which one was tapped.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The subclass has already located the views. Their order here is fixed and must match the
     * casts in the subclass constructor, since several parameters share a type and a swap would
     * still compile.
     */
    protected FamilyInfoContentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView avatarImage, ImageView bgImage, FrameLayout infoLayout
            , ImageView avatarLogo, TextView memberText, TextView noticeText
            , TextView titleText, ImageView arrowIcon, LinearLayout contentLayout
            , LinearLayout editLayout, TextView idText, TextView nameText
            , LinearLayout headerLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.bgImage = bgImage;
        this.infoLayout = infoLayout;
        this.avatarLogo = avatarLogo;
        this.memberText = memberText;
        this.noticeText = noticeText;
        this.titleText = titleText;
        this.arrowIcon = arrowIcon;
        this.contentLayout = contentLayout;
        this.editLayout = editLayout;
        this.idText = idText;
        this.nameText = nameText;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setFamilyInfo(@Nullable FamilyInfo FamilyInfo);

    public abstract void setJoined(@Nullable Boolean Joined);

    public abstract void setClickListener(@Nullable View.OnClickListener OnClickListener);
}
