/*
 * Shows the teenager mode notice dialog: one button dismisses it and the other opens the page for
 * turning the mode off in a web view, while the dialog stays open.
 */
package com.talvevex.twxq.ui.sign.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;

public class TeenagerModelDialog extends BaseDialogFragment {

    private TextView iKnowView;
    private TextView closeTeenagerModelView;
    private CountDownTimer countDownTimer;

    @Override
    public void convertView(DialogViewHolder viewHolder) {
        iKnowView = (TextView) viewHolder.getView(R.id.tv_i_known);
        closeTeenagerModelView = (TextView) viewHolder.getView(R.id.tv_close_teenager_model);
        // Method references send each button's click to its private handler; the views come from
        // the dialog layout given by getLayoutId.
        iKnowView.setOnClickListener(this::onIKnowClick);
        closeTeenagerModelView.setOnClickListener(this::onCloseTeenagerClick);
    }

    private void onIKnowClick(View view){
        dismiss();
    }

    private void onCloseTeenagerClick(View view){
        // Opening the web page does not dismiss the dialog, so it is still showing when the user
        // comes back.
        CommonWebViewActivity.start(getActivity(), WebUrl.getTeenagerModelUrl());
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before super.onDestroyView so it cannot tick after the view is
        // gone; a null timer is skipped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected int getDialogWidth() {
        // The 240dp width is converted to pixels using the hosting activity.
        return ScreenUtil2.dip2px(getActivity(), 240.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_teenager_model;
    }

}
