/*
 * Builds an alert from the message in its arguments. One button opens the real-name verification
 * web page and the other dismisses the alert.
 */
package com.talvevex.twxq.ui.verified;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;

/**
 * 实名认证提示
 * Shown when the server refuses an action until the user has verified the real name (codes 2507,
 * 2508, 2511): its message, and a button that opens the real-name verification page.
 */
public class VerifiedDialog extends BaseDialogFragment {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CODE = "code";

    public static VerifiedDialog newInstance(String message, int code) {
        VerifiedDialog dialog = new VerifiedDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        bundle.putInt(KEY_CODE, code);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same as newInstance: both put the message and code into the arguments bundle.
     */
    public static VerifiedDialog create(String message, int code) {
        return newInstance(message, code);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments give a null message, so the alert then shows only its title and
        // buttons.
        String message = getArguments() != null ? getArguments().getString(KEY_MESSAGE) : null;
        return new AlertDialog.Builder(requireContext())
                .setTitle("实名认证")
                .setMessage(message)
                .setPositiveButton("去认证", (dialog, which) ->
                        CommonWebViewActivity.start(requireContext(), WebUrl.getVerifiedRealName()))
                .setNegativeButton("取消", (dialog, which) -> dismiss())
                .create();
    }
}
