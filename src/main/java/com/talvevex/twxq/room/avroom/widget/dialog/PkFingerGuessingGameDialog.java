/*
 * Lets the user take on a waiting rock-scissors-paper game. `newInstance` copies the game's id,
 * starter nick and avatar, gift name and url, and count into the arguments. `onBindView` fills the
 * two players and the stake from those arguments and from the cached login user, then wires the
 * hand and confirm taps. `play` sends the game id and the picked hand through
 * FingerGuessingGameModel. A `playing` flag blocks repeat taps while the request runs.
 * `showResult` reads the result from the starter's side and either opens the failure dialog or
 * shows a toast, then closes.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_core.room.model.FingerGuessingGameModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

/**
 * Takes on a waiting 猜拳 game: the starter against the user, the stake (the same gift and count,
 * paid in gold); the user picks rock, scissors or paper and plays. The winner gets both stakes in
 * the backpack; on a draw each gets theirs back. A loss offers a new game.
 */
public class PkFingerGuessingGameDialog extends BaseDialogFragment {

    /**
     * Argument keys. The fields are stored in arguments, so the dialog can be rebuilt after
     * recreation without the game object.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NICK = "nick";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_GIFT_NAME = "giftName";
    private static final String KEY_GIFT_URL = "giftUrl";
    private static final String KEY_NUM = "num";

    ImageView ivUserHead1;
    ImageView ivUserHead2;
    TextView tvName1;
    TextView tvName2;
    ImageView ivGift;
    TextView tvConfirm;
    FrameLayout flRock;
    FrameLayout flScissors;
    FrameLayout flPaper;
    ImageView ivClose;
    TextView tvCount;

    private final FingerGuessingGameModel gameModel = new FingerGuessingGameModel();
    /**
     * Zero means no hand has been picked yet, and `play` refuses it.
     */
    private int choice;
    /**
     * Set while a play request is in flight. It is cleared in both callbacks, so a failure allows
     * another try.
     */
    private boolean playing;

    /** The dialog for taking on game. */
    public static PkFingerGuessingGameDialog newInstance(FingerGuessingGameRecordInfo game) {
        PkFingerGuessingGameDialog dialog = new PkFingerGuessingGameDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_ID, game.getId());
        args.putString(KEY_NICK, game.getNick());
        args.putString(KEY_AVATAR, game.getAvatar());
        args.putString(KEY_GIFT_NAME, game.getGiftName());
        args.putString(KEY_GIFT_URL, game.getGiftUrl());
        args.putInt(KEY_NUM, game.getNum());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pk_finger_guessing_game;
    }

    @Override
    public void onBindView(DialogViewHolder holder) {
        ButterKnife.bind(this, holder.getView());
        // With no arguments, an empty Bundle lets the getters return null or 0 instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ImageLoader2.loadAvatar(getContext(), args.getString(KEY_AVATAR), ivUserHead1, R.drawable.ic_default_avatar);
        tvName1.setText(args.getString(KEY_NICK));
        UserInfo me = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        // Without a cached login user, the user's side shows the current uid as its name.
        if (me != null) {
            ImageLoader2.loadAvatar(getContext(), me.getAvatar(), ivUserHead2, R.drawable.ic_default_avatar);
            tvName2.setText(me.getNick());
        } else {
            tvName2.setText(String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        }
        ImageLoader2.loadImage(getContext(), args.getString(KEY_GIFT_URL), ivGift);
        // For example, a count of 3 shows "<gift name> x3".
        tvCount.setText(args.getString(KEY_GIFT_NAME) + " x" + args.getInt(KEY_NUM));

        ivClose.setOnClickListener(v -> dismiss());
        flRock.setOnClickListener(v -> selectChoice(FingerGuessingGameRecordInfo.CHOICE_ROCK));
        flScissors.setOnClickListener(v -> selectChoice(FingerGuessingGameRecordInfo.CHOICE_SCISSORS));
        flPaper.setOnClickListener(v -> selectChoice(FingerGuessingGameRecordInfo.CHOICE_PAPER));
        tvConfirm.setOnClickListener(v -> play());
    }

    /**
     * Marks exactly one hand frame as selected, matching the picked constant.
     */
    private void selectChoice(int choice) {
        this.choice = choice;
        flRock.setSelected(choice == FingerGuessingGameRecordInfo.CHOICE_ROCK);
        flScissors.setSelected(choice == FingerGuessingGameRecordInfo.CHOICE_SCISSORS);
        flPaper.setSelected(choice == FingerGuessingGameRecordInfo.CHOICE_PAPER);
    }

    private void play() {
        // The pick is checked before the in-flight guard, so a tap with no hand shows the prompt
        // even while a request runs.
        if (choice == 0) {
            ToastUtil.show("请选择石头、剪刀或布");
            return;
        }
        if (playing || getArguments() == null) {
            return;
        }
        playing = true;
        gameModel.playFingerGuessingGame(getArguments().getLong(KEY_ID), choice,
                new HttpClient.ResponseCallback<ServiceResult<FingerGuessingGameRecordInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<FingerGuessingGameRecordInfo> response) {
                        playing = false;
                        // A null, failed or empty result shows the server message, or a fallback
                        // when there is no response. The dialog stays open.
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            ToastUtil.show(response == null ? "应战失败" : response.getMessage());
                            return;
                        }
                        showResult(response.getData());
                    }

                    @Override
                    public void onError(Exception e) {
                        playing = false;
                        ToastUtil.show("网络异常，请重试");
                    }
                });
    }

    /** The result is the starter's: the starter winning is the user losing. */
    private void showResult(FingerGuessingGameRecordInfo game) {
        if (game.getResult() == FingerGuessingGameRecordInfo.RESULT_WIN) {
            if (getFragmentManager() != null) {
                new FingerGuessingGameFailureDialog().show(getFragmentManager(), "");
            }
        } else if (game.getResult() == FingerGuessingGameRecordInfo.RESULT_LOSE) {
            // The multiplication binds before the string concatenation, so a stake of 3 shows x6,
            // which is both players' stakes.
            ToastUtil.show("你赢了！获得" + game.getGiftName() + " x" + game.getNum() * 2 + "，已放入背包");
        } else {
            ToastUtil.show("平局，礼物已退回背包");
        }
        // Dismisses allowing state loss because this runs from a network callback, which may
        // arrive after the host's state has been saved.
        dismissAllowingStateLoss();
    }
}
