/*
 * Screen that hosts SquareFragment and shows a single headline banner above it: the holder's
 * avatar, name, levels, scrolling text and a countdown, or a "make headline" button when no
 * headline is active. Headline data arrives from two sources: the presenter's getHeadlines reply
 * and incoming NIM messages whose attachment carries a first value of 201. Both feed
 * showHeadlines, which toggles visibility and calls bindHeadlines. bindHeadlines then stores the
 * price, uid and remaining time and starts the CountDownTimer. Prices come from two config values
 * read in loadConfig, and the headline dialog passes the user's submission back to the presenter.
 */
package com.talvevex.twxq.ui.find.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.presenter.square.ISquareView;
import com.talvevex.twxq.presenter.square.SquarePresenter;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.find.fragment.SquareFragment;
import com.talvevex.twxq.ui.headlines.HeadlinesDialog;
import com.talvevex.twxq.ui.headlines.HeadlinesRuleDialog;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.ui.widget.MarqueeTextView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.im.custom.bean.HeadlinesAttachment;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.utils.StringUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.List;

@CreatePresenter(presenter = SquarePresenter.class)
public class SquareActivity extends BaseMvpActivity<ISquareView, SquarePresenter> implements ISquareView, HeadlinesDialog.HeadlinesClickListener {

    /**
     * Bound by SquareActivity_ViewBinding during ButterKnife.bind in onCreate; every use below
     * assumes that bind has already run.
     */
    TextView tvMakeHeadlines;
    ImageView ivAvatar;
    FrameLayout flAvatar;
    TextView tvName;
    MarqueeTextView tvHeadlinesContent;
    ImageView tvGrabHeadlines;
    TextView tvCountdown;
    LevelView levelView;

