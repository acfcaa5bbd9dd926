/*
 * Generated binding for the PK finger-guessing dialog that assigns eleven views from the source
 * layout to that dialog's fields. These are two avatars, two names, a gift image, a confirm text,
 * the rock, scissors and paper containers, a close button and a count text. The fields are written
 * directly, so the dialog must declare them with at least package access. unbind reverses this by
 * nulling every field and the target.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class PkFingerGuessingGameDialog_ViewBinding implements Unbinder {
    private PkFingerGuessingGameDialog target;

    public PkFingerGuessingGameDialog_ViewBinding(PkFingerGuessingGameDialog target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has the wrong type. The quoted
        // field name identifies which binding failed.
        target.ivUserHead1 = Utils.findRequiredViewAsType(source, R.id.iv_user_head1, "field 'ivUserHead1'", ImageView.class);
        target.ivUserHead2 = Utils.findRequiredViewAsType(source, R.id.iv_user_head2, "field 'ivUserHead2'", ImageView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
        target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.flRock = Utils.findRequiredViewAsType(source, R.id.fl_rock, "field 'flRock'", FrameLayout.class);
        target.flScissors = Utils.findRequiredViewAsType(source, R.id.fl_scissors, "field 'flScissors'", FrameLayout.class);
        target.flPaper = Utils.findRequiredViewAsType(source, R.id.fl_paper, "field 'flPaper'", FrameLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        PkFingerGuessingGameDialog target = this.target;
        // Guards against unbinding twice; the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the dialog's view references once it is torn down.
        target.ivUserHead1 = null;
        target.ivUserHead2 = null;
        target.tvName1 = null;
        target.tvName2 = null;
        target.ivGift = null;
        target.tvConfirm = null;
        target.flRock = null;
        target.flScissors = null;
        target.flPaper = null;
        target.ivClose = null;
        target.tvCount = null;
    }
}
