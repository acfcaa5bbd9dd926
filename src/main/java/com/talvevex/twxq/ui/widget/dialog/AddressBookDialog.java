/*
 * Shows a dialog built from the dialog_address_book layout, with a transparent window background
 * and a size that wraps the layout, holding a cancel and a confirm button. The host sets an
 * OnConfirmListener before the user taps. Cancel only dismisses, while confirm calls the listener
 * and then dismisses. Window setup happens in onCreateView and click wiring in onViewCreated, in
 * fragment lifecycle order.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;

/**
 * 通信录申请跳转
 */

public class AddressBookDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private OnConfirmListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because the fragment builds its Dialog after onCreate, and
        // this theme is applied to that Dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        //获取dialog，设置宽高，背景透明
        Window window = getDialog().getWindow();
        // Inflating against the window content frame with attachToRoot false lets the layout
        // root's params resolve without attaching it; the fragment attaches the returned view
        // itself. getDialog() must be non-null at this point.
        ViewGroup view = (ViewGroup) window.findViewById(android.R.id.content);
        View contentView = inflater.inflate(R.layout.dialog_address_book, view, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以点击外部消失
        this.setCancelable(true);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cancelButton = view.findViewById(R.id.tv_cancel);
        confirmButton = view.findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //取消
        if (view == cancelButton) {
            dismiss();
        }
        //确定
        if (view == confirmButton) {
            // With no listener set, a confirm tap does nothing at all, not even dismiss.
            if (listener != null) {
                listener.confirm();
                dismiss();
            }
        }
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void confirm();
    }
}