    private HeadlinesDialog headlinesDialog;
    private CountDownTimer countDownTimer;
    /**
     * Price shown when no headline is active; stays 0 if the config data is missing.
     */
    private int initialGold;
    /**
     * Added to the current holder's gold to get the price of taking over the headline.
     */
    private int goldIncrement;
    /**
     * countdownSeconds and countdownMinutes are scratch values, overwritten on every timer tick.
     */
    private int countdownSeconds;
    private int countdownMinutes;
    /**
     * True while a headline is displayed; showHeadlines keeps it in step with the banner's
     * visibility.
     */
    private boolean hasHeadline = false;
    /**
     * Price passed to the dialog, for example holder goldNum 100 plus increment 20 gives 120; with
     * no headline it equals initialGold.
     */
    private int headlineGold = 0;
    /**
     * Seconds left on the current headline; startCountdown does nothing when it is 0 or less.
     */
    private int remainingTime = 0;
    /**
     * Uid of the current headline holder, or 0 when none; an avatar tap opens a profile only when
     * it is positive.
     */
    private long headlineUid;
    MsgServiceObserve msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
    /**
     * Registered in loadConfig and unregistered in onDestroy; each batch of received IM messages
     * is scanned for headline updates.
     */
    private Observer<List<IMMessage>> headlinesObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null && imMessages.size() > 0) {
                for (IMMessage imMessage : imMessages) {
                    // A missing attachment, empty JSON, a JSON without both keys, an undecodable
                    // attachment or another first value skips only that
                    // message.
                    if (imMessage.getAttachment() == null) continue;
                    String json = imMessage.getAttachment().toJson(false);
                    if (TextUtils.isEmpty(json)) continue;
                    if (!json.contains("first") || !json.contains("remainingTime")) continue;
                    HeadlinesAttachment headlineAttach = HeadlinesAttachment.transform(json);
                    if (headlineAttach == null) continue;
                    if (headlineAttach.getFirst() != 201) continue;

                    // A 201 message with no nick, no content or no time left means the headline
                    // ended. It stops the timer, shows the empty state, and returns without
                    // looking at the rest of the batch.
                    if (TextUtils.isEmpty(headlineAttach.getNick()) || TextUtils.isEmpty(headlineAttach.getContent()) || headlineAttach.getRemainingTime() <= 0) {
                        cancelCountdown();
                        showHeadlines(null);
                        return;
                    }

                    // Copies the attachment into a HeadlinesInfo so both data sources share the
                    // same showHeadlines path; a later matching message in the same batch
                    // overwrites this one.
                    HeadlinesInfo headlinesInfo = new HeadlinesInfo();
                    headlinesInfo.setAvatar(headlineAttach.getAvatar());
                    headlinesInfo.setUid(headlineAttach.getUid());
                    headlinesInfo.setNick(headlineAttach.getNick());
                    headlinesInfo.setContent(headlineAttach.getContent());
                    headlinesInfo.setGoldNum(headlineAttach.getGoldNum());
                    headlinesInfo.setRemainingTime(headlineAttach.getRemainingTime());
                    headlinesInfo.setCharm(headlineAttach.getCharm());
                    headlinesInfo.setLevel(headlineAttach.getLevel());
                    showHeadlines(headlinesInfo);
                }
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SquareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView and come before loadConfig, so the views
        // exist before any headline message or presenter reply can touch them.
        setContentView(R.layout.activity_square);
        ButterKnife.bind(this);
        loadConfig();
        initToolbar();
        // commitAllowingStateLoss lets the fragment transaction go through even if state was
        // already saved, at the cost of that transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SquareFragment.newInstance(), SquareFragment.class.getSimpleName()).commitAllowingStateLoss();
        // Initial headline fetch; the result comes back through onGetHeadlinesSuccess or
        // onGetHeadlinesFailed.
        getMvpPresenter().getHeadlines();
    }

    /**
     * Passing null shows the "make headline" state, resets the button artwork and sets the price
     * to initialGold.
     */
    private void showHeadlines(HeadlinesInfo headlinesInfo) {
        hasHeadline = headlinesInfo != null;
        flAvatar.setVisibility(hasHeadline ? View.VISIBLE : View.GONE);
        tvGrabHeadlines.setVisibility(hasHeadline ? View.VISIBLE : View.GONE);
        tvHeadlinesContent.setVisibility(hasHeadline ? View.VISIBLE : View.GONE);
        tvName.setVisibility(hasHeadline ? View.VISIBLE : View.GONE);
        levelView.setVisibility(hasHeadline ? View.VISIBLE : View.GONE);
        tvCountdown.setVisibility(hasHeadline ? View.VISIBLE : View.GONE);
        tvMakeHeadlines.setVisibility(hasHeadline ? View.GONE : View.VISIBLE);
        if (!hasHeadline) {
            tvGrabHeadlines.setBackgroundResource(R.drawable.ic_make_headlines);
            headlineGold = initialGold;
        }
        // The uid is cleared before binding, so an empty state never leaves a stale profile link
        // on the avatar.
        headlineUid = 0;
        if (headlinesInfo != null) bindHeadlines(headlinesInfo);

    }

    private void bindHeadlines(HeadlinesInfo headlinesInfo) {
        headlineUid = headlinesInfo.getUid();
        tvGrabHeadlines.setBackgroundResource(R.drawable.ic_grad_headlines);
        headlineGold = headlinesInfo.getGoldNum() + goldIncrement;
        remainingTime = headlinesInfo.getRemainingTime();
        tvName.setText(headlinesInfo.getNick());
        levelView.setCharmLevel(headlinesInfo.getCharm());
        levelView.setExperLevel(headlinesInfo.getLevel());
        tvHeadlinesContent.setText(StringUtils.fliterStr(headlinesInfo.getContent()));
        // The avatar load is skipped while the activity is finishing, and when there is no avatar
        // URL, in which case the previous image stays.
        if (!TextUtils.isEmpty(headlinesInfo.getAvatar()) && !isFinishing())
            ImageLoader2.loadAvatar(this, headlinesInfo.getAvatar(), ivAvatar, R.drawable.ic_default_avatar);
        startCountdown();
    }

    /**
     * Cancels any running timer first, so at most one countdown drives tvCountdown.
     */
    private void startCountdown() {
        if (remainingTime <= 0) return;
        cancelCountdown();
        countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The long is cast to int before dividing. Example: 125000 ms gives second 125, s
                // 5 and minutes 2, shown as "2:05"; 120000 ms takes the s == 0 branch and shows
                // "2:00".
                int second = (int) millisUntilFinished / 1000;
                int s = second % 60;
                if (s == 0) {
                    countdownMinutes = second / 60;
                    tvCountdown.setText(countdownMinutes + ":00");
                } else {
                    countdownSeconds = s;
                    countdownMinutes = (second - countdownSeconds) / 60;
                    // Seconds below 10 get a leading zero, so 7 shows as "07".
                    tvCountdown.setText(countdownMinutes + ":" + (countdownSeconds > 9 ? countdownSeconds : ("0" + countdownSeconds)));
                }
                // In the last ten seconds the text switches to a fixed highlight colour; otherwise
                // it uses the white colour resource.
                if (second < 10)
                    tvCountdown.setTextColor(Color.parseColor("#FF6000"));
                else
                    tvCountdown.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onFinish() {
                // At expiry the banner falls back to the empty state, and the timer reference is
                // nulled by cancelCountdown.
                showHeadlines(null);
                cancelCountdown();
            }
        };
        countDownTimer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initToolbar() {
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackBtnListener(view -> onBackClicked(view));
        // Set once here so the content view is in the selected state that TextView marquee
        // scrolling relies on.
        tvHeadlinesContent.setSelected(true);
    }

    /**
     * Safe to call repeatedly; the null check makes calls after the first one do nothing.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Target of the click listeners installed by SquareActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both buttons open the same dialog; the dialog tells the cases apart through setFree.
            case R.id.tv_grab_headlines:
            case R.id.tv_make_headlines:
                showHeadlinesDialog();
                break;
            case R.id.iv_avatar:
                if (headlineUid > 0)
                    PageNavigator.openUserInfo(this, headlineUid);
                break;
            case R.id.iv_headlines_rule:
                HeadlinesRuleDialog headlinesRuleDialog = HeadlinesRuleDialog.Factory.createDialog();
                headlinesRuleDialog.show(getSupportFragmentManager(), "HeadlinesRuleDialog");
                break;
        }
    }

    //显示加入抢头条弹窗
    private void showHeadlinesDialog() {
        // A new dialog is created on every open, and the field keeps it so onGrabHeadlinesSuccess
        // can clear and dismiss it.
        headlinesDialog = HeadlinesDialog.Factory.createDialog();
        headlinesDialog.setListener(this);
        headlinesDialog.setFree(hasHeadline);
        headlinesDialog.setPrice(headlineGold);
        headlinesDialog.show(getSupportFragmentManager(), "HeadlinesDialog");
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void onGrabHeadlinesFailed(String err) {
        toast(err);
    }

    @Override
    public void onGetHeadlinesFailed(String err) {
        toast(err);
    }

    @Override
    public void submit(boolean success, int goldNum, String content) {
        // Maps the dialog's boolean to the request code: true sends 2, false sends 1.
        getMvpPresenter().grabHeadlines(success ? 2 : 1, goldNum, content);
    }

    /**
     * 加入抢头条成功
     */
    @Override
    public void onGrabHeadlinesSuccess(int goldNum) {
        // The dialog is cleared and released only when a reference is held; the gold deduction
        // below happens either way.
        if (headlinesDialog != null) {
            headlinesDialog.clearContent();
            headlinesDialog.dismiss();
            headlinesDialog = null;
        }
        // Lowers the locally tracked gold by the amount spent; the banner itself is updated only
        // when new headline data arrives.
        CoreManager2.getCore(IPayCore.class).minusGold(goldNum);
    }

    @Override
    public void onGetHeadlinesSuccess(HeadlinesInfo headlinesInfo) {
        showHeadlines(headlinesInfo);
    }

    private void loadConfig() {
        JsonMap gameJsonMap = CoreManager2.getCore(VersionsCore.class).getConfigData();
        // When config data is null, both prices keep their default of 0.
        if (gameJsonMap != null) {
            initialGold = gameJsonMap.getInt("headlineInitial");
            goldIncrement = gameJsonMap.getInt("headlineIncrement");
        }
        // The observer is registered here, after binding, and removed in onDestroy; both calls use
        // the same headlinesObserver instance.
        msgServiceObserve.observeReceiveMessage(headlinesObserver, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer ticks against a destroyed activity.
        cancelCountdown();
        msgServiceObserve.observeReceiveMessage(headlinesObserver, false);
    }
}
