/*
 * Wires up the game-failure layout's two image buttons. Close just dismisses the dialog, while
 * start opens a fresh StartFingerGuessingGameDialog and then dismisses this one, so the player
 * moves straight into a new round.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment;
import com.talvevex.twxq.R;

/**
 * 猜拳游戏失败
 */
public class FingerGuessingGameFailureDialog extends BaseDialogFragment {
    @Override
    public void onBindView(DialogViewHolder holder) {
        ImageView ivClose = (ImageView) holder.getView(R.id.iv_close);
        ImageView ivStartGame = (ImageView) holder.getView(R.id.iv_start_finger_guessing_game);
        ivClose.setOnClickListener(this::onCloseClick);
        ivStartGame.setOnClickListener(this::onStartGameClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onStartGameClick(View v) {
        // getFragmentManager returns null once the fragment is detached; then no new dialog is
        // shown and this one is not dismissed, so the tap does nothing.
        if (getFragmentManager() != null) {
            new StartFingerGuessingGameDialog().show(getFragmentManager(), "");
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_finger_guessing_game_failure;
    }
}
