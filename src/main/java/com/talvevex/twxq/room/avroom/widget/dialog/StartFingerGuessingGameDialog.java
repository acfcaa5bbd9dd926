/*
 * Starts a rock-scissors-paper game in the current room and lists others' games waiting for an
 * opponent. `showGifts` takes the three cheapest type-2 gifts as stake slots. If the gift list is
 * empty it requests the list, and `onRequestGiftList` fills the slots when it arrives; it is
 * registered with CoreManager2 only between `onStart` and `onStop`. `selectChoice` and
 * `selectGift` update `choice`, `selectedGift` and `counts`, and `updateHint` recomputes the hint
 * from them. `startGame` validates those fields and sends them. `loadWaitingGames` fills the list
 * with other users' games, and tapping a row hands that game to PkFingerGuessingGameDialog.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.FingerGuessingGameModel;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 猜拳: the user picks rock, scissors or paper and a stake (one of the three cheapest gifts, 1 to
 * {@link #MAX_COUNT} of it, paid in gold) and starts a game that waits for someone in the room to
 * take it on. Below, the room's games waiting for an opponent: tapping one takes it on
 * ({@link PkFingerGuessingGameDialog}). The record link shows the user's games.
 */
public class StartFingerGuessingGameDialog extends BaseDialogFragment {

    /**
     * Largest count of one gift per stake. Tapping past it wraps back to 1.
     */
    private static final int MAX_COUNT = 10;
    /**
     * Number of stake slots, matching the three frame, image, price and count views.
     */
    private static final int GIFT_COUNT = 3;

    TextView tvHint;
    TextView tvConfirm;
    TextView tvCountLimitMax;
    TextView tvFingerGuessingGameRecord;
    FrameLayout flRock;
    FrameLayout flScissors;
    FrameLayout flPaper;
    ImageView ivGift1;
    ImageView ivGift2;
    ImageView ivGift3;
    FrameLayout flGift1;
    FrameLayout flGift2;
    FrameLayout flGift3;
    TextView tvMoney1;
    TextView tvMoney2;
    TextView tvMoney3;
    ImageView ivClose;
    RecyclerView recyclerViewProbability;
    TextView tvCount1;
    TextView tvCount2;
    TextView tvCount3;

