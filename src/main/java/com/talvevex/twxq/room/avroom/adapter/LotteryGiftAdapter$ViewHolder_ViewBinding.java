/*
 * Fills the two view fields of LotteryGiftAdapter.ViewHolder from the item view when
 * ButterKnife.bind runs in the holder's constructor. unbind clears those fields again.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class LotteryGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LotteryGiftAdapter.ViewHolder target;

    public LotteryGiftAdapter$ViewHolder_ViewBinding(LotteryGiftAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_lottery_dialog_gift_icon, "field 'ivGiftIcon'", ImageView.class);
        target.tvGiftInfo = Utils.findRequiredViewAsType(source, R.id.tv_lottery_dialog_gift_info, "field 'tvGiftInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        LotteryGiftAdapter.ViewHolder target = this.target;
        // Unbinding is allowed only once. A second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGiftIcon = null;
        target.tvGiftInfo = null;
    }
}
