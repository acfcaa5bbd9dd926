/*
 * Listens to the room's chat messages while attached and turns each gift message into a banner in
 * one of two stacked GiftFrameLayout slots. When the room's gift effect switch is 0, it also
 * queues the gift's SVGA effect on the embedded GiftEffectView. A slot is chosen in this order:
 * the one already showing the same sender, target and gift, then a free one, then the first slot.
 * The subscription is disposed on detach or on release, and attaching again subscribes again.
 */
package com.talvevex.twxq.room.avroom.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvevex.twxq.room.gift.anim.GiftAnimationFactory;
import com.talvevex.twxq.room.gift.anim.GiftFrameLayout;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.UrlUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The gift layer over the room: the gifts sent in the room as banners (two at a time, a repeat
 * adding to its banner's count) and, while the room shows gift effects, each gift's animation; its
 * {@link #giftEffectView} also plays the lucky-gift, best-friend and car effects the page asks for.
 */
public class GiftV2View extends FrameLayout {

    /**
     * Only attachments whose getFirst() equals one of these two values are shown; every other
     * attachment is skipped.
     */
    private static final int TYPE_GIFT = 3;
    private static final int TYPE_MULTI_GIFT = 12;

    /**
     * Added before the banner column, so the FrameLayout draws the effects underneath the banners.
     */
    public final GiftEffectView giftEffectView;
    /** The same view as giftEffectView. */
    public final GiftEffectView effectView;
    /**
     * The order matters: index 0 is the slot a new gift takes over when both are busy.
     */
    private final GiftFrameLayout[] banners = new GiftFrameLayout[2];
    private Disposable subscription;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftV2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        giftEffectView = new GiftEffectView(context);
        effectView = giftEffectView;
        addView(giftEffectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bannerLayout = new LinearLayout(context);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        // The factory has no fields, so one instance serves both banners.
        GiftAnimationFactory factory = new BannerAnimations();
        for (int i = 0; i < banners.length; i++) {
            banners[i] = new GiftFrameLayout(context);
            banners[i].setAnimationFactory(factory);
            bannerLayout.addView(banners[i]);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 200dp is converted to pixels and truncated; at density 3 the banners start 600px from
        // the top.
        params.topMargin = (int) (200 * getResources().getDisplayMetrics().density);
        addView(bannerLayout, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the dispose in onDetachedFromWindow, so attaching the view again never leaves
        // two subscriptions feeding onMessages.
        subscription = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(this::onMessages);
    }

    @Override
    protected void onDetachedFromWindow() {
        // release may already have disposed and cleared the subscription, hence the null check.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }

    /** Stops the effects and takes the banners down. */
    public void release() {
        // After release no new gifts reach the view until it is attached again.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        giftEffectView.release();
        for (GiftFrameLayout banner : banners) {
            banner.clear();
        }
    }

    private void onMessages(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // A null message or a null attachment fails the instanceof test and is skipped.
            IMCustomAttachment attachment = message == null ? null : message.getAttachment();
            if (!(attachment instanceof GiftAttachment)
                    || (attachment.getFirst() != TYPE_GIFT && attachment.getFirst() != TYPE_MULTI_GIFT)) {
                continue;
            }
            GiftReceiveInfo info = ((GiftAttachment) attachment).getGiftRecieveInfo();
            if (info != null) {
                showGift(info);
            }
        }
    }

    private void showGift(GiftReceiveInfo info) {
        // The lookup can return null for an unknown id; the banner is still shown with a null
        // picture URL, and no effect plays.
        GiftInfo giftInfo = CoreManager2.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
        String giftUrl = giftInfo != null ? giftInfo.getGiftUrl() : null;
        GiftFrameLayout banner = null;
        // A matching banner wins even if the other one is free. For example, banner 0 shows A→B
        // gift 5 and banner 1 is idle; another A→B gift 5 goes to banner 0, while A→C gift 5 goes
        // to banner 1.
        for (GiftFrameLayout candidate : banners) {
            if (candidate.isSameGift(info.getNick(), info.getTargetNick(), info.getGiftId())) {
                banner = candidate;
                break;
            }
        }
        if (banner == null) {
            for (GiftFrameLayout candidate : banners) {
                if (!candidate.isShowing()) {
                    banner = candidate;
                    break;
                }
            }
        }
        if (banner == null) {
            // Both are up: the newer gift takes the first banner.
            banner = banners[0];
        }
        banner.show(info.getNick(), info.getTargetNick(), info.getGiftId(), giftUrl, info.getGiftNum());

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The effect needs gift info with a non-empty VGG URL, a current room, and a switch value
        // of 0. The URL is converted and then waits behind any effects already queued.
        if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getVggUrl())
                && roomInfo != null && roomInfo.getGiftEffectSwitch() == 0) {
            giftEffectView.showGiftAnimation(UrlUtils.convert(giftInfo.getVggUrl(), UrlUtils.DEFAULT_TYPE));
        }
    }

    /** Banners slide in from the left, fade out, and their count bounces. */
    private static class BannerAnimations implements GiftAnimationFactory {

        @Override
        public AnimatorSet createShowAnimator(GiftFrameLayout parent, View v) {
            // This resets the upward shift left by the hide animation, so a reused banner slides
            // in at its place.
            v.setTranslationY(0f);
            // The half applies only to the fallback. With a parent 540px wide the banner starts at
            // -540; when the parent is not yet laid out on a 1080px screen, it also starts at
            // -540.
            float from = -(parent.getWidth() > 0 ? parent.getWidth() : v.getResources().getDisplayMetrics().widthPixels / 2f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(v, "translationX", from, 0f),
                    ObjectAnimator.ofFloat(v, "alpha", 0f, 1f));
            set.setDuration(300);
            return set;
        }

        @Override
        public AnimatorSet createHideAnimator(GiftFrameLayout parent, View v) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(v, "translationY", 0f, -v.getHeight()));
            set.setDuration(300);
            return set;
        }

        @Override
        public AnimatorSet createBounceAnimator(GiftFrameLayout parent, final View v) {
            AnimatorSet set = new AnimatorSet();
            // The count shrinks from 1.6 times its size back to normal over 300ms.
            set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1.6f, 1f),
                    ObjectAnimator.ofFloat(v, "scaleY", 1.6f, 1f));
            set.setDuration(300);
            return set;
        }
    }
}
