/*
 * Keeps final references to the party room layout's views, which the protected constructor
 * receives once. It also holds three @Bindable properties whose setters the concrete subclass
 * supplies. Unlike RoomCpBinding, it adds sendText, photoImage and a RoomMatchView, holds a
 * MicroView as microView, and names the filter group msgTypeGroup. Four alias fields repeat
 * existing references under other names, so either naming reaches the same objects. setClick only
 * forwards to the abstract setClickListener.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvevex.twxq.room.avroom.widget.BottomView;
import com.talvevex.twxq.room.avroom.widget.MessageView;
import com.talvevex.twxq.room.avroom.widget.MicroView;
import com.talvevex.twxq.room.avroom.widget.RoomContributionView;
import com.talvevex.twxq.room.match.RoomMatchView;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.ui.widget.Banner;
import com.talvevex.twxq.ui.widget.LevelView;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * Holder for the party room chat layout (fragment_av_room_game). The tagged views share one click
 * listener; the music player is a stub inflated on demand.
 */
public abstract class RoomGameFragmentBinding extends ViewDataBinding {
    @NonNull
    public final Banner actionBanner;
    @NonNull
    public final BottomView bottomView;
    @NonNull
    public final Button micInListCount;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final LinearLayout inputLayout;
    @NonNull
    public final TextView sendText;
    @NonNull
    public final ImageView drawGiftEntry;
    @NonNull
    public final ImageView moreImage;
    @NonNull
    public final LinearLayout comeMsgLayout;
    @NonNull
    public final LevelView comeMsgLevelView;
    @NonNull
    public final MessageView messageView;
    /**
     * This is a MicroView here, but a RoomCpChairView in RoomCpBinding under the same name.
     */
    @NonNull
    public final MicroView microView;
    /**
     * ivFingerGuessingGameStart below holds this same ImageView, so a listener or visibility
     * change through either name affects one view.
     */
    @NonNull
    public final ImageView photoImage;
    @NonNull
    public final RadioButton rbAllMsg;
    @NonNull
    public final RadioButton rbGiftMsg;
    @NonNull
    public final RadioButton rbTextMsg;
    /**
     * This group is called msgFilterGroup in RoomCpBinding; the rb*Msg buttons above keep the same
     * names in both classes.
     */
    @NonNull
    public final RadioGroup msgTypeGroup;
    /**
     * This RoomMatchView has no counterpart in RoomCpBinding, so code shared by both rooms cannot
     * reach it through a common field.
     */
    @NonNull
    public final RoomMatchView rmvMatch;
    /**
     * roomRankView below is this same RoomContributionView.
     */
    @NonNull
    public final RoomContributionView contributionView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final CircleImageView comeMsgAvatar;
    @NonNull
    public final TextView comeMsgText;
    @NonNull
    public final FrameLayout containerLayout;
    /**
     * The data binding library leaves the stub's root and binding null until it is inflated, so
     * check isInflated() first.
     */
    @NonNull
    public final ViewStubProxy musicPlayerStub;
    /** The same views under the names the chat binding (RoomChatBinding) and the party page use. */
    public final Banner banner;
    /**
     * This is drawGiftEntry under another name. RoomCpBinding calls that view giftDrawEntry but
     * gives it the same alias, voiceImage.
     */
    public final ImageView voiceImage;
    /**
     * This is the same object as contributionView, assigned in the constructor.
     */
    public final RoomContributionView roomRankView;
    /**
     * This is the same object as photoImage, assigned in the constructor.
     */
    public final ImageView ivFingerGuessingGameStart;
    /**
     * The bindable fields carry an m prefix here but not in RoomCpBinding, so code that reaches
     * them by field name differs between the two classes.
     */
    @Bindable
    protected ChatRoomMessage mChatRoomMessage;
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected IMCustomAttachment mAttachment;

    /**
     * Argument order must match this signature exactly. Several arguments share a type (three
     * ImageViews, three RadioButtons, two LinearLayouts, three TextViews), so a swap still
     * compiles but wires the wrong view.
     */
    protected RoomGameFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Banner actionBanner, BottomView bottomView, Button micInListCount
            , EditText inputEdit, LinearLayout inputLayout, TextView sendText
            , ImageView drawGiftEntry, ImageView moreImage, LinearLayout comeMsgLayout
            , LevelView comeMsgLevelView, MessageView messageView, MicroView microView
            , ImageView photoImage, RadioButton rbAllMsg, RadioButton rbGiftMsg
            , RadioButton rbTextMsg, RadioGroup msgTypeGroup, RoomMatchView rmvMatch
            , RoomContributionView contributionView, TextView countText, CircleImageView comeMsgAvatar
            , TextView comeMsgText, FrameLayout containerLayout, ViewStubProxy musicPlayerStub) {
        // _localFieldCount goes to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBanner = actionBanner;
        this.bottomView = bottomView;
        this.micInListCount = micInListCount;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.sendText = sendText;
        this.drawGiftEntry = drawGiftEntry;
        this.moreImage = moreImage;
        this.comeMsgLayout = comeMsgLayout;
        this.comeMsgLevelView = comeMsgLevelView;
        this.messageView = messageView;
        this.microView = microView;
        this.photoImage = photoImage;
        this.rbAllMsg = rbAllMsg;
        this.rbGiftMsg = rbGiftMsg;
        this.rbTextMsg = rbTextMsg;
        this.msgTypeGroup = msgTypeGroup;
        this.rmvMatch = rmvMatch;
        this.contributionView = contributionView;
        this.countText = countText;
        this.comeMsgAvatar = comeMsgAvatar;
        this.comeMsgText = comeMsgText;
        this.containerLayout = containerLayout;
        this.musicPlayerStub = musicPlayerStub;
        // The four aliases are copied from the parameters, so each alias is identical to its
        // source field for the binding's lifetime.
        this.banner = actionBanner;
        this.voiceImage = drawGiftEntry;
        this.roomRankView = contributionView;
        this.ivFingerGuessingGameStart = photoImage;
    }

    /**
     * The concrete binding supplies this, storing the value in mClickListener.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener OnClickListener);

    /** setClickListener under the party page's name. */
    public void setClick(@Nullable View.OnClickListener OnClickListener) {
        // This only forwards, so it behaves exactly like setClickListener.
        setClickListener(OnClickListener);
    }
}