    private final FingerGuessingGameModel gameModel = new FingerGuessingGameModel();
    /**
     * The cheapest gifts in ascending price, at most three. A gift's index here is its slot index.
     */
    private final List<GiftInfo> gifts = new ArrayList<>();
    /**
     * One count per slot, each starting at 1. A slot keeps its count when another slot is picked.
     */
    private final int[] counts = {1, 1, 1};
    /**
     * Waiting games from other users only. The list's adapter reads it.
     */
    private final List<FingerGuessingGameRecordInfo> waitingGames = new ArrayList<>();
    private WaitingGameAdapter waitingAdapter;
    /**
     * Zero means no hand has been picked yet.
     */
    private int choice;
    /**
     * -1 means no slot has been picked yet. Otherwise it is an index into `gifts` and `counts`.
     */
    private int selectedGift = -1;
    /**
     * Set while a start request is in flight, so repeated confirm taps send nothing.
     */
    private boolean starting;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_start_finger_guessing_game;
    }

    @Override
    public void onBindView(DialogViewHolder holder) {
        ButterKnife.bind(this, holder.getView());
        ivClose.setOnClickListener(v -> dismiss());
        flRock.setOnClickListener(v -> selectChoice(FingerGuessingGameRecordInfo.CHOICE_ROCK));
        flScissors.setOnClickListener(v -> selectChoice(FingerGuessingGameRecordInfo.CHOICE_SCISSORS));
        flPaper.setOnClickListener(v -> selectChoice(FingerGuessingGameRecordInfo.CHOICE_PAPER));
        FrameLayout[] giftLayouts = {flGift1, flGift2, flGift3};
        for (int i = 0; i < GIFT_COUNT; i++) {
            // A per-iteration final copy of the slot index, so each click handler picks its own
            // slot.
            final int index = i;
            giftLayouts[i].setOnClickListener(v -> selectGift(index));
        }
        tvCountLimitMax.setText("单次最多押" + MAX_COUNT + "个礼物");
        tvConfirm.setOnClickListener(v -> startGame());
        tvFingerGuessingGameRecord.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                new FingerGuessingGameRecordDialog().show(getFragmentManager(), "");
            }
        });
        recyclerViewProbability.setLayoutManager(new LinearLayoutManager(getContext()));
        waitingAdapter = new WaitingGameAdapter();
        recyclerViewProbability.setAdapter(waitingAdapter);

        // Fills the stakes first so the hint can use them. The waiting list loads asynchronously.
        showGifts();
        updateHint();
        loadWaitingGames();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only while started means gift-list events reach `onRequestGiftList` only
        // while the dialog is visible.
        CoreManager2.addClient(this);
    }

    @Override
    public void onStop() {
        CoreManager2.removeClient(this);
        super.onStop();
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onRequestGiftList(List<GiftInfo> giftInfos) {
        // Acts only when no stakes are shown yet, as after `showGifts` found an empty list. It
        // re-reads the list from the gift core rather than using the argument.
        if (gifts.isEmpty()) {
            showGifts();
            updateHint();
        }
    }

    /** The three cheapest gifts of the gift list (type 2) are the stakes. */
    private void showGifts() {
        // Sorts a copy, so the gift core's own list keeps its order.
        List<GiftInfo> all = new ArrayList<>(CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(2));
        if (all.isEmpty()) {
            // The list is requested when empty. The result arrives through `onRequestGiftList`,
            // and this call shows no slots meanwhile.
            CoreManager2.getCore(IGiftCore.class).requestGiftInfos();
        }
        // Ascending gold price. For example, prices 30, 10, 20 and 50 give slots priced 10, 20 and
        // 30.
        Collections.sort(all, (a, b) -> Integer.compare(a.getGoldPrice(), b.getGoldPrice()));
        gifts.clear();
        gifts.addAll(all.subList(0, Math.min(GIFT_COUNT, all.size())));
        FrameLayout[] giftLayouts = {flGift1, flGift2, flGift3};
        ImageView[] giftImages = {ivGift1, ivGift2, ivGift3};
        TextView[] moneyTexts = {tvMoney1, tvMoney2, tvMoney3};
        TextView[] countTexts = {tvCount1, tvCount2, tvCount3};
        for (int i = 0; i < GIFT_COUNT; i++) {
            if (i < gifts.size()) {
                GiftInfo gift = gifts.get(i);
                giftLayouts[i].setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(getContext(), gift.getGiftUrl(), giftImages[i]);
                moneyTexts[i].setText(gift.getGoldPrice() + "金币");
                countTexts[i].setText("x" + counts[i]);
            } else {
                // Slots without a gift are hidden, so fewer than three gifts leave fewer slots to
                // tap.
                giftLayouts[i].setVisibility(View.GONE);
            }
            giftLayouts[i].setSelected(i == selectedGift);
        }
        // The first fill auto-picks the cheapest slot. Because `selectedGift` is not 0 at that
        // point, `selectGift(0)` does not raise its count.
        if (selectedGift < 0 && !gifts.isEmpty()) {
            selectGift(0);
        }
    }

    private void selectChoice(int choice) {
        this.choice = choice;
        flRock.setSelected(choice == FingerGuessingGameRecordInfo.CHOICE_ROCK);
        flScissors.setSelected(choice == FingerGuessingGameRecordInfo.CHOICE_SCISSORS);
        flPaper.setSelected(choice == FingerGuessingGameRecordInfo.CHOICE_PAPER);
        updateHint();
    }

    /** Picks the gift; tapping the picked gift again stakes one more of it, up to the limit. */
    private void selectGift(int index) {
        // Ignores a hidden slot.
        if (index >= gifts.size()) {
            return;
        }
        if (index == selectedGift) {
            // Only a repeat tap on the picked slot changes its count. For example, taps give 1, 2
            // and so on up to 10; a tap at 10 goes back to 1.
            counts[index] = counts[index] >= MAX_COUNT ? 1 : counts[index] + 1;
        }
        selectedGift = index;
        FrameLayout[] giftLayouts = {flGift1, flGift2, flGift3};
        TextView[] countTexts = {tvCount1, tvCount2, tvCount3};
        for (int i = 0; i < GIFT_COUNT; i++) {
            giftLayouts[i].setSelected(i == index);
        }
        countTexts[index].setText("x" + counts[index]);
        updateHint();
    }

    private void updateHint() {
        if (selectedGift < 0 || selectedGift >= gifts.size()) {
            tvHint.setText("选择出拳和礼物，发起猜拳");
            return;
        }
        GiftInfo gift = gifts.get(selectedGift);
        int count = counts[selectedGift];
        // The gold shown is price times count. For example, a price of 20 and a count of 3 shows
        // 60.
        tvHint.setText("押" + count + "个" + gift.getGiftName() + "（" + gift.getGoldPrice() * count
                + "金币），赢家获得双方的礼物");
    }

    /**
     * Checks run in a fixed order: in a room, hand picked, slot picked, then the in-flight guard.
     * Only the first failure is reported.
     */
    private void startGame() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            ToastUtil.show("您不在房间内");
            return;
        }
        if (choice == 0) {
            ToastUtil.show("请选择石头、剪刀或布");
            return;
        }
        if (selectedGift < 0 || selectedGift >= gifts.size()) {
            ToastUtil.show("请选择礼物");
            return;
        }
        if (starting) {
            return;
        }
        starting = true;
        GiftInfo gift = gifts.get(selectedGift);
        // Sends the room id, the hand, the picked gift's id and that slot's count.
        gameModel.startFingerGuessingGame(roomInfo.getRoomId(), choice, gift.getGiftId(), counts[selectedGift],
                new HttpClient.ResponseCallback<ServiceResult<FingerGuessingGameRecordInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<FingerGuessingGameRecordInfo> response) {
                        starting = false;
                        if (response != null && response.isSuccess()) {
                            ToastUtil.show("猜拳已发起，等待应战");
                            // Closes only on success. On failure the dialog stays open with its
                            // picks so the user can retry.
                            dismissAllowingStateLoss();
                        } else {
                            ToastUtil.show(response == null ? "发起失败" : response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        starting = false;
                        ToastUtil.show("网络异常，请重试");
                    }
                });
    }

    private void loadWaitingGames() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The current uid is captured here so the callback can drop the user's own games.
        final long myUid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        gameModel.getWaitingFingerGuessingGames(roomInfo.getRoomId(),
                new HttpClient.ResponseCallback<ServiceResult<List<FingerGuessingGameRecordInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FingerGuessingGameRecordInfo>> response) {
                        // A response that arrives after the dialog has left its host is dropped,
                        // as is any failed or empty response.
                        if (!isAdded() || response == null || !response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        waitingGames.clear();
                        for (FingerGuessingGameRecordInfo game : response.getData()) {
                            // The user's own games are left out, so they cannot be offered to take
                            // on.
                            if (game.getUid() != myUid) {
                                waitingGames.add(game);
                            }
                        }
                        waitingAdapter.notifyDataSetChanged();
                    }

                    // Errors are ignored, and the list keeps whatever it showed before.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * Opens the take-on dialog for this game and then closes this one.
     */
    private void takeOn(FingerGuessingGameRecordInfo game) {
        if (getFragmentManager() == null) {
            return;
        }
        PkFingerGuessingGameDialog.newInstance(game).show(getFragmentManager(), "");
        dismiss();
    }

    /** The games waiting for an opponent: starter, stake and a button to take it on. */
    private class WaitingGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code with its avatar as child 0, the text as child 1 and the
            // button as child 2. `onBindViewHolder` reads the children by these positions.
            float density = parent.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (6 * density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (32 * density);
            row.addView(new CircleImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(parent.getContext());
            text.setPadding(padding, 0, padding, 0);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView button = new TextView(parent.getContext());
            button.setText("应战");
            button.setTextColor(Color.parseColor("#7550FF"));
            row.addView(button);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final FingerGuessingGameRecordInfo game = waitingGames.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageLoader2.loadAvatar(row.getContext(), game.getAvatar(), (ImageView) row.getChildAt(0),
                    R.drawable.ic_default_avatar);
            ((TextView) row.getChildAt(1)).setText(game.getNick() + " 押了" + game.getNum() + "个" + game.getGiftName());
            // The whole row takes the tap, not just the button-styled text.
            row.setOnClickListener(v -> takeOn(game));
        }

        @Override
        public int getItemCount() {
            return waitingGames.size();
        }
    }
}
