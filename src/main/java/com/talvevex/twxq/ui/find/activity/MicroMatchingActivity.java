/*
 * Shows randomly matched users from SoundMatchModel as a swipeable stack of cards. onCreate binds
 * the views, wires the toolbar's settings button and the error text's retry, and loads the first
 * batch. Each user becomes a card pushed onto TinderStackLayout, and each card carries its own
 * CardSwipeListener holding that user's uid. When a swiped card is removed and the stack is left
 * empty, loadUsers fetches the next batch, and the loading flag keeps two fetches from
 * overlapping. Changing the gender filter stores it locally, saves it to the server and, on
 * success, clears the stack and loads again.
 */
package com.talvevex.twxq.ui.find.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.misc.SoundMatchModel;
import com.talvevex.twxq.ui.find.view.MicroMatchConfigDialog;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.swipe.SwipeEvent;
import com.pelridor.erban.libcommon.tinderstack.swipe.SwipeEventSource;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.PrefsUtils;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 速配卡片
 * Users matched at random (by the gender filter of the toolbar's settings) as a stack of cards: a
 * card is swiped away to the left or right, a tap on it opens the user's profile, and a new batch
 * is fetched when the stack runs out.
 */
public class MicroMatchingActivity extends BaseActivity {

    /**
     * Preference key under which the chosen gender is stored locally before it is sent to the
     * server.
     */
    private static final String PREF_FILTER_GENDER = "micro_match_filter_gender";

    TinderStackLayout tsl_matchs;
    AppToolBar mToolBar;
    TextView errorContent;

    private final SoundMatchModel matchModel = new SoundMatchModel();
    /**
     * True from the start of a fetch until its response or error, so a retry tap or a card removal
     * during a fetch starts no second request.
     */
    private boolean loading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MicroMatchingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_matching);
        ButterKnife.bind(this);
        mToolBar.setTitle("速配");
        initTitleBar(mToolBar);
        mToolBar.setOnRightBtnClickListener(v -> showConfigDialog());
        errorContent.setOnClickListener(v -> loadUsers());
        // Runs after each card is removed; only the removal that leaves no children starts a new
        // fetch.
        tsl_matchs.setOnCardViewRemovedListener(() -> {
            if (tsl_matchs.getChildCount() == 0) {
                loadUsers();
            }
        });
        loadUsers();
    }

    private void showConfigDialog() {
        MicroMatchConfigDialog dialog = new MicroMatchConfigDialog();
        dialog.setGenderSelectListener(gender -> {
            // The gender is stored locally before the server call, so it stays stored even if the
            // server rejects it.
            PrefsUtils.put(this, PREF_FILTER_GENDER, gender);
            matchModel.saveSoundMatchConfig(gender, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> response) {
                    if (response != null && response.isSuccess()) {
                        // The stack is emptied, so only users fetched after the change remain.
                        tsl_matchs.removeAllViews();
                        loadUsers();
                    } else {
                        toast(response == null ? "数据异常" : response.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    toast(e.getMessage());
                }
            });
        });
        dialog.show(getSupportFragmentManager(), "MicroMatchConfigDialog");
    }

    private void loadUsers() {
        if (loading) {
            return;
        }
        loading = true;
        // Hides any earlier error text while the new request runs.
        errorContent.setVisibility(View.GONE);
        matchModel.getRandomUser(new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                loading = false;
                if (response == null || !response.isSuccess()) {
                    showError(response == null ? "数据异常" : response.getMessage());
                    return;
                }
                // A null or empty user list counts as no match and offers a retry through the
                // error text.
                if (CollectionUtils.isEmpty(response.getData())) {
                    showError("暂时没有匹配到用户，点击重试");
                    return;
                }
                for (UserInfo userInfo : response.getData()) {
                    tsl_matchs.pushCard(createCard(userInfo));
                }
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                showError(e.getMessage());
            }
        });
    }

    private void showError(String message) {
        // With no cards left, the message fills the screen and a tap on it retries; while cards
        // are still showing, it appears only as a toast.
        if (tsl_matchs.getChildCount() == 0) {
            errorContent.setVisibility(View.VISIBLE);
            errorContent.setText(message);
        } else {
            toast(message);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View createCard(UserInfo userInfo) {
        // Inflated with the stack as parent to get its layout params, but not attached; pushCard
        // adds it.
        View card = LayoutInflater.from(this).inflate(R.layout.item_micro_match_card, tsl_matchs, false);
        ImageLoader2.loadImage(this, userInfo.getAvatar(), (ImageView) card.findViewById(R.id.iv_avatar));
        ((TextView) card.findViewById(R.id.tv_nick)).setText(userInfo.getNick());
        ((TextView) card.findViewById(R.id.tv_desc)).setText(userInfo.getUserDesc());
        // Each card gets its own listener, so a tap opens the profile of that card's user.
        card.setOnTouchListener(new CardSwipeListener(userInfo.getUid()));
        return card;
    }

    /**
     * Drags the top card sideways: released past a third of the screen it flies off and leaves the
     * stack, otherwise it springs back; a touch that hardly moves is a tap.
     */
    private class CardSwipeListener implements View.OnTouchListener {

        /**
         * downX is the finger's raw screen x at touch-down and startX is the card's x at that
         * moment; each move places the card at startX plus the distance the finger has travelled.
         */
        private final long uid;
        private float downX;
        private float startX;

        CardSwipeListener(long uid) {
            this.uid = uid;
        }

        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // Only the top card (the last child) moves.
            if (tsl_matchs.indexOfChild(card) != tsl_matchs.getChildCount() - 1) {
                // Returning false leaves touches on lower cards unhandled, so those cards do not
                // move.
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the card itself moves, which would
                    // shift coordinates taken relative to the view.
                    downX = event.getRawX();
                    startX = card.getX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    card.setX(startX + event.getRawX() - downX);
                    // The tilt follows the drag at one degree per 30 pixels: a 150-pixel drag
                    // tilts the card by 5 degrees, and a drag to the left tilts it the other way.
                    card.setRotation((event.getRawX() - downX) / 30f);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float offset = event.getRawX() - downX;
                    int screenWidth = tsl_matchs.screenWidth;
                    // The threshold is a third of the stack's screenWidth: with a width of 1080, a
                    // release 361 pixels out swipes the card away and a release at 300 pixels
                    // springs it back.
                    if (Math.abs(offset) > screenWidth / 3f) {
                        // The card moves one full screen width further in the direction of the
                        // swipe.
                        float target = offset > 0 ? screenWidth : -screenWidth;
                        card.animate().x(startX + target).setDuration(200).withEndAction(() -> {
                            // After the 200 ms fly-out, the swipe is posted with its signed
                            // distance and then the card is removed, which runs the removal
                            // listener set in onCreate.
                            SwipeEventSource.getInstance().post(new SwipeEvent(target));
                            tsl_matchs.removeView(card);
                        });
                    } else {
                        // Moves the card back to its starting x and clears the tilt.
                        card.animate().x(startX).rotation(0).setDuration(200);
                        // A movement under 10 pixels counts as a tap, but only when the finger is
                        // lifted; a cancelled gesture never opens the profile.
                        if (Math.abs(offset) < 10 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            PageNavigator.openUserInfo(MicroMatchingActivity.this, uid);
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
