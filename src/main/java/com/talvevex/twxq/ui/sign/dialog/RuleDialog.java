/*
 * Shows the sign-in rules dialog with a fixed width, closing it when its OK button is tapped.
 */
package com.talvevex.twxq.ui.sign.dialog;

import android.view.View;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment;
import com.talvevex.twxq.R;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;

/**
 * 描述: 规则对话框
 */

public class RuleDialog extends BaseDialogFragment {

    @Override
    public void convertView(DialogViewHolder viewHolder) {
        viewHolder.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getDialogWidth() {
        // The width is given as 323dp and converted to pixels for the current screen density.
        return ScreenUtil2.dip2px(getContext(), 323.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_in_rule;
    }
}
