/*
 * Runs the app's main five-tab screen and a draggable floating avatar for the voice room the user
 * is currently in. onCreate wires the views, handles the launching intent, restores the saved tab
 * and subscribes to chat-room events; those events then show, refresh or hide the avatar through
 * refreshRoomAvatar and exitRoom. Tab clicks come back through onTabChanged, which swaps fragments
 * by tag in showFragment and records currentTabIndex for state saving. Methods marked @CoreEvent
 * react to login, IM, room, user and version results, mostly by navigating, showing dialogs or
 * updating the unread count on the tab bar.
 */
package com.talvevex.twxq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.home.presenter.MainPresenter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.im.actions.GiftAction;
import com.talvevex.twxq.im.holder.MsgViewHolderAttention;
import com.talvevex.twxq.im.holder.MsgViewHolderContent;
import com.talvevex.twxq.im.holder.MsgViewHolderGift;
import com.talvevex.twxq.im.holder.MsgViewHolderLottery;
import com.talvevex.twxq.im.holder.MsgViewHolderOnline;
import com.talvevex.twxq.im.holder.MsgViewHolderRedPacket;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.service.DaemonService;
import com.talvevex.twxq.service.FloatWindowService;
import com.talvevex.twxq.ui.friends.MakeFriendFragment;
import com.talvevex.twxq.ui.verified.VerifiedDialog;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.floatwindow.FloatPermissionHelper;
import com.talvevex.twxq.ui.home.fragment.HomeFragment;
import com.talvevex.twxq.ui.launch.activity.MiddleActivity;
import com.talvevex.twxq.ui.me.MeFragment;
import com.talvevex.twxq.ui.message.mediator.MsgMediatorFragment;
import com.talvevex.twxq.ui.promotion.fragment.PromotionMediatorFragment;
import com.talvevex.twxq.ui.sign.dialog.TeenagerModelDialog;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.MainTabLayout;
import com.talvevex.twxq.ui.widget.dialog.NewUserRecommendDialog;
import com.talvevex.twxq.ui.widget.dialog.RedPacketDialog;
import com.talvevex.twxq.ui.widget.dialog.UpdateDialog;
import com.talvevex.twxq.utils.ChatNavigator;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFans;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.MmkvUtils;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.im.custom.bean.InviteRedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.linked.ILinkedCoreClient;
import com.pelridor.xchat_core.linked.LinkedInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.redpacket.IRedPacketCoreClient;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.statistics.tab.TabStatistics;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.PrefsUtils;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;
import com.pelridor.xchat_framework.util.util.prefs.SharedPreferenceHelper;
import com.pelridor.xchat_framework.util.util.log.TagLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The annotation names MainPresenter, which matches the generic parameter, so getMvpPresenter()
 * here serves exitRoom and loadNewUserRecommend.
 */
@CreatePresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<IMainView, MainPresenter>
        implements View.OnTouchListener, MainTabLayout.OnTabClickListener, IMainView {

    /**
     * Tab bar whose clicks arrive in onTabChanged; it also displays the unread message count set
     * after IM login, contact changes and user info updates.
     */
    private MainTabLayout mainTabLayout;

    /**
     * Position of the fragment that showFragment last showed; it is saved under
     * "key_main_position", read back on recreation, and compared in handleIntent so that an
     * "index" extra for the current tab is not reselected.
     */
    private int currentTabIndex;

    /**
     * Starts at 0 and changes only through setPendingPosition.
     */
    private int pendingPosition = 0;

    /**
     * Starts at 0 and changes only through setSelectedPosition.
     */
    private int selectedPosition = 0;

    /**
     * Set only when the intent carries both "url" and "type"; onImLoginSuccess opens that link
     * only if IM login succeeds within 2000 ms of this time.
     */
    private long launchTime;

    /**
     * Delegates with no extras, so the CLEAR_TOP and SINGLE_TOP flags still apply.
     */
    public static void launch(Context context) {
        launchWithExtras(context, null);
    }

    public static void launchWithExtras(Context context, Intent intent) {
        Intent intent1 = new Intent();
        intent1.setClass(context, MainActivity.class);
        // With an instance already on top, these flags reuse it and clear the activities above it,
        // so the extras reach onNewIntent rather than a new onCreate.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null intent simply means the new intent carries no extras.
        if (intent != null) {
            intent1.putExtras(intent);
        }
        context.startActivity(intent1);
    }

    /**
     * Unlike launchWithExtras, no flags are added; handleIntent reads the "index" extra only when
     * none of the earlier extras it checks is present.
     */
    public static void launchAtTab(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity return to the same tab instead of tab 0.
        outState.putInt("key_main_position", currentTabIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bundle can be null, and then the current index is kept.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("key_main_position");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here too, because restoreSelectedTab runs during onCreate, before
        // onRestoreInstanceState would deliver the value.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("key_main_position");
        }
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        CoreManager2.getCore(IAuthCore.class).autoLogin();
        // Must run before handleIntent, restoreSelectedTab and refreshRoomAvatar, since those use
        // mainTabLayout and the avatar views it looks up.
        initViews();
        requestStoragePermission();
        handleIntent();
        restoreSelectedTab();
        refreshRoomAvatar();
        configureImKit();
        // Each chat-room event is routed to handleRoomEvent; the activity is passed as the second
        // argument of the subscription.
        IMNetEaseManager.get()
                .subscribeChatRoomEventObservable(roomEvent -> handleRoomEvent(roomEvent), this);
        checkVersion();
    }

    private void handleRoomEvent(RoomEvent roomEvent) throws Exception {
        // A null event or event code 0 is ignored, as is any code not matched below.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        int event = roomEvent.getEvent();
        // Code 1 refreshes the avatar for the room now held by AvRoomDataManager and starts
        // DaemonService; codes 2 and 20 both hide it via exitRoom; code 36 only reloads the
        // avatar; code 53 shows a toast and asks the presenter to leave.
        if (event == 1) {
            onRoomEnter(AvRoomDataManager.get().mCurrentRoomInfo);
        } else if (event == 2) {
            exitRoom();
        } else if (event == 20) {
            exitRoom();
        } else if (event == 36) {
            refreshRoomAvatar();
        } else if (event == 53) {
            toast("房主更改了房间类型，请重新进入房间！");
            getMvpPresenter().exitRoom();
        }
    }

    /**
     * Display size in pixels, read once in initViews and used as the drag bounds in onTouch.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Distance from the finger to the view's left and top margins at ACTION_DOWN, so the view
     * keeps its grip point while dragged instead of jumping under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private ViewGroup rootLayout;
    /**
     * 语音icon
     */
    private ImageView closeVoiceView;
    private RoundedImageView roomAvatarView;
    private LinearLayout avatarImageLayout;
    /**
     * Time of the last ACTION_DOWN; an ACTION_UP less than 150 ms later counts as a tap.
     */
    private long touchDownTime;
    /**
     * Tab bar height, used so the avatar is never placed or dragged over the tab bar.
     */
    private int tabLayoutHeight;

    private void initViews() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        mainTabLayout = findViewById(R.id.main_tab_layout);
        rootLayout = (ViewGroup) findViewById(R.id.root);
        mainTabLayout.setOnTabClickListener(this);
        initFloatingAvatar();
    }

    /**
     * The layout starts hidden until refreshRoomAvatar finds a room, then sits at the bottom
     * right. Example: a 1080x1920 screen, a 150x150 layout, a 150 px tab bar and 20 dp equal to 60
     * px give leftMargin 1080-150-60 = 870 and topMargin 1920-150-150 = 1620.
     */
    private void initFloatingAvatar() {
        avatarImageLayout = (LinearLayout) findViewById(R.id.avatar_image_layout);
        roomAvatarView = (RoundedImageView) findViewById(R.id.iv_room_avatar);
        closeVoiceView = (ImageView) findViewById(R.id.iv_close_voice);
        ImageView closeRoomView = (ImageView) findViewById(R.id.iv_floating_window_close);
        closeRoomView.setOnClickListener(this::onFloatingCloseClick);
        closeVoiceView.setOnClickListener(this::onVoiceToggleClick);
        avatarImageLayout.setVisibility(View.GONE);
        updateVoiceState();
        // This activity's onTouch handles both dragging and tapping the avatar.
        avatarImageLayout.setOnTouchListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImageLayout.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        int margin = ScreenUtil2.dip2px(this, 20.0f);
        tabLayoutHeight = mainTabLayout.getLayoutParams().height;
        int marginTop = screenHeight - height - tabLayoutHeight;
        layoutParams.leftMargin = screenWidth - width - margin;
        layoutParams.topMargin = marginTop;
        avatarImageLayout.setLayoutParams(layoutParams);
        rootLayout.invalidate();
    }

    /**
     * Leaving is asked of the presenter; the avatar itself is hidden in exitRoom.
     */
    private void onFloatingCloseClick(View v) {
        getMvpPresenter().exitRoom();
    }

    private void onVoiceToggleClick(View v) {
        // Flips remote mute, then redraws the icon so its selected state again means "not muted".
        RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
        updateVoiceState();
    }

    private void requestStoragePermission() {
        // Granting needs no follow-up, so the callback is the empty doNothing; the float-window
        // guide below runs right after the request, whatever the user answers.
        checkPermission(MainActivity::doNothing, R.string.ask_again,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        showFloatWindowGuide();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent first, because handleIntent reads getIntent(); otherwise the
        // old extras would be handled again.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // Branches are tested in order and only the first matching extra is acted on.
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    ChatNavigator.startPrivateChat(this, message.getSessionId());
                    break;
                case Team:
                    ChatNavigator.startTeamChat(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            onLogout();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // The account comes from a nested intent stored under "data"; an empty account opens
            // nothing.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                ChatNavigator.startPrivateChat(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            // Only the arrival time is recorded here; the link is opened later in onImLoginSuccess
            // once IM login succeeds.
            launchTime = System.currentTimeMillis();
        } else if (intent.hasExtra("index")) {
            int index = intent.getIntExtra("index", 0);
            // Selecting only on a change avoids reselecting the tab already shown.
            if (index != currentTabIndex) {
                mainTabLayout.selectTab(index);
            }
        }
    }

    private void restoreSelectedTab() {
        mainTabLayout.selectTab(currentTabIndex);
    }

    private void configureImKit() {
        // One-to-one chat sessions get an image action, a gift action and stickers; each custom
        // attachment class is then bound to the view holder that draws it in the message list.
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new GiftAction());
        customization.actions = actions;
        customization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(customization);
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(NimGiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(InviteRedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(ShareFansAttachment.class, MsgViewHolderInvitationFans.class);
        NimUIKit.registerMsgItemViewHolder(NimAttentionAttachment.class, MsgViewHolderAttention.class);
        // These listeners capture this activity and are cleared again in onDestroy.
        NimUIKit.setSessionListener(sessionEventListener);
        NimUIKit.setContactEventListener(contactEventListener);
    }

    /**
     * Avatar taps open the user profile, with the string id turned into a long by
     * AccountUtils.toLong; item taps start a one-to-one session; long presses do nothing.
     */
    private ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onAvatarClick(Context context, String uId) {
            PageNavigator.openUserInfo(MainActivity.this, AccountUtils.toLong(uId));
        }

        @Override
        public void onItemLongClick(Context context, String id) {
        }

        @Override
        public void onItemClick(Context context, String id) {
            NimUIKit.startP2PSession(context, id);
        }
    };

    private SessionEventListener sessionEventListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // The profile opened is that of the message sender; long presses on avatars are
            // ignored.
            PageNavigator.openUserInfo(MainActivity.this, AccountUtils.toLong(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        LinkedME.getInstance().setImmediate(true);
        // Refetches config only if it has not been fetched yet and requests sensitive words only
        // while the cached list is empty, so repeat resumes are cheap.
        loadConfigData();
        // The float-window service is only started when the overlay permission has been granted.
        if (FloatPermissionHelper.hasPermission(this)) {
            FloatWindowService.Launcher.dispatchAction("action_init");
        }
        // Mute may have changed inside a room screen, so the icon is refreshed each time the
        // activity returns.
        updateVoiceState();
    }

    @Override
    public void onTabChanged(int newPosition) {
        // The tab click is reported for statistics before the fragment switch.
        TabStatistics.getInstance().reportTabClick(this, newPosition);
        showFragment(newPosition);
    }

    /**
     * Fragments are found by tag so instances restored after recreation are reused rather than
     * added twice. Every visible tab fragment is hidden, then the target is created on first use
     * and shown: 0 home, 1 make-friend, 2 promotion, 3 messages, 4 me. A position outside 0 to 4
     * hides all of them, shows none and is still stored as currentTabIndex.
     */
    private void showFragment(int newPosition) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment homeFragment = fragmentManager.findFragmentByTag("HomeFragment");
        Fragment makeFriendFragment = fragmentManager.findFragmentByTag("MakeFriendFragment");
        Fragment promotionFragment = fragmentManager.findFragmentByTag("HomePromotionFragment");
        Fragment msgMediatorFragment = fragmentManager.findFragmentByTag("MediatorMsgFragment");
        Fragment meFragment = fragmentManager.findFragmentByTag("MeFragment");

        if (homeFragment != null && homeFragment.isVisible()) {
            ft.hide(homeFragment);
        }
        if (makeFriendFragment != null && makeFriendFragment.isVisible()) {
            ft.hide(makeFriendFragment);
        }

        if (promotionFragment != null && promotionFragment.isVisible()) {
            ft.hide(promotionFragment);
        }
        if (msgMediatorFragment != null && msgMediatorFragment.isVisible()) {
            ft.hide(msgMediatorFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            ft.hide(meFragment);
        }

        if (newPosition == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                ft.add(R.id.main_fragment, homeFragment, "HomeFragment");
            }
            ft.show(homeFragment);
        } else if (newPosition == 1) {
            if (makeFriendFragment == null) {
                makeFriendFragment = MakeFriendFragment.Factory.newInstanceWithoutRegion();
                ft.add(R.id.main_fragment, makeFriendFragment, "MakeFriendFragment");
            }
            ft.show(makeFriendFragment);
        } else if (newPosition == 2) {
            if (promotionFragment == null) {
                promotionFragment = new PromotionMediatorFragment();
                ft.add(R.id.main_fragment, promotionFragment, "HomePromotionFragment");
            }
            ft.show(promotionFragment);
        } else if (newPosition == 3) {
            if (msgMediatorFragment == null) {
                msgMediatorFragment = new MsgMediatorFragment();
                ft.add(R.id.main_fragment, msgMediatorFragment, "MediatorMsgFragment");
            }
            ft.show(msgMediatorFragment);
        } else if (newPosition == 4) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                ft.add(R.id.main_fragment, meFragment, "MeFragment");
            }
            ft.show(meFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state was saved, at the
        // cost that such a change can be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
        currentTabIndex = newPosition;
    }

    private void checkVersion() {
        // Only starts the check; this class reacts to a CheckUpdataBean in onVersionUpdataDialog.
        CoreManager2.getCore(VersionsCore.class).checkVersion();
    }

    private void loadConfigData() {
        if (!CoreManager2.getCore(VersionsCore.class).isGetNewConfigData()) {
            CoreManager2.getCore(VersionsCore.class).getConfig();
        }
        if (TextUtils.isEmpty(CoreManager2.getCore(VersionsCore.class).getSensitiveWordData())) {
            CoreManager2.getCore(VersionsCore.class).requestSensitiveWord();
        }
    }

    @Override
    protected boolean enableBackSwipe() {
        return true;
    }

    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean checkUpdataBean) {
        // A null bean or an empty version string means there is nothing to offer.
        if (checkUpdataBean == null || TextUtils.isEmpty(checkUpdataBean.getUpdateVersion())) {
            return;
        }
        // 检查是否有版本更新
        if (checkUpdataBean.getStatus() == 1) {
            return;
        }
        boolean isForceUpdata = false;
        if (checkUpdataBean.getStatus() == 3) { //强制更新
            isForceUpdata = true;
        }
        // The timestamp is read with a default of 0, so with nothing stored the day check passes;
        // this class only reads the key and never writes it.
        Long updataDialogDissTime = (Long) PrefsUtils.get(this, "updataDialogDissTime", 0l);
        long currentTimeMillis = System.currentTimeMillis();
        // 非强制更新时，一天内只弹一次
        if (currentTimeMillis - updataDialogDissTime >= 24 * 60 * 60 * 1000 || isForceUpdata) {
            UpdateDialog.Factory.newInstance(checkUpdataBean).show(getSupportFragmentManager(), "UpdateDialog");
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo info) {
        // After login, MiddleActivity is opened, the night-time teenager dialog may show and the
        // presenter loads the new-user recommendation.
        startMiddleActivity();
        isShowTeenagerModelDialog();
        getMvpPresenter().loadNewUserRecommend();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRequestTicketFail(String msg) {
        toast(msg);
    }

    private void startMiddleActivity() {
        Intent intent = new Intent(this, MiddleActivity.class);
        startActivity(intent);
    }

    //是否弹出青少年模式对话框
    @CoreEvent(coreClientClass = IUserClient.class)
    public void isShowTeenagerModelDialog() {
        // Shown with an empty tag on every call during night hours; nothing here checks for an
        // already open copy.
        if (isNightTime()) {
            new TeenagerModelDialog().show(getSupportFragmentManager(), "");
        }
    }

    //是否处于夜间时段（22点至次日6点）
    private boolean isNightTime() {
        // Uses the device's default time zone. Example: 23:30 gives hour 23 and true; 06:00 gives
        // hour 6 and false.
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Covers hours 22, 23 and 0 through 5, so the dialog no longer appears from 06:00.
        return (hourOfDay >= 22 && hourOfDay <= 23) || (hourOfDay >= 0 && hourOfDay < 6);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetMyRoomInfo(RoomInfo roomInfo, final int roomType) {
        // The waiting dialog is closed first. A valid room of the requested type is entered by its
        // uid; a valid room of another type is reopened only after the user confirms; a null or
        // invalid room is reopened at once.
        getDialogManager().dismissDialog();
        if (roomInfo != null) {
            if (roomInfo.isValid()) { //有创建的房间
                if (roomInfo.getType() == roomType) { //有创建且房间类型相同
                    AVRoomActivity.start(MainActivity.this, roomInfo.getUid());
                } else { //有创建但房间类型不同
                    getDialogManager().showOkCancelDialog("当前创建房间类型与上次不符是否关闭原有房间后创建新类型房间",
                            true, new ConfirmDialog.ConfirmDialogOkAction() {
                        @Override
                        public void onOk() {
                            reopenRoom(roomType);
                        }
                    });
                }
            } else { //未创建房间
                reopenRoom(roomType);
            }
        } else { //未创建房间
            reopenRoom(roomType);
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetMyRoomInfoFail(int code, String errorMsg, int room_type) {
        getDialogManager().dismissDialog();
        // These three codes open the verification dialog with the server message and code; any
        // other failure is only toasted.
        if (code == 2511 || code == 2508 || code == 2507) {
            VerifiedDialog.newInstance(errorMsg, code).show(getSupportFragmentManager(), "verifiedDialog");
        } else {
            toast(errorMsg);
        }
    }

    private void reopenRoom(int roomType) {
        // Reopens under the cached login user's uid with the requested room type.
        UserInfo cacheLoginUserInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        CoreManager2.getCore(IRoomCore.class).reopenRoom(cacheLoginUserInfo.getUid(), roomType);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoom(RoomInfo roomInfo) {
        // Enters the room by its owner uid.
        AVRoomActivity.start(MainActivity.this, roomInfo.getUid());
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoomFail(String msg) {
        toast(msg);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoomFail(int code, String errorMsg) {
        // Same split as in onGetMyRoomInfoFail: the three listed codes open the verification
        // dialog, other codes show a toast.
        if (code == 2511 || code == 2508 || code == 2507) {
            VerifiedDialog.newInstance(errorMsg, code).show(getSupportFragmentManager(), "verifiedDialog");
        } else {
            toast(errorMsg);
        }
    }

    //退出登录
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Leaves the current room before showing login; also reached from the "APP_QUIT" intent, a
        // failed user info update and a linked-info update without login.
        getMvpPresenter().exitRoom();
        PageNavigator.openLogin(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onNeedLogin() {
        PageNavigator.openLogin(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both fields and the NimUIKit hooks stops the UI kit from calling listeners that
        // capture this destroyed activity.
        sessionEventListener = null;
        contactEventListener = null;
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        TagLogger.info("MainActivity", "MainActivity : destroyed");
        // The float-window service belongs to this screen and is stopped with it.
        FloatWindowService.Launcher.stopService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so this screen and
            // its fragments stay alive; onBackPressed does the same for back presses that come
            // through that path.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo info) {
        // The unread count is refreshed on each successful IM login.
        int i = CoreManager2.getCore(IIMMessageCore.class).queryUnreadMsg();
        //更新未读消息数
        mainTabLayout.setMsgNum(i);
        // The deferred link opens at most once per activity instance. Example: launchTime T and
        // login at T+1500 ms opens it; at T+2500 ms it is skipped, and urlHandled stays false.
        // With launchTime never set, it is 0 and the 2000 ms test fails.
        if (!urlHandled) {
            if (System.currentTimeMillis() - launchTime <= 2000 &&
                    getIntent().hasExtra("url") &&
                    getIntent().hasExtra("type")) {
                urlHandled = true;
                int type = getIntent().getIntExtra("type", 0);
                String url = getIntent().getStringExtra("url");
                // Type 3 opens the url in a web view; type 2 treats the url as a room owner uid;
                // any other type only marks the link as handled.
                if (type == 3) {
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (type == 2) {
                    AVRoomActivity.start(this, AccountUtils.toLong(url));
                }
            }
        }
    }

    /**
     * Set once the deferred link from the launching intent has been acted on, so later IM logins
     * do not open it again.
     */
    private boolean urlHandled;

    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode statusCode) {
        // Logging out through IAuthCore ends the session on this device after the kick.
        toast("您已被踢下线，若非正常行为，请及时修改密码");
        CoreManager2.getCore(IAuthCore.class).logout();
    }

    //收到消息
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> list) {
        // The unread count is recomputed on every change, whatever the list holds.
        int i = CoreManager2.getCore(IIMMessageCore.class).queryUnreadMsg();
        if (list != null && list.size() > 0) {
            // Only the first contact in the list is examined; a message from the official account
            // triggers a wallet refresh for the current uid.
            RecentContact item = list.get(0);
            if (item != null) {
                Long fromAccount = Long.valueOf(item.getFromAccount());
                if (fromAccount == Constants.UIM_ID.getOfficialAccount()) {
                    CoreManager2.getCore(IPayCore.class).getWalletInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
                }
            }
        }
        mainTabLayout.setMsgNum(i);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onNeedCompleteInfo() {
        getDialogManager().dismissDialog();
        // Accounts with a login type above 0 are sent to bind a phone; a missing account or type 0
        // or below goes to completing the profile.
        AccountInfo accountInfo = DemoCache.readCurrentAccountInfo();
        if (accountInfo != null && accountInfo.getLoginType() > 0) {
            PageNavigator.openBindPhone(this);
        } else {
            PageNavigator.openAddUserInfo(this);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdateFail(String error) {
        // A failed update of the current user's info is handled as a logout.
        onLogout();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // The third-party user info is cleared once the current user's info has updated, and the
        // unread badge is refreshed.
        CoreManager2.getCore(IAuthCore.class).setThirdUserInfo(null);
        int i = CoreManager2.getCore(IIMMessageCore.class).queryUnreadMsg();
        mainTabLayout.setMsgNum(i);
    }


    @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
    public void onReceiveNewPacket(RedPacketInfoV2 infosBean) {
        // Only a flag is stored; the packet's contents are not used here.
        SharedPreferenceHelper.getInstance(MainActivity.this).put("redPacketPoint", true);
    }

    @Override
    public void onNewUserRecommendSuccessView(NewRecommendBean bean) {
        // The dialog is built from the recommended user's title, avatar and uid.
        NewUserRecommendDialog.newInstance(bean.getTitle(), bean.getAvatar(), bean.getUid())
                .show(getSupportFragmentManager(), "new_user");
    }

    @Override
    public void onNewUserRecommendFailView(RedPacketInfoV2 list) {
        // The red packet info is passed straight on to the dialog.
        RedPacketDialog.start(this, list);
    }

    /**
     * With no current room, nothing changes. The owner's avatar is looked up first in the app user
     * cache, then in the IM cache, then fetched remotely. Each path that finds a user clears the
     * old animation, shows the layout, starts a linear rotation on the avatar and loads the image.
     */
    private void refreshRoomAvatar() {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            UserInfo roomOwner = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(currentRoomInfo.getUid());
            if (roomOwner != null) {
                avatarImageLayout.clearAnimation();
                avatarImageLayout.setVisibility(View.VISIBLE);
                Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                rotate.setInterpolator(interpolator);
                roomAvatarView.startAnimation(rotate);
                ImageLoader2.loadAvatar(this, roomOwner.getAvatar(), roomAvatarView);
            } else {
                NimUserInfo imUser = NimUserInfoCache.getInstance().getUserInfo("" + currentRoomInfo.getUid());
                if (imUser == null) {
                    // The callback ignores the code and exception and shows the avatar only when a
                    // user came back.
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + currentRoomInfo.getUid(), new RequestCallbackWrapper() {
                        @Override
                        public void onResult(int code, Object result, Throwable exception) {
                            onUserInfoResult(code, (NimUserInfo) result, exception);
                        }

                        public void onUserInfoResult(int code, NimUserInfo result, Throwable exception) {
                            if (result != null) {
                                avatarImageLayout.clearAnimation();
                                avatarImageLayout.setVisibility(View.VISIBLE);
                                Animation rotate = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_anim);
                                LinearInterpolator interpolator = new LinearInterpolator();
                                rotate.setInterpolator(interpolator);
                                roomAvatarView.startAnimation(rotate);
                                ImageLoader2.loadAvatar(MainActivity.this, result.getAvatar(), roomAvatarView);
                            }
                        }
                    });
                } else {
                    avatarImageLayout.clearAnimation();

                    avatarImageLayout.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                    LinearInterpolator interpolator = new LinearInterpolator();
                    rotate.setInterpolator(interpolator);
                    roomAvatarView.startAnimation(rotate);
                    ImageLoader2.loadAvatar(this, imUser.getAvatar(), roomAvatarView);
                }
            }
            // Runs even while a remote fetch is still pending, so the voice icon matches the
            // current mute state straight away.
            updateVoiceState();
        }
    }

    private void updateVoiceState() {
        // Selected means remote audio is audible, and unselected means it is muted.
        closeVoiceView.setSelected(!RtcEngineManager.get().isRemoteMute());
    }


    public void onRoomEnter(RoomInfo roomInfo) {
        refreshRoomAvatar();
        // The daemon service is started with the entered room's info and is stopped again in
        // exitRoom.
        DaemonService.start(this, roomInfo);
    }

    @Override
    public void exitRoom() {
        // Stops the rotation, hides the floating avatar, records room status 1 and stops the
        // daemon service started in onRoomEnter.
        roomAvatarView.clearAnimation();
        avatarImageLayout.setVisibility(View.GONE);
        MmkvUtils.setRoomStatus(1);
        DaemonService.stop(this);
    }

    @CoreEvent(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdateNotLogin() {
        onLogout();
    }

    @CoreEvent(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdate(LinkedInfo linkedInfo) {
        // An empty room uid opens nothing; otherwise that room is entered by its uid.
        if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
            AVRoomActivity.start(this, AccountUtils.toLong(linkedInfo.getRoomUid()));
        }
    }

    @CoreEvent(coreClientClass = IShareFansCoreClient.class)
    public void onShareFansJoin(long roomId) {
        // The room id is passed straight to AVRoomActivity.
        AVRoomActivity.start(MainActivity.this, roomId);
    }

    /**
     * Empty callback for the storage permission request.
     */
    private static void doNothing() {

    }

    /**
     * Drags the floating avatar and treats short presses as taps. On ACTION_MOVE the new margins
     * are the finger position minus the grip offset, kept 10 px from the right, above the tab bar,
     * at least 100 px from the top and 10 px from the left. Example: screen width 1080, view width
     * 150, raw x 1100 and offset 50 give 1050, above 920, so it becomes 920.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                touchOffsetX = rawX - layoutParams.leftMargin;
                touchOffsetY = rawY - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int imageWidth = layoutParams.width;
                int imageHeigth = layoutParams.height;
                rawX = rawX - touchOffsetX;
                rawY = rawY - touchOffsetY;
                if (rawX > screenWidth - imageWidth - 10) {
                    rawX = screenWidth - imageWidth - 10;
                }
                if (rawY > screenHeight - imageHeigth - tabLayoutHeight) {
                    rawY = screenHeight - imageHeigth - tabLayoutHeight;
                }
                // The lower limits are applied after the upper ones, so they win when both apply.
                if (rawY < 100) {
                    rawY = 100;
                }
                if (rawX < 10) {
                    rawX = 10;
                }
                layoutParams.leftMargin = rawX;
                layoutParams.topMargin = rawY;
                v.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Only the press time decides a tap, not the distance moved; a tap opens the
                // current room when there is one.
                if (System.currentTimeMillis() - touchDownTime < 150) {
                    //点击事件
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo != null) {
                        AVRoomActivity.start(MainActivity.this, roomInfo.getUid());
                    }
                }
                break;
            default:
        }
        rootLayout.invalidate();
        // Returning true consumes every touch, so the layout gets no other click handling.
        return true;
    }


    private void showFloatWindowGuide() {
        // One-time guide: the flag is stored before the dialog shows, so the dialog never shows
        // again, even if it was dismissed.
        boolean guided = (boolean) PrefsUtils.get(this, "is_guided_to_open_over_float_window", false);
        if (!guided) {
            PrefsUtils.put(this, "is_guided_to_open_over_float_window", true);
            FloatWindowService.Launcher.showPermissionDialog(this);
        }
    }
}
