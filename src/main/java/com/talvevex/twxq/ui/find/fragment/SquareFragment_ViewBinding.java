/*
 * Binds five views of a SquareFragment, among them the message list, input box, send button,
 * countdown text and invite icon, by id from a root view, and clears them on unbind.
 */
package com.talvevex.twxq.ui.find.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.find.view.PublicMessageView;

public class SquareFragment_ViewBinding implements Unbinder {
    private SquareFragment target;

    /**
     * Each id must exist in source with the given type, or ButterKnife throws, naming the field in
     * the message.
     */
    public SquareFragment_ViewBinding(SquareFragment target, View source) {
        this.target = target;

        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", PublicMessageView.class);
        target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
        target.mInputSend = Utils.findRequiredViewAsType(source, R.id.input_send, "field 'mInputSend'", TextView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
        target.ivInvite = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'ivInvite'", ImageView.class);
    }

    @Override
    public void unbind() {
        SquareFragment target = this.target;
        // Only one unbind is allowed; clearing target first makes a second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageView = null;
        target.mInputEdit = null;
        target.mInputSend = null;
        target.mTvCountDown = null;
        target.ivInvite = null;

    }
}
