/*
 * Abstract data-binding holder whose constructor takes forty-nine views in one fixed order and
 * stores each in a public final field of the same name. Its only bindable variable is
 * clickListener, set through setClickListener and shared by the views the layout wires to it. Code
 * reaches the views through these fields instead of looking them up by id, so renaming a field
 * changes every caller that uses it.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.ui.widget.LevelView;

/**
 * Holder for the old "me" layout (fragment_me_old). The subclass binds one click listener onto
 * its twenty tagged views.
 */
public abstract class MeFragmentBaseBinding extends ViewDataBinding {
    /**
     * Field order and constructor parameter order match one to one; adding or moving a view means
     * changing both lists and the subclass's super call together.
     */
    public final TextView textView7;
    public final ImageView ivFeedback;
    public final ImageView ivFeedback1;
    public final ImageView ivFeedbackLv;
    public final ImageView ivGender;
    public final ImageView ivGoldIcon;
    public final ImageView ivItemAbout;
    public final ImageView ivItemActivities;
    public final ImageView ivItemCreateMyRoom;
    public final ImageView ivItemRecommend;
    public final ImageView ivMeCar;
    public final ImageView ivMeItemRelaAuth;
    public final ImageView ivMeItemWallet;
    public final ImageView ivMyLvBack1;
    public final ImageView ivRemarkBack;
    public final ImageView ivRemarkBack1;
    public final ImageView ivSilverCoin;
    public final ImageView ivSingin;
    /**
     * RoundedImageView comes from the makeramen library and extends ImageView, so ImageView
     * methods apply to it.
     */
    public final RoundedImageView roundedImageView3;
    public final RelativeLayout relativeLayout12;
    /**
     * LevelView lives in another package of the app; this field's type must match the view class
     * declared in the layout, or the binding's cast fails.
     */
    public final LevelView levelInfo;
    public final TextView textView6;
    /**
     * Typed as LinearLayout, so a change of this view's class in the layout must be mirrored here
     * and in the constructor.
     */
    public final LinearLayout llMeGy;
    public final RelativeLayout relativeLayout14;
    public final RelativeLayout relativeLayout17;
    public final RelativeLayout relativeLayout16;
    public final RelativeLayout relativeLayout10;
    public final RelativeLayout relativeLayout15;
    public final RelativeLayout relativeLayout13;
    public final ImageView imageView2;
    public final RelativeLayout relativeLayout11;
    /**
     * meTabs and meTop are the only container fields here with non-numbered names.
     */
    public final RelativeLayout meTabs;
    public final RelativeLayout meTop;
    public final RelativeLayout relativeLayout18;
    public final RelativeLayout relativeLayout9;
    public final RelativeLayout relativeLayout19;
    public final RelativeLayout relativeLayout20;
    public final RelativeLayout relativeLayout8;
    /**
     * A LinearLayout, so any items inside it are child views added or declared in the layout, not
     * adapter rows.
     */
    public final LinearLayout rvItem;
    public final TextView tvGold;
    public final TextView tvGoldValue;
    public final TextView tvSilver;
    public final TextView tvSilverValue;
    /**
     * relativeLayout1 through relativeLayout20 are not all present and are not declared in numeric
     * order; look a view up by its field name, never by its position in the list.
     */
    public final RelativeLayout relativeLayout1;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView tvUserId;
    public final TextView tvUserName;
    public final ImageView userInfoMore;
    /**
     * The single bindable variable; the subclass's setter supplies it to the views' click
     * bindings.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Views arrive in the same order as the fields above. Many parameters share a type (TextView,
     * ImageView, RelativeLayout), so a swapped argument compiles and silently stores the wrong
     * view.
     */
    protected MeFragmentBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView textView7
            , ImageView ivFeedback
            , ImageView ivFeedback1
            , ImageView ivFeedbackLv
            , ImageView ivGender
            , ImageView ivGoldIcon
            , ImageView ivItemAbout
            , ImageView ivItemActivities
            , ImageView ivItemCreateMyRoom
            , ImageView ivItemRecommend
            , ImageView ivMeCar
            , ImageView ivMeItemRelaAuth
            , ImageView ivMeItemWallet
            , ImageView ivMyLvBack1
            , ImageView ivRemarkBack
            , ImageView ivRemarkBack1
            , ImageView ivSilverCoin
            , ImageView ivSingin
            , RoundedImageView roundedImageView3
            , RelativeLayout relativeLayout12
            , LevelView levelInfo
            , TextView textView6
            , LinearLayout llMeGy
            , RelativeLayout relativeLayout14
            , RelativeLayout relativeLayout17
            , RelativeLayout relativeLayout16
            , RelativeLayout relativeLayout10
            , RelativeLayout relativeLayout15
            , RelativeLayout relativeLayout13
            , ImageView imageView2
            , RelativeLayout relativeLayout11
            , RelativeLayout meTabs
            , RelativeLayout meTop
            , RelativeLayout relativeLayout18
            , RelativeLayout relativeLayout9
            , RelativeLayout relativeLayout19
            , RelativeLayout relativeLayout20
            , RelativeLayout relativeLayout8
            , LinearLayout rvItem
            , TextView tvGold
            , TextView tvGoldValue
            , TextView tvSilver
            , TextView tvSilverValue
            , RelativeLayout relativeLayout1
            , TextView textView4
            , TextView textView5
            , TextView tvUserId
            , TextView tvUserName
            , ImageView userInfoMore
    ) {
        // localFieldCount is passed unchanged to ViewDataBinding, which keeps that many slots for
        // observed local fields.
        super(bindingComponent, root, localFieldCount);
        // Each assignment only stores its reference and inspects nothing, so a null passed in
        // stays null in the field.
        this.textView7 = textView7;
        this.ivFeedback = ivFeedback;
        this.ivFeedback1 = ivFeedback1;
        this.ivFeedbackLv = ivFeedbackLv;
        this.ivGender = ivGender;
        this.ivGoldIcon = ivGoldIcon;
        this.ivItemAbout = ivItemAbout;
        this.ivItemActivities = ivItemActivities;
        this.ivItemCreateMyRoom = ivItemCreateMyRoom;
        this.ivItemRecommend = ivItemRecommend;
        this.ivMeCar = ivMeCar;
        this.ivMeItemRelaAuth = ivMeItemRelaAuth;
        this.ivMeItemWallet = ivMeItemWallet;
        this.ivMyLvBack1 = ivMyLvBack1;
        this.ivRemarkBack = ivRemarkBack;
        this.ivRemarkBack1 = ivRemarkBack1;
        this.ivSilverCoin = ivSilverCoin;
        this.ivSingin = ivSingin;
        this.roundedImageView3 = roundedImageView3;
        this.relativeLayout12 = relativeLayout12;
        this.levelInfo = levelInfo;
        this.textView6 = textView6;
        this.llMeGy = llMeGy;
        this.relativeLayout14 = relativeLayout14;
        this.relativeLayout17 = relativeLayout17;
        this.relativeLayout16 = relativeLayout16;
        this.relativeLayout10 = relativeLayout10;
        this.relativeLayout15 = relativeLayout15;
        this.relativeLayout13 = relativeLayout13;
        this.imageView2 = imageView2;
        this.relativeLayout11 = relativeLayout11;
        this.meTabs = meTabs;
        this.meTop = meTop;
        this.relativeLayout18 = relativeLayout18;
        this.relativeLayout9 = relativeLayout9;
        this.relativeLayout19 = relativeLayout19;
        this.relativeLayout20 = relativeLayout20;
        this.relativeLayout8 = relativeLayout8;
        this.rvItem = rvItem;
        this.tvGold = tvGold;
        this.tvGoldValue = tvGoldValue;
        this.tvSilver = tvSilver;
        this.tvSilverValue = tvSilverValue;
        this.relativeLayout1 = relativeLayout1;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.tvUserId = tvUserId;
        this.tvUserName = tvUserName;
        this.userInfoMore = userInfoMore;
    }

    /**
     * Per the class comment, one listener receives clicks from all twenty tagged views, so it has
     * to tell them apart by the View it is given.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
