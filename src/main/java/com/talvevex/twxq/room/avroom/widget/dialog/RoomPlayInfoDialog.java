/*
 * Shows the current room's play info text in a wrap-content dialog fragment with a transparent
 * window, falling back to a fixed message when none is set. The dialog is cancelable, and the
 * close icon dismisses it.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

public class RoomPlayInfoDialog extends BaseDialogFragment {

    public RoomPlayInfoDialog() {

    }


    public void showDialog(FragmentManager fm) {
        show(fm, null);
    }

    /**
     * Adds itself with the open transition and puts the transaction on the back stack. It commits
     * with state loss allowed, so showing it after the host has saved its state does not throw.
     * Returns the commit's back stack id.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The content frame is passed only so the inflated root gets proper layout params; with
        // attachToRoot false, attaching the view is left to the dialog.
        ViewGroup viewGroup = window.findViewById(Window.ID_ANDROID_CONTENT);
        View dialogView = inflater.inflate(R.layout.dialog_room_play_info, viewGroup, false);
        // A transparent window background means only the layout's own background is visible around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvContent = (TextView)view.findViewById(R.id.tv_content);
        //设置房间公告
        if (!TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getPlayInfo())) {
            tvContent.setText(AvRoomDataManager.get().mCurrentRoomInfo.getPlayInfo());
        }else {
            // TextUtils.isEmpty treats null and empty alike, so both cases show this fallback
            // text.
            tvContent.setText("房间没有设置公告");
        }


        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

}
