/*
 * Contract for building the show, hide and bounce AnimatorSets for a view held in a
 * GiftFrameLayout.
 */
package com.talvevex.twxq.room.gift.anim;

import android.animation.AnimatorSet;
import android.view.View;

public interface GiftAnimationFactory {

    AnimatorSet createShowAnimator(GiftFrameLayout parent, View v);

    AnimatorSet createHideAnimator(GiftFrameLayout parent, View v);

    AnimatorSet createBounceAnimator(GiftFrameLayout parent, final View v);
}
