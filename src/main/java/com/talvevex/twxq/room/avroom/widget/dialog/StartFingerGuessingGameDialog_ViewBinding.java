/*
 * Binds the views of a StartFingerGuessingGameDialog from a source view into its fields, and
 * clears them again on unbind. The constructor looks up each of the 21 ids through
 * findRequiredViewAsType, which throws if a view is missing or of the wrong class, so the layout
 * must contain every one of them. unbind works only once: it nulls the stored target first, so a
 * second call throws IllegalStateException.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class StartFingerGuessingGameDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
   */
  private StartFingerGuessingGameDialog target;

  public StartFingerGuessingGameDialog_ViewBinding(StartFingerGuessingGameDialog target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is absent or the view
    // has the wrong type.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvCountLimitMax = Utils.findRequiredViewAsType(source, R.id.tv_count_limit_max, "field 'tvCountLimitMax'", TextView.class);
    target.tvFingerGuessingGameRecord = Utils.findRequiredViewAsType(source, R.id.tv_finger_guessing_game_record, "field 'tvFingerGuessingGameRecord'", TextView.class);
    // The three hand choices, each bound as a FrameLayout container.
    target.flRock = Utils.findRequiredViewAsType(source, R.id.fl_rock, "field 'flRock'", FrameLayout.class);
    target.flScissors = Utils.findRequiredViewAsType(source, R.id.fl_scissors, "field 'flScissors'", FrameLayout.class);
    target.flPaper = Utils.findRequiredViewAsType(source, R.id.fl_paper, "field 'flPaper'", FrameLayout.class);
    // Gift images, gift frames, money labels and count labels come in matching sets numbered 1 to
    // 3, so the dialog must use the same index across all four groups.
    target.ivGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'ivGift1'", ImageView.class);
    target.ivGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'ivGift2'", ImageView.class);
    target.ivGift3 = Utils.findRequiredViewAsType(source, R.id.iv_gift3, "field 'ivGift3'", ImageView.class);
    target.flGift1 = Utils.findRequiredViewAsType(source, R.id.fl_gift1, "field 'flGift1'", FrameLayout.class);
    target.flGift2 = Utils.findRequiredViewAsType(source, R.id.fl_gift2, "field 'flGift2'", FrameLayout.class);
    target.flGift3 = Utils.findRequiredViewAsType(source, R.id.fl_gift3, "field 'flGift3'", FrameLayout.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvMoney1'", TextView.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
    target.tvMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_money3, "field 'tvMoney3'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The id is R.id.ll_probability, but the view is cast to RecyclerView, so the view with that
    // id must be a RecyclerView or binding throws.
    target.recyclerViewProbability = Utils.findRequiredViewAsType(source, R.id.ll_probability, "field 'recyclerViewProbability'", RecyclerView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
  }

  @Override
  public void unbind() {
    StartFingerGuessingGameDialog target = this.target;
    // Reads the field into a local first so the null check and the clearing below act on the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the dialog no longer holds
    // references to the bound views.
    target.tvHint = null;
    target.tvConfirm = null;
    target.tvCountLimitMax = null;
    target.tvFingerGuessingGameRecord = null;
    target.flRock = null;
    target.flScissors = null;
    target.flPaper = null;
    target.ivGift1 = null;
    target.ivGift2 = null;
    target.ivGift3 = null;
    target.flGift1 = null;
    target.flGift2 = null;
    target.flGift3 = null;
    target.tvMoney1 = null;
    target.tvMoney2 = null;
    target.tvMoney3 = null;
    target.ivClose = null;
    target.recyclerViewProbability = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
  }
}
