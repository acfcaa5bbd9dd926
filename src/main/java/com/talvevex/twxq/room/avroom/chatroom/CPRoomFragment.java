/*
 * Runs the screen of a seat-based voice room. It binds the layout and wires the seat grid, bottom
 * bar, text input and message filter, then keeps them in step with the shared room state in
 * AvRoomDataManager and the audio engine in RtcEngineManager. Room events and chat messages arrive
 * through IMNetEaseManager subscriptions started in initData. Each event refreshes seats, mic
 * buttons and the mic-in list count, and gift messages are kept newest first in messageList for
 * the gift record dialog. Presenter callbacks through ICPRoomView open menus and dialogs, and
 * @CoreEvent methods react to core notifications. Member arrivals and friend applications are each
 * shown one at a time, using a showing flag and a re-entry when the current one finishes.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.twxq.room.emoji.EmojiDialog;
import com.talvevex.twxq.room.audio.widget.MusicPlayerView;
import com.talvevex.twxq.room.avroom.activity.RoomInviteActivity;
import com.talvevex.twxq.room.avroom.activity.RoomPlayTipActivity;
import com.talvevex.twxq.room.avroom.adapter.BannerAdapter;
import com.talvevex.twxq.room.avroom.other.MenuItemFactory;
import com.talvevex.twxq.room.avroom.other.RoomBottomBarListener;
import com.talvevex.twxq.room.avroom.other.SoftKeyboardObserver;
import com.talvevex.twxq.room.avroom.widget.dialog.RoomPlayInfoDialog;
import com.talvevex.twxq.room.chat.ChatDialog;
import com.talvevex.twxq.room.cp.chair.ChairItemView;
import com.talvevex.twxq.room.game.carrot.ProtectCarrotDialog;
import com.talvevex.twxq.room.gift.GiftDialog;
import com.talvevex.twxq.room.widget.dialog.BestFriendApplyDialog;
import com.talvevex.twxq.room.widget.dialog.BigListDataDialog;
import com.talvevex.twxq.room.widget.dialog.CPMicInListDialog;
import com.talvevex.twxq.room.widget.dialog.ContributionDetailDialog;
import com.talvevex.twxq.room.widget.dialog.GiftRecordDialog;
import com.talvevex.twxq.room.widget.dialog.GiftRewardDialog;
import com.talvevex.twxq.ui.verified.VerifiedDialog;
import com.talvevex.twxq.ui.widget.dialog.ShareDialog;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.databinding.RoomCpBinding;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.erban.libcommon.util.MmkvUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.MicroFloatBean;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.gift.MagicGiftInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.gift.TargetGift;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.BurstGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.CPRoomPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.ICPRoomView;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.FastClickUtils;
import com.pelridor.xchat_framework.util.util.PrefsUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The annotation names CPRoomPresenter, the same type as the generic presenter parameter. The
 * fragment is also the presenter's view, the gift dialog listener and the share callback, so those
 * objects call straight back into the methods below.
 */
@PresenterBinding(CPRoomPresenter.class)
public class CPRoomFragment extends BaseMvpFragment<ICPRoomView, CPRoomPresenter<ICPRoomView>> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GiftDialog.GiftDialogListener, ShareDialog.PlatformCallback, ICPRoomView {
    /**
     * Static, so every instance shares this one Handler. It is created on the thread that first
     * loads the class, and here it is only passed to sendRoomLuckyGift.
     */
    private static Handler handler = new Handler();
    private RoomCpBinding binding;
    /**
     * Gift records for GiftRecordDialog, with the newest entry at index 0. initMessageList and
     * resetRoomState always leave it as a list, never null, so the message callbacks can prepend
     * to it at any time.
     */
    private List<ChatRoomMessage> messageList;
    /**
     * Inflated lazily from musicPlayerStub. It stays null until the player is first needed, which
     * is why the resume and pause helpers check it.
     */
    private MusicPlayerView musicPlayerView;
    private CarImageListener carImageListener;
    /**
     * Cached once in initData. refreshOwnerMicInfo and onEmojiClick read it, so it has to be set
     * before updateMicQueueUi first runs.
     */
    private long currentUid;
    /**
     * True while a BestFriendApplyDialog is on screen, so onShowFriendApplyDialog shows at most
     * one of them at a time.
     */
    private boolean friendApplyDialogShowing;
    /**
     * Held only while the emoji dialog is shown; its dismiss listener sets this back to null, so
     * the next click builds a new dialog.
     */
    private EmojiDialog emojiDialog = null;
    /**
     * Held only while the bottom-bar gift dialog is shown; it is reset to null on dismiss, like
     * the emoji dialog.
     */
    private GiftDialog giftDialog = null;
    /**
     * True while the arrival banner is animating. It stops dealUserComeMsg from starting a second
     * animation over the first.
     */
    private boolean comeMsgShowing = false;
    /**
     * A touch on the input overlay closes it: the field loses focus, the layout is hidden and the
     * soft keyboard goes away. Returning false lets the touch still reach other handlers.
     */
    private View.OnTouchListener onTouchListener = (v, event) -> {
        binding.inputEdit.clearFocus();
        binding.inputLayout.setVisibility(View.GONE);
        hideKeyboard();
        return false;
    };

    /**
     * Only the hidden callback acts. When the keyboard goes away the input overlay is hidden too,
     * so the field never stays on screen without a keyboard.
     */
    private SoftKeyboardObserver.KeyboardListener roomMicListener = new SoftKeyboardObserver.KeyboardListener() {
        @Override
        public void onKeyboardShown(int height) {

        }

        @Override
        public void onKeyboardHidden(int height) {
            binding.inputLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent returns before super is called, so it is ignored entirely. A ROOM_UID of 0
        // means the extra was absent. A different non-zero uid means another room is being opened
        // into this screen, so the old messages, seats and player are released.
        if (intent == null) {
            return;
        }
        super.onNewIntent(intent);
        long newRoomUid = intent.getLongExtra("ROOM_UID", 0);
        //有更新 房间uid
        if (newRoomUid != 0 && newRoomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            resetRoomState();
        }
    }

    @Override
    public void initView() {
        // Binds the already inflated rootView. Every other method reaches its views through this
        // binding, so it must exist before anything touches the UI.
        binding = DataBindingUtil.bind(rootView);
        binding.setClick(this);
        // The listener is attached before check(), so selecting the saved filter also runs
        // onCheckedChanged. A stored 1 selects all messages, 2 selects gifts, and any other value
        // falls back to text.
        binding.msgFilterGroup.setOnCheckedChangeListener(this);
        binding.msgFilterGroup.check(MmkvUtils.getRoomMsgFilterType() == 1 ? R.id.rb_all_msg :
                MmkvUtils.getRoomMsgFilterType() == 2 ? R.id.rb_gift_msg : R.id.rb_text_msg);
        // The stored value is also applied directly. RadioGroup.check does not fire a change when
        // the button is already checked, so without this line the message view could miss the
        // filter.
        binding.messageView.setMsgState(MmkvUtils.getRoomMsgFilterType());
    }

    @Override
    public void initListener() {
        // Bottom bar actions go to the inner BottomBarListener, and registerRoomListener attaches
        // the keyboard observer to the host activity.
        binding.bottomView.setBottomViewListener(new BottomBarListener());
        binding.inputLayout.setOnTouchListener(onTouchListener);

        registerRoomListener();
    }

    @Override
    public void initData() {
        // Read first because refreshOwnerMicInfo, reached through updateMicQueueUi below, checks
        // whether this uid is on a seat.
        currentUid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        // Clears the minimized flag in the shared room state now that this room screen is active.
        AvRoomDataManager.get().setMinimize(false);
        updateGiftDrawEntry();
        // The gift list is built from the history IMNetEaseManager already holds before the live
        // subscription starts. Later messages are then prepended to a list that already exists.
        initMessageList();
        subscribeRoomEvents();
        // These calls give the first draw of the seats, the mic-in list visibility, the mic and
        // speaker buttons, the mention handling and the list count, all from state already held in
        // AvRoomDataManager.
        updateMicQueueUi();
        updateMicButtonState();
        updateRemoteMuteState();
        initMicItemClickListener();
        onMicInListChange();
        // These presenter requests cover the top-three contributors, the owner's online status,
        // the public seat decorations and friend applications. Their results arrive through the
        // view callbacks and core events further down.
        getPresenter().getRoomctrbTopThree();
        getPresenter().getRoomOwnerOnlineStatus();
        // A second subscription to the same event stream. onChatRoomEvent handles message
        // attachments, while handleRoomEvent drives the seat and mic UI.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::handleRoomEvent, this);

        //请求公共信息
        getPresenter().getRoomPublicInfo();
        getPresenter().getFriendApplyInfos();
        refreshUnreadMsgState();
    }

    /**
     * Maps numeric room event codes to UI refreshes. Codes 1 and 41 have no break, so after
     * updating the audio role, the mic button and the message list they also run the seat, mute,
     * mic-in list and gift-draw refresh of code 10. Code 2 resets the room only when its reason is
     * 3, and code 37 shows a toast only when the event account is the owner. Unknown codes do
     * nothing.
     */
    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (null == event) {
            return;
        }
        switch (event.getEvent()) {
            case 1:
            case 41:
                updateMicRole();
                updateMicButtonState();
                binding.messageView.refresh();
            // Reached directly for code 10 and by fall-through from codes 1 and 41.
            case 10: {
                updateMicQueueUi();
                updateRemoteMuteState();
                onMicInListChange();
                updateGiftDrawEntry();
            }
            break;
            case 2:
                if (event.getReason_no() == 3) {
                    resetRoomState();
                }
                break;
            case 37:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.crowded_down);
                }
                break;
            case 4:
                ToastUtil.show(context.getResources().getString(R.string.kick_mic));
                break;
            case 7:
                onMicStateChanged(event.getMicPosition(), event.getPosState());
                break;
            case 6:
                onMicDown(event.getMicPosition());
                break;
            case 9:
                onMicUp(event.getMicPosition());
                break;
            case 20: {
                if (binding.messageView != null) {
                    binding.messageView.update();
                }
                break;
            }
            case 5: {
                showPassivityUpMicHint();
                break;
            }
            case 11:
            case 12: {
                updateMicQueueUi();
                break;
            }
            // These codes only redraw the seats.
            case 49:
            case 50:
            case 51:
            case 52:
            case 100:
                if (binding.microView != null) {
                    binding.microView.refreshMicro();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // On each resume the player restarts, any pending forced-seat notice is shown once, and
        // the next queued arrival banner starts if none is animating.
        super.onResume();
        resumeMusicPlayer();
        showPassivityUpMicHint();
        dealUserComeMsg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the message and seat views and pauses the player. Both showing flags are then
        // cleared so a recreated view can show arrivals and friend applications again.
        resetRoomState();

        comeMsgShowing = false;
        friendApplyDialogShowing = false;
    }

    /**
     * Shared by view destruction, a switch to another room uid, and room event 2 with reason 3.
     * messageList becomes a new empty list rather than null, so later message callbacks can still
     * prepend to it.
     */
    private void resetRoomState() {
        binding.messageView.release();
        binding.microView.release();
        pauseMusicPlayer();
        messageList = new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with result code 100 is handled, and both an account and a
        // position must be present. Integer.MIN_VALUE marks a missing position, so real seats such
        // as 0 or -1 still pass. The presenter then invites that uid to the seat.
        if (200 == requestCode) {
            if (100 == resultCode) {
                if (data != null && data.getExtras() != null) {
                    String account = data.getExtras().getString("account");
                    if (TextUtils.isEmpty(account)) return;
                    int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
                    if (position == Integer.MIN_VALUE) return;
                    getPresenter().inviteMicroPhone(AccountUtils.toUid(account), position);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {

        // Clicks that RapidClickChecker reports as too quick are dropped before any case runs.
        if (RapidClickChecker.isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.room_rank_view: {
                BigListDataDialog bDialog = BigListDataDialog.newContributionInstance(getActivity());
                bDialog.setListener(new BigListDataDialog.ContributionListener() {
                });
                bDialog.showDialog(getChildFragmentManager());
            }
            break;
            case R.id.tv_room_desc: {
                // Owners and admins open RoomPlayTipActivity, and every other user gets
                // RoomPlayInfoDialog.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    RoomPlayTipActivity.start(getContext());
                } else {
                    RoomPlayInfoDialog dialog = new RoomPlayInfoDialog();
                    dialog.showDialog(getChildFragmentManager());
                }
            }
            break;
            case R.id.tv_gift_record: {
                // With no recorded gifts a toast is shown instead of the record dialog.
                if (this.messageList == null || this.messageList.isEmpty()) {
                    showToast("\u6682\u65e0\u793c\u7269\u8bb0\u5f55!");
                    return;
                }
                GiftRecordDialog giftRecordDialog = new GiftRecordDialog(context);
                giftRecordDialog.show();
                giftRecordDialog.showRecords(this.messageList);
            }
            break;
            case R.id.input_send: {
                // A public-chat switch of 1 blocks sending. When there is no current room this
                // check is skipped and the send goes ahead.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    if (roomInfo.getPublicChatSwitch() == 1) {
                        showToast("\u516c\u5c4f\u6d88\u606f\u5df2\u7ecf\u88ab\u7ba1\u7406\u5458\u7981\u6b62\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
                        return;
                    }
                }

                // The configured sensitive-word string is used as a regular expression.
                // String.matches anchors both ends, so the pattern must match the whole trimmed
                // text. For example, a pattern .*abc.* blocks "xabcx", while a bare abc blocks
                // only exactly "abc". An empty pattern or empty text skips the check, and an
                // invalid pattern makes matches throw PatternSyntaxException.
                String targetStr = CoreManager2.getCore(VersionsCore.class).getSensitiveWordData();
                String content = binding.inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(targetStr) && !TextUtils.isEmpty(content)) {
                    boolean isSensitiveWord = content.matches(targetStr);
                    if (isSensitiveWord) {
                        ToastUtil.show(getString(R.string.sensitive_word_data));
                        return;
                    }
                }
                // The trimmed text goes to the presenter, then the field is cleared.
                getPresenter().sendTextMsg(content);
                binding.inputEdit.setText("");
            }
            break;
            case R.id.bu_mic_in_list_count:
                showMicInListDialog();
                break;
            case R.id.iv_protect_carrot:
                ProtectCarrotDialog d = ProtectCarrotDialog.Companion.newInstance();
                d.show(getChildFragmentManager(), null);
                break;
        }
    }

    /**
     * Finds the current user among the seat entries by comparing account strings with the uid. A
     * user on a seat that is not seat-muted gets audio role 1; if mIsNeedOpenMic is false, the
     * local mic is also muted and the flag is set back to true. onMicInListToUpMic clears that
     * flag before a forced move, so that user arrives muted. A seat-muted user gets role 2. An
     * owner who is on no seat is moved to seat -1. A null map changes nothing.
     */
    private void updateMicRole() {
        String uidStr = String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        if (AvRoomDataManager.get().mMicQueueMemberMap != null) {
            boolean containHim = false;
            RoomMicInfo roomMicInfo = null;
            // Walks the SparseArray values by index. If the account appears on several seats, the
            // last match wins.
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    String account = roomQueueInfo.mChatRoomMember.getAccount();
                    if (Objects.equals(account, uidStr)) {
                        containHim = true;
                        roomMicInfo = roomQueueInfo.mRoomMicInfo;
                    }
                }
            }
            if (containHim) {
                // 在麦上
                if (!roomMicInfo.isMicMute()) {
                    RtcEngineManager.get().setRole(1);

                    if (!AvRoomDataManager.get().mIsNeedOpenMic) {
                        RtcEngineManager.get().setMute(true);
                        AvRoomDataManager.get().mIsNeedOpenMic = true;
                    }
                    if (AvRoomDataManager.get().isRoomOwner(uidStr) && !AvRoomDataManager.get().mIsNeedOpenMic) {
                        RtcEngineManager.get().setMute(true);
                        AvRoomDataManager.get().mIsNeedOpenMic = true;
                    }
                } else {
                    RtcEngineManager.get().setRole(2);
                }

            } else {
                // 不在麦上，是房主的话，帮房主上麦
                if (AvRoomDataManager.get().isRoomOwner(uidStr)) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null) {
                        return;
                    }
                    // -1 is the seat this class treats as the owner's; onMentionClick builds an
                    // owner member for the same position.
                    upMicIfNotOn(-1, roomInfo.getUid());
                }
            }
        }
    }

    /**
     * 房主帮助上麦
     */
    private void upMicIfNotOn(int micPosition, long uid) {
        // The move is requested only when the shared state has an entry for that seat. With no
        // entry, the call is skipped silently.
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (info == null) {
            return;
        }
        getPresenter().upMicroPhone(micPosition, uid + "", false);
    }

    /**
     * 更新语音播放器显示状态
     */
    public void updateMusicPlayer(UserInfo userInfo, boolean isZhiHuiMode) {
        // The ViewStub is inflated the first time a non-null user arrives with a true flag, and
        // the view is reused after that. Once inflated, the player is shown whenever the flag is
        // true and hidden otherwise; a null user only skips the avatar update. refreshOwnerMicInfo
        // passes the current user's on-seat state as the flag and the owner's cached info as the
        // user.
        if (userInfo != null && isZhiHuiMode) {
            if (null == musicPlayerView) {
                musicPlayerView = (MusicPlayerView) binding.musicPlayerStub.getViewStub().inflate();
            }
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(userInfo.getAvatar());
        }

        if (null != musicPlayerView) {
            musicPlayerView.setVisibility(isZhiHuiMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing until the player has been inflated; pauseMusicPlayer below works the same way.
     */
    public void resumeMusicPlayer() {
        if (null != musicPlayerView) {
            musicPlayerView.resume();
        }
    }

    public void pauseMusicPlayer() {
        if (null != musicPlayerView) {
            musicPlayerView.pause();
        }
    }

    /**
     * Shows the entry only when the room has gift draw enabled (value 1) and the current user's
     * cached experience level reaches the configured minLvDrawShow. Example: with a minimum of 10,
     * level 12 shows the entry, while level 9 or no cached user info hides it.
     */
    private void updateGiftDrawEntry() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.getGiftDrawEnable() == 1) {
            VersionsCore mIVersionsCore = CoreManager2.getCore(VersionsCore.class);
            int minLv = mIVersionsCore.getConfigData().getInt("minLvDrawShow");
            long uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
            UserInfo myUserInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (myUserInfo != null && myUserInfo.getExperLevel() >= minLv) {
                binding.giftDrawEntry.setVisibility(View.VISIBLE);
            } else {
                binding.giftDrawEntry.setVisibility(View.GONE);
            }
        } else {
            binding.giftDrawEntry.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cp_room;
    }

    /**
     * 显示活动轮播
     */
    public void showActionDialogs(List<ActionDialogInfo> dialogInfos) {
        // A non-empty list puts a new adapter on the banner on every call; a null or empty list
        // hides the banner.
        if (!CollectionUtils.isEmpty(dialogInfos)) {
            binding.actionBanner.setVisibility(View.VISIBLE);
            binding.actionBanner.setHintView(null);
            BannerAdapter adapter = new BannerAdapter(dialogInfos, getActivity());
            binding.actionBanner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            binding.actionBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 更新麦序列表状态和麦的状态
     */
    private void updateMicQueueUi() {
        binding.microView.refreshMicro();
        // isNeedQueueUp switches the bottom bar's mic-in list button and the count badge together,
        // so the two always agree.
        if (AvRoomDataManager.get().isNeedQueueUp) {
            binding.bottomView.setMicInListVisible(true);
            binding.micInListCount.setVisibility(View.VISIBLE);
        } else {
            binding.bottomView.setMicInListVisible(false);
            binding.micInListCount.setVisibility(View.GONE);
        }
        // Runs after the seat redraw so that the player and the bottom bar's on-seat or off-seat
        // state match the seats just drawn.
        refreshOwnerMicInfo();
    }

    private void refreshOwnerMicInfo() {
        // Returns early when there is no room, leaving the player and bottom bar unchanged. Player
        // visibility follows whether the current user is on a seat, while the player background
        // comes from the owner's cached info, which may be null.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        IUserCore userCore = CoreManager2.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheUserInfoByUid(roomInfo.getUid());
        updateMusicPlayer(userInfo, isOnMic);

        if (isOnMic) {
            binding.bottomView.setOnMicState();
        } else {
            binding.bottomView.setOffMicState();
        }
    }

    /**
     * 更新麦克风按钮状态
     */
    private void updateMicButtonState() {
        // There are three outcomes. No room or the audience role gives a disabled, closed button;
        // a muted non-audience role gives an enabled but closed button; anything else gives an
        // enabled, open button.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole()) {
                binding.bottomView.setMicBtnEnable(false);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute()) {
                    binding.bottomView.setMicBtnEnable(true);
                    binding.bottomView.setMicBtnOpen(false);
                } else {
                    binding.bottomView.setMicBtnEnable(true);
                    binding.bottomView.setMicBtnOpen(true);
                }
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * 更新静音状态
     */
    private void updateRemoteMuteState() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Open means room audio is playing, so the value is the negation of isRemoteMute.
            // Without a room the button is left as it is.
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute());
        }
    }

    /**
     * Optional; while it is unset, arrival car images are simply not forwarded.
     */
    public void setCarImageListener(CarImageListener carImageListener) {
        this.carImageListener = carImageListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids map to filter states 1, 2 and 3, the same numbers initView reads from MmkvUtils.
        // Any other id changes nothing.
        switch (checkedId) {
            case R.id.rb_all_msg:
                binding.messageView.setMsgState(1);
                break;
            case R.id.rb_gift_msg:
                binding.messageView.setMsgState(2);
                break;
            case R.id.rb_text_msg:
                binding.messageView.setMsgState(3);
                break;

        }
    }

    /**
     * Shows queued arrivals one per animation. The entry is removed from the queue before display,
     * and onAnimationEnd calls back in while entries remain. The method returns at once while a
     * banner is running. It is also invoked as a core event and from onResume.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        if (comeMsgShowing) {
            return;
        }
        RoomMemberComeInfo info = AvRoomDataManager.get().getAndRemoveFirstMemberComeInfo();
        if (info == null) {
            comeMsgShowing = false;
            return;
        }
        comeMsgShowing = true;
        // The car image is forwarded even for an entry that later skips the banner because of a
        // negative level.
        if (carImageListener != null) {
            if (StringUtils2.isNotEmpty(info.getCarImgUrl())) {
                carImageListener.onCarImageUrl(info.getCarImgUrl());
            }
        }
        // The higher of the two levels picks the background band, in steps of 30. Example:
        // experience 45 and charm 70 give 70, which falls in the 61 to 90 band; anything above 180
        // uses the last band. A negative maximum drops the entry without a banner, and any
        // remaining entries wait for the next call.
        int maxLv = Math.max(info.getExperLevel(), info.getCharmLevel());
        if (maxLv < 0) {
            comeMsgShowing = false;
            return;
        }

        binding.comeMsgLevelView.setExperLevel(info.getExperLevel());
        binding.comeMsgLevelView.setCharmLevel(info.getCharmLevel());
        if (maxLv <= 30) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv1_30);
        } else if (maxLv <= 60) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv31_60);
        } else if (maxLv <= 90) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv61_90);
        } else if (maxLv <= 120) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv91_120);
        } else if (maxLv <= 150) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv121_150);
        } else if (maxLv <= 180) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv151_180);
        } else {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv181_210);
        }

        ImageLoader2.loadAvatar(context, info.getAvatar(), binding.comeMsgAvatar);
        String carName = info.getCarName();
        // The name line uses one template when there is no car and another that inserts the car
        // name.
        String name = info.getNickName() + (TextUtils.isEmpty(carName) ? getString(R.string.come_msg_tip_not_car) : getString(R.string.come_msg_tip_car, carName));
        binding.comeMsgText.setText(name);

        //创建动画
        TranslateAnimation backAnim = new TranslateAnimation(ScreenUtil.getDisplayWidth(), -getResources().getDimensionPixelOffset(R.dimen.layout_come_msg_width), 0, 0);
        backAnim.setDuration(4000);
        // Piecewise speed over 4000 ms. The fraction is 3v up to v=0.16, reaching 0.48 at 640 ms.
        // It then crawls at 0.06 per unit to 0.5274 at v=0.95 (3800 ms), then climbs at 2.65 per
        // unit to about 0.66 at v=1. So the banner enters fast, lingers at about half its travel,
        // and moves off quickly in the last 200 ms.
        backAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                if (v < 0.16f) {
                    return 3f * v;
                } else if (v < 0.95f) {
                    return 0.48f + (v - 0.16f) * 0.06f;
                } else {
                    return 0.5274f + (v - 0.95f) * 2.65f;
                }
            }
        });
        backAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.comeMsgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画完毕
                binding.comeMsgLayout.setVisibility(View.INVISIBLE);
                // The flag is cleared before re-entering; otherwise dealUserComeMsg would stop at
                // its guard.
                comeMsgShowing = false;
                if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                    dealUserComeMsg();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.comeMsgLayout.startAnimation(backAnim);
    }

    private void initMessageList() {
        // filterGiftMessages returns null for an empty history, and the fallback below keeps
        // messageList non-null.
        messageList = filterGiftMessages(IMNetEaseManager.get().messages);
        if (CollectionUtils.isEmpty(messageList)) {
            messageList = new ArrayList<>();
        }
    }

    /**
     * Walks the history from its last element back to the first. Attachments whose first type is 3
     * or 12 are appended as they are. First type 7 with any second type except 72 is expanded into
     * one message per target gift, and those go to index 0. Messages without a custom attachment
     * are skipped. Example: a history [g1, g2] with both of type 3 becomes [g2, g1].
     */
    private List<ChatRoomMessage> filterGiftMessages(List<ChatRoomMessage> result) {
        if (CollectionUtils.isEmpty(result)) {
            return null;
        }
        List<ChatRoomMessage> giftMessageList = new ArrayList<>();
        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.get(i).getAttachment() instanceof IMCustomAttachment) {
                if (result.get(i).getAttachment().getFirst() == 3 || result.get(i).getAttachment().getFirst() == 12) {
                    giftMessageList.add(result.get(i));
                } else {
                    if (result.get(i).getAttachment().getFirst() == 7 &&
                            result.get(i).getAttachment().getSecond() != 72) {
                        addTargetGiftMessages(giftMessageList, result.get(i), result.get(i).getAttachment());
                    }
                }
            }
        }
        return giftMessageList;
    }


    private void addTargetGiftMessages(List<ChatRoomMessage> giftMessageList, ChatRoomMessage msg, IMCustomAttachment imCustomAttachment) {
        // The cast is unchecked, so callers must only pass type-7 attachments that are
        // LuckyGiftAttachment, or a ClassCastException ends the caller. Each target gift becomes a
        // new message with GiftAttachment(3, 31), carrying the shared sender, receiver and send
        // time plus that gift's id and count, so the record list treats it as a plain gift. Each
        // new message is inserted at index 0, so targets A then B leave the list starting B, A. A
        // null or empty target list adds nothing.
        LuckyGiftAttachment luckyGiftAttachment = (LuckyGiftAttachment) imCustomAttachment;
        List<TargetGift> targetGifts = luckyGiftAttachment.getTargetGifts();
        if (CollectionUtils.isEmpty(targetGifts)) {
            return;
        }
        for (TargetGift tarGift : targetGifts) {
            ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
            chatRoomMessage.setRoom_id(msg.getRoom_id());
            chatRoomMessage.setRoute(msg.getRoute());
            chatRoomMessage.setContent(msg.getContent());
            GiftAttachment attachment = new GiftAttachment(3, 31);
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            giftReceiveInfo.setNick(luckyGiftAttachment.getNick());
            giftReceiveInfo.setTargetNick(luckyGiftAttachment.getTargetNick());
            giftReceiveInfo.setGiftSendTime(luckyGiftAttachment.getGiftSendTime());
            giftReceiveInfo.setGiftNum(tarGift.getGiftNum());
            giftReceiveInfo.setGiftId(tarGift.getGiftId());
            attachment.setGiftRecieveInfo(giftReceiveInfo);
            chatRoomMessage.setAttachment(attachment);
            giftMessageList.add(0, chatRoomMessage);
        }
    }

    private void subscribeRoomEvents() {
        // Messages go to onRoomMessagesReceived, and events go to onChatRoomEvent alongside
        // handleRoomEvent on the same stream.
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(this::onRoomMessagesReceived, this);
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::onChatRoomEvent, this);
    }

    /**
     * Only messages routed as sendMessageReport are examined. Gifts are prepended so messageList
     * stays newest first, and every such attachment, gift or not, goes through dealWithAttachment.
     * A null entry returns from the method, so any later entries in that batch are not handled.
     */
    private void onRoomMessagesReceived(List list) throws Exception {
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ChatRoomMessage message = (ChatRoomMessage) list.get(i);
            if (message == null) {
                return;
            }

            if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                IMCustomAttachment attachment = message.getAttachment();
                if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                    messageList.add(0, message);
                } else {
                    if (attachment.getFirst() == 7 &&
                            attachment.getSecond() != 72) {
                        addTargetGiftMessages(messageList, message, attachment);
                    }
                }
                dealWithAttachment(attachment);
            }
        }
    }

    private void onChatRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        // Only code 3 is used: if the event's message is routed as sendMessageReport, its
        // attachment is handled. Gift records are not added on this path; onRoomMessagesReceived
        // adds them.
        switch (event.getEvent()) {
            case 3: {
                ChatRoomMessage message = event.getChatRoomMessage();

                if (message == null) {
                    return;
                }
                if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                    dealWithAttachment(message.getAttachment());
                }
            }
            break;
            default:
                break;
        }
    }

    private void dealWithAttachment(IMCustomAttachment attachment) {
        // Second type 153 enables the bottom bar's text input button and 154 disables it, whatever
        // the first type is. First type 31 with a BurstGiftAttachment for the current uid shows
        // the reward dialog, adds the count to the cached gift's purse number, and notifies
        // refreshFreeGift listeners. Example: a purse of 2 and a burst of 3 leave 5.
        LogUtil.d("dealWithMsg", "second = " + attachment.getSecond());
        if (attachment.getSecond() == 153) {
            binding.bottomView.setInputMsgBtnEnable(true);
        } else if (attachment.getSecond() == 154) {
            binding.bottomView.setInputMsgBtnEnable(false);
        }
        // 自己收到爆出的礼物时弹出奖励并更新礼物数量
        if (attachment.getFirst() == 31) {
            if (attachment instanceof BurstGiftAttachment) {
                BurstGiftAttachment burstGiftAttachment = (BurstGiftAttachment) attachment;
                if (burstGiftAttachment.getUid() == CoreManager2.getCore(IAuthCore.class).getCurrentUid()) {
                    GiftRewardDialog.create(burstGiftAttachment.getGiftName(), burstGiftAttachment.getGiftNum(), burstGiftAttachment.getPicUrl()).show(getChildFragmentManager(), "gift_reward");
                    GiftInfo giftInfo = CoreManager2.getCore(IGiftCore.class).findGiftInfoById(burstGiftAttachment.getGiftId());
                    if (giftInfo != null) {
                        giftInfo.setUserGiftPurseNum(giftInfo.getUserGiftPurseNum() + burstGiftAttachment.getGiftNum());
                    }
                    CoreManager2.notifyClients(IGiftCoreClient.class, "refreshFreeGift");
                }
            }
        }
    }

    private void initMicItemClickListener() {
        // Avatar, seat and unlock taps go straight to the presenter; only the mention tap is
        // handled here.
        binding.microView.setOnMicroItemClickListener(new ChairItemView.OnMicroItemClickListener() {


            @Override
            public void onAvatarClick(int position) {
                getPresenter().avatarClick(position);
            }

            @Override
            public void onMicPositionClick(int position) {
                getPresenter().microPhonePositionClick(position);
            }

            @Override
            public void onUnlockClick(int position) {
                getPresenter().unLockMicroPhone(position);
            }

            // Inserts the seat holder's nickname followed by a space into the input, and needs
            // both a member and mic info for the seat. If the input is already open, the name is
            // appended to its existing text. Otherwise the input opens holding only the name, with
            // the cursor at its end, and the keyboard is shown.
            @Override
            public void onMentionClick(int position) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }

                RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
                if (info == null) {
                    return;
                }
                IMChatRoomMember member = info.mChatRoomMember;
                RoomMicInfo roomMicInfo = info.mRoomMicInfo;
                // Seat -1 with nobody on it gets a new member built from the room uid with an
                // empty nick, so the mention inserts only a space.
                if (member == null && position == -1) {
                    member = new IMChatRoomMember();
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    member.setNick("");
                    member.setAvatar("");
                    member.setAccount(roomInfo.getUid() + "");
                }

                //在麦上
                if (member != null && roomMicInfo != null) {
                    String atMsg = member.getNick() + " ";
                    if (binding.inputLayout.getVisibility() == View.VISIBLE) {
                        if (binding.inputEdit.getText() != null) {
                            atMsg = binding.inputEdit.getText().toString() + atMsg;
                        }
                        binding.inputEdit.setText(atMsg);
                    } else {
                        binding.inputLayout.setVisibility(View.VISIBLE);
                        binding.inputEdit.setText(atMsg);
                        binding.inputEdit.setSelection(atMsg.length());
                        binding.inputEdit.setFocusable(true);
                        binding.inputEdit.setFocusableInTouchMode(true);
                        binding.inputEdit.requestFocus();

                        showKeyboard();
                    }

                }
            }
        });
    }

    /**
     * onMicUp and onMicDown run the same refresh: player and bottom bar state first, then the mic
     * button, then the seats.
     */
    void onMicUp(int micPosition) {
        refreshOwnerMicInfo();
        updateMicButtonState();
        binding.microView.refreshMicro();
    }

    void onMicDown(int micPosition) {
        refreshOwnerMicInfo();
        updateMicButtonState();
        binding.microView.refreshMicro();
    }

    /**
     * 显示被强制抱麦提示
     */
    void showPassivityUpMicHint() {
        // A one-shot flag in preferences. When it is set, an OK dialog is shown and the flag is
        // written back as false, so the notice does not repeat on the next resume. The cast
        // requires the host activity to be a BaseMvpActivity.
        boolean isShow = (boolean) PrefsUtils.get(getActivity(), "show_passivity_up_mic_hint", false);
        if (isShow) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips),
                    getString(R.string.embrace_on_mic), true, null);
            PrefsUtils.put(getActivity(), "show_passivity_up_mic_hint", false);
        }
    }

    void onMicStateChanged(int micPosition, int posState) {
        // Redraws the seats and then the mic button.
        binding.microView.refreshMicro();
        updateMicButtonState();
    }

    public void showKeyboard() {
        // Runs 80 ms later so it comes after the visibility and focus changes callers have just
        // made. The activity is checked again because the fragment may be detached by then.
        binding.inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMgr = null;
                if (getActivity() != null) {
                    inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (inputMgr == null) {
                    return;
                }
                inputMgr.showSoftInput(binding.inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 80);
    }

    public void hideKeyboard() {
        // Uses the input field's window token, which belongs to the whole window, so the keyboard
        // closes whichever view holds focus.
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr == null) {
            return;
        }
        inputMgr.hideSoftInputFromWindow(binding.inputEdit.getWindowToken(), 0);
    }

    /**
     * 监听软键盘显示和隐藏
     */
    private void registerRoomListener() {
        // Connects roomMicListener to keyboard changes in the host activity.
        SoftKeyboardObserver.attach(getActivity(), roomMicListener);
    }

    @Override
    public void onRechargeBtnClick() {
        PageNavigator.openWallet(getContext());
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int sendMode) {
        // Returns with no room or no gift. Magic gifts may only go to a seated user or the room
        // owner. Type 999 is sent as a lucky gift with a one-element uid list, type 6 as a friend
        // gift, and any other type as a normal room gift using the send mode.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) return;
        if (giftInfo == null) return;
        if (giftInfo.isMagicGift() && !AvRoomDataManager.get().isOnMic(targetUid)
                && !AvRoomDataManager.get().isRoomOwner(targetUid)) {
            ToastUtil.show("\u53ea\u80fd\u591f\u8d60\u9001\u7ed9\u9ea6\u4e0a\u7528\u6237\u54e6");
            return;
        }
        if (giftInfo.getGiftType() == 999) {
            List<Long> micUidList = new ArrayList<>();
            micUidList.add(targetUid);
            CoreManager2.getCore(IGiftCore.class).sendRoomLuckyGift(handler, false,
                    giftInfo.getGiftId(), giftInfo.getVggUrl(), micUidList,
                    mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice());
        } else if (giftInfo.getGiftType() == 6) {
            CoreManager2.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(),
                    giftNum, giftInfo.getGoldPrice(), targetUid, mCurrentRoomInfo.getUid());
        } else {
            CoreManager2.getCore(IGiftCore.class).sendRoomGift(giftInfo.getGiftId(),
                    targetUid, mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sendMode);
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> memberInfos,
                                   int giftNum, int sendMode, boolean isAllMicroGift) {
        // Collects the uids of the chosen seats in order. With isAllMicroGift, type 999 goes out
        // as a lucky gift, type 6 needs exactly one recipient or shows a limit toast, and other
        // types use sendRoomMultiGiftWhole. Without it, type 999 is lucky and all other types,
        // type 6 included, use sendRoomMultiGift. Example: type 6 with the all flag and three
        // seats selected gives the toast and sends nothing.
        if (giftInfo == null) {
            return;
        }
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) return;
        List<Long> micUidList = new ArrayList<>();
        for (int i = 0; i < memberInfos.size(); i++) {
            micUidList.add(memberInfos.get(i).getUid());
        }
        if (isAllMicroGift) {
            if (giftInfo.getGiftType() == 999) {
                CoreManager2.getCore(IGiftCore.class).sendRoomLuckyGift(handler, false, giftInfo.getGiftId(),
                        giftInfo.getVggUrl(), micUidList, mCurrentRoomInfo.getUid(),
                        giftNum, giftInfo.getGoldPrice());
            } else if (giftInfo.getGiftType() == 6) {
                if (micUidList.size() == 1) {
                    CoreManager2.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(),
                            giftNum, giftInfo.getGoldPrice(), micUidList.get(0), mCurrentRoomInfo.getUid());
                } else {
                    toast(R.string.toast_tip_send_friend_gift_limit);
                }
            } else {
                CoreManager2.getCore(IGiftCore.class).sendRoomMultiGiftWhole(giftInfo.getGiftId(), micUidList,
                        mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sendMode);
            }
        } else {
            if (giftInfo.getGiftType() == 999) {
                CoreManager2.getCore(IGiftCore.class).sendRoomLuckyGift(handler, false, giftInfo.getGiftId(),
                        giftInfo.getVggUrl(), micUidList, mCurrentRoomInfo.getUid(),
                        giftNum, giftInfo.getGoldPrice());
            } else {
                CoreManager2.getCore(IGiftCore.class).sendRoomMultiGift(giftInfo.getGiftId(), micUidList,
                        mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sendMode);
            }
        }
    }


    @Override
    public void onPlatformSelected(Platform platform) {
        // Shares the current room's uid and title on the chosen platform; nothing happens without
        // a room.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            CoreManager2.getCore(IShareCore.class).shareRoom(platform, mCurrentRoomInfo.getUid(),
                    mCurrentRoomInfo.getTitle());
        }
    }

    /**
     * Receives the car image URL of each arriving member that has one, through
     * setCarImageListener.
     */
    public interface CarImageListener {
        void onCarImageUrl(String url);
    }

    /**
     * Builds a new dialog on every call. Joining and leaving go to the presenter's list calls, and
     * picking a user moves that uid to seat 0.
     */
    private void showMicInListDialog() {
        CPMicInListDialog cpMicInListDialog = new CPMicInListDialog(context);
        cpMicInListDialog.setMicInListListener(new CPMicInListDialog.MicInListListener() {
            @Override
            public void onJoinMicList() {
                // 加入麦序列表
                getPresenter().addMicInList();
            }

            @Override
            public void onLeaveMicList() {
                // 离开麦序列表
                getPresenter().removeMicInList();
            }

            @Override
            public void onUpUser(long uid) {
                // 上麦
                getPresenter().upMicroPhone(0, "" + uid, false);
            }
        });
        cpMicInListDialog.show();
    }

    /**
     * Bottom bar actions; it shares the binding, the dialog fields and currentUid with the
     * enclosing fragment.
     */
    private class BottomBarListener extends RoomBottomBarListener {

        @Override
        public void onMicMuteClick() {
            // Toggling the local mic needs a connected socket, a seat for the current user that is
            // not seat-muted, and a non-audience role. Every failed check returns silently except
            // the disconnect, which shows a toast. The button is then redrawn from the engine
            // state.
            if (!ReUsedSocketManager.get().isConnect()) {
                ToastUtil.showLong("\u7f51\u7edc\u5df2\u65ad\u5f00\u65e0\u6cd5\u64cd\u4f5c");
                return;
            }

            RoomQueueInfo selfInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(
                    CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
            if (selfInfo == null || selfInfo.mRoomMicInfo == null || selfInfo.mRoomMicInfo.isMicMute()) {
                return;
            }

            if (RtcEngineManager.get().isAudienceRole()) {
                return;
            }
            RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute());
            updateMicButtonState();
        }

        @Override
        public void onEmojiClick() {
            // Only seated users or the owner may send emoji. The dialog is created once per
            // showing and released on dismiss.
            if (!AvRoomDataManager.get().isOnMic(currentUid) && !AvRoomDataManager.get().isRoomOwner()) {
                showToast("\u4e0a\u9ea6\u624d\u80fd\u53d1\u8868\u60c5\u54e6!");
                return;
            }
            if (emojiDialog == null) {
                emojiDialog = new EmojiDialog(getContext());
                emojiDialog.setOnDismissListener(this::onEmojiDismiss);
            }
            if (!emojiDialog.isShowing()) {
                emojiDialog.show();
            }
        }

        private void onEmojiDismiss(DialogInterface dialog) {
            emojiDialog = null;
        }

        @Override
        public void onInputClick() {
            // Opens an empty input, unlike a mention, which keeps or seeds the text. The keyboard
            // appears after the delay in showKeyboard.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setText("");
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboard();
        }

        @Override
        public void onGiftClick() {
            if (giftDialog == null) {
                // Opened with target 0 and empty names, unlike showGiftDialog, which fills in the
                // tapped member. The fragment is the listener, so sends reach onSendGiftBtnClick.
                giftDialog = new GiftDialog(getContext(), 0, "", "", false);
                giftDialog.setListener(CPRoomFragment.this);
                giftDialog.setOnDismissListener(this::onGiftDismiss);
            }
            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }
        }

        private void onGiftDismiss(DialogInterface dialog) {
            giftDialog = null;
        }

        @Override
        public void onRemoteMuteClick() {
            // Flips the engine's remote mute, then redraws the speaker button from the new state.
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
            updateRemoteMuteState();
        }

        @Override
        public void onMicListClick() {
            showMicInListDialog();
        }

        @Override
        public void onChatClick() {
            ChatDialog chatDialog = new ChatDialog();
            chatDialog.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void showVerifiedDialog(int itemIndex, String uid) {
        // Passes uid first and itemIndex second to VerifiedDialog.create, the reverse of this
        // method's parameter order.
        VerifiedDialog verifiedDialog = VerifiedDialog.create(uid, itemIndex);
        verifiedDialog.show(getChildFragmentManager(), "verifiedDialog");
    }

    /**
     * 用户点击麦位时的菜单项
     */
    @Override
    public SparseArray<MenuItem2> getAvatarButtonItemList(int micPosition, IMChatRoomMember mChatRoomMember,
                                                          RoomInfo roomInfo) {
        // Returns null when the member or the room is missing. Otherwise it returns ten items
        // under keys 0 to 9 in a fixed order: gift, close mic, set manager, give guard, giveCp,
        // add attention, open mic, kick with flag true, kick with flag false, and remote operate.
        // Callers pick entries by key, so reordering changes which action a key means.
        if (mChatRoomMember == null || roomInfo == null) return null;

        SparseArray<MenuItem2> array = new SparseArray<>(10);
        MenuItem2 giftIMenuItem = MenuItemFactory.createGiftItem(getContext(), mChatRoomMember, this);
        // The close and open callbacks capture micPosition and call the presenter only when the
        // item is tapped.
        MenuItem2 closeMicroPhone = MenuItemFactory.createCloseMicItem(micPosition, new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                getPresenter().closeMicroPhone(micPosition);
            }
        });
        MenuItem2 setManagerMenuItem = MenuItemFactory.createSetManagerItem(mChatRoomMember.getAccount());
        MenuItem2 giveGuardIMenuItem = MenuItemFactory.createGiveGuardItem(context, mChatRoomMember.getAccount(), mChatRoomMember.getNick());
        MenuItem2 giveCpMenuItem = MenuItemFactory.createGiveCpItem(getContext(), mChatRoomMember.getAccount());
        MenuItem2 addAttentionMenuItem = MenuItemFactory.createAddAttentionItem();
        MenuItem2 openMicroPhone = MenuItemFactory.createOpenMicItem(micPosition, new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                getPresenter().openMicroPhone(micPosition);
            }
        });
        MenuItem2 kickMenuItem = MenuItemFactory.createKickItem(getContext(), mChatRoomMember.getAccount(), mChatRoomMember.getNick(), true);
        MenuItem2 kickOutRoomMenuItem = MenuItemFactory.createKickItem(getContext(), mChatRoomMember.getAccount(), mChatRoomMember.getNick(), false);
        MenuItem2 remoteOperateMicroMenuItem = MenuItemFactory.createRemoteOperateMicroItem(getContext(), mChatRoomMember.getAccount(), mChatRoomMember.getNick());

        array.put(0, giftIMenuItem);
        array.put(1, closeMicroPhone);
        array.put(2, setManagerMenuItem);
        array.put(3, giveGuardIMenuItem);
        array.put(4, giveCpMenuItem);
        array.put(5, addAttentionMenuItem);
        array.put(6, openMicroPhone);
        array.put(7, kickMenuItem);
        array.put(8, kickOutRoomMenuItem);
        array.put(9, remoteOperateMicroMenuItem);

        return array;
    }

    @Override
    public void showMicAvatarClickDialog(List<MenuItem2> itemList) {
        // A null or empty list shows nothing.
        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }
        getActionDialog().showMenuDialog(itemList, getString(R.string.cancel));
    }


    @Override
    public void showGiftDialog(IMChatRoomMember imChatRoomMember) {
        // The member account is parsed with Long.valueOf, so a non-numeric account throws
        // NumberFormatException.
        GiftDialog giftDialog = new GiftDialog(getActivity(),
                Long.valueOf(imChatRoomMember.getAccount()), imChatRoomMember.getNick(), imChatRoomMember.getAvatar(), false);
        giftDialog.setListener(this);
        giftDialog.show();
    }

    @Override
    public void showOwnerSelfInfo(IMChatRoomMember imChatRoomMember) {
        new ContributionDetailDialog(getActivity(),
                AccountUtils.toUid(imChatRoomMember.getAccount())).show();
    }

    @Override
    public void showOwnerClickDialog(RoomMicInfo roomMicInfo, final int micPosition, final long micUid, boolean isNoAnyOne) {
        // Invite, seat mute, seat lock and queue mode are always listed. Each label names the
        // action the current state allows, and the queue label is chosen by isNeedQueueUp. A fifth
        // item calling upMicroPhone for micUid is added only when isNoAnyOne is false.
        List<MenuItem2> mList = new ArrayList<>(5);
        MenuItem2 invite = new MenuItem2(getString(R.string.embrace_up_mic), () -> openInviteActivity(micPosition));
        MenuItem2 micMute = new MenuItem2(getString((roomMicInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic)), () -> toggleMicMute(roomMicInfo, micPosition));
        MenuItem2 micLock = new MenuItem2(roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), () -> toggleMicLock(roomMicInfo, micPosition, micUid));
        MenuItem2 needMicQueue = new MenuItem2((AvRoomDataManager.get().isNeedQueueUp ? "\u8bbe\u4e3a\u53ef\u76f4\u63a5\u4e0a\u9ea6" : "\u8bbe\u4e3a\u9700\u8981\u7533\u8bf7\u4e0a\u9ea6"), () -> requestQueueUp());
        MenuItem2 onMic = new MenuItem2("", new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                getPresenter().upMicroPhone(micPosition, micUid + "", false);
            }
        });
        mList.add(invite);
        mList.add(micMute);
        mList.add(micLock);
        mList.add(needMicQueue);
        if (!isNoAnyOne) mList.add(onMic);
        getActionDialog().showMenuDialog(mList, getString(R.string.cancel));
    }


    private void openInviteActivity(int position) {
        RoomInviteActivity.start(getActivity(), position);
    }

    private void toggleMicMute(RoomMicInfo roomMicInfo, int position) {
        // A muted seat is opened through the presenter, and any other seat is closed.
        if (roomMicInfo.isMicMute()) {
            // 禁言开麦
            getPresenter().openMicroPhone(position);
        } else {
            // 关麦禁言
            getPresenter().closeMicroPhone(position);
        }
    }


    private void toggleMicLock(RoomMicInfo roomMicInfo, int position, long uid) {
        // A locked seat is unlocked; otherwise the seat is locked along with the uid passed from
        // the menu.
        if (roomMicInfo.isMicLock()) {
            // Y: 已锁
            getPresenter().unLockMicroPhone(position);
        } else {
            // N：未锁
            getPresenter().lockMicroPhone(position, uid);
        }
    }

    private void requestQueueUp() {
        // The presenter switches the room's queue-up mode; the menu label showed the opposite of
        // the current isNeedQueueUp.
        getPresenter().setNeedQueueUp();
    }

    @Override
    public void notifyRefresh() {
        binding.microView.refreshMicro();
    }

    @Override
    public void getRoomctrbTopThreeSuccess(Map<String, String> avatarMap) {
        // A null or empty map leaves the previous avatars in place.
        if (avatarMap != null && avatarMap.size() > 0) {
            binding.contributionView.setData(avatarMap);
        }
    }

    @Override
    public void updateRoomOwnerOnlineStatus() {

        // Only the seat item at index 0 is redrawn.
        if (null != binding.microView) {
            binding.microView.refreshMicroItem(0);
        }
    }

    /**
     * Writes decorations onto the seat members held in shared state, then redraws the seats once
     * at the end. Users who are not on a seat are skipped. Magic gift entries set the ornament
     * URL. Float entries need a detail object and set the picture, the vgg URL and the hasVgg
     * flag.
     */
    @Override
    public void updateRoomPublicInfo(PublicMicroInfo publicMicroInfo) {

        //更新魔法表情
        List<MagicGiftInfo> magicGiftInfoList = publicMicroInfo.getMagicGiftInfos();
        if (!CollectionUtils.isEmpty(magicGiftInfoList)) {
            for (int i = 0; i < magicGiftInfoList.size(); i++) {
                MagicGiftInfo magicGiftInfo = magicGiftInfoList.get(i);
                if (!AvRoomDataManager.get().isOnMic(magicGiftInfo.getUid())) {
                    continue;
                }

                RoomQueueInfo roomQueueMemberInfoByAccount = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(magicGiftInfo.getUid()));
                if (roomQueueMemberInfoByAccount != null) {
                    roomQueueMemberInfoByAccount.mChatRoomMember.setOrnUrl(magicGiftInfo.getOrnUrl());
                }
            }
        }

        //更新微悬浮
        List<MicroFloatBean> microFloatBeanList = publicMicroInfo.getMicroFloatBeanList();
        if (!CollectionUtils.isEmpty(microFloatBeanList)) {
            for (int i = 0; i < microFloatBeanList.size(); i++) {
                MicroFloatBean microFloatBean = microFloatBeanList.get(i);
                if (!AvRoomDataManager.get().isOnMic(microFloatBean.getUid())) {
                    continue;
                }
                RoomQueueInfo roomQueueMemberInfoByAccount = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(microFloatBean.getUid()));
                MicroFloatBean.MicroFloatDetailBean microFloatDetailBean = microFloatBean.getMicroFloatDetailBean();
                if (roomQueueMemberInfoByAccount != null && microFloatDetailBean != null) {
                    roomQueueMemberInfoByAccount.mChatRoomMember.setPicUrl(microFloatDetailBean.getPicUrl());
                    roomQueueMemberInfoByAccount.mChatRoomMember.setVggUrl(microFloatDetailBean.getVggUrl());
                    // Only a detail value of 1 gives true; 0, 2 or any other value gives false.
                    roomQueueMemberInfoByAccount.mChatRoomMember.setHasVgg(microFloatDetailBean.isHasVgg() == 1);
                }
            }
        }
        binding.microView.refreshMicro();
    }

    /**
     * Both this event and a current-user update recount unread messages for the bottom bar mark.
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> changedList) {
        refreshUnreadMsgState();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        refreshUnreadMsgState();
    }


    private void refreshUnreadMsgState() {
        IIMMessageCore iimMessagesCore = CoreManager2.getCore(IIMMessageCore.class);
        int unreadMsgNum = iimMessagesCore.queryUnreadMsg();
        // Any count above zero shows the mark; zero or a negative count hides it.
        if (unreadMsgNum > 0) {
            binding.bottomView.showMsgMark(true);
        } else {
            binding.bottomView.showMsgMark(false);
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        showToast("");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        showToast("");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        // A cancelled share only closes the action dialog.
        getActionDialog().dismissDialog();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void sendMsg(String msg) {
        // Lets other code send a room text through this fragment's presenter; the call is ignored
        // while there is no presenter.
        if (getPresenter() != null) {
            getPresenter().sendTextMsg(msg);
        }
    }

    @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        // The user's own sent gift messages reach the record list here, following the same rules
        // as received ones: types 3 and 12 are prepended, and type 7 other than second type 72 is
        // expanded per target. Unlike onRoomMessagesReceived, this path does not pass the
        // attachment to dealWithAttachment.
        if (chatRoomMessage == null) {
            return;
        }
        if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
            IMCustomAttachment attachment = chatRoomMessage.getAttachment();
            if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                messageList.add(0, chatRoomMessage);
            } else {
                if (attachment.getFirst() == 7 &&
                        attachment.getSecond() != 72) {
                    addTargetGiftMessages(messageList, chatRoomMessage, attachment);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInlistMoveToTop(int micPosition, String account, long time) {
        if (getPresenter() != null) {
            // An empty account is replaced with the current room's id before the presenter updates
            // the list entry, so room info must be present in that case.
            if (TextUtils.isEmpty(account)) {
                account = "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
            }
            getPresenter().updataQueueExBySdk(micPosition, account, time);
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListToUpMic(int position, String account) {
        if (getPresenter() != null) {
            // Position -1 is ignored. mIsNeedOpenMic is cleared before the move, so when the seat
            // change arrives, updateMicRole mutes the local mic and sets the flag back.
            if (position != -1) {
                //抱麦后不需要打开麦克风
                AvRoomDataManager.get().mIsNeedOpenMic = false;
                getPresenter().upMicroPhone(position, account, false);
                showToast("");
            }
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        // The badge shows the size of mMicInListMap in shared state; it is updated from initData,
        // from seat events and from this core event.
        int waitSize = AvRoomDataManager.get().mMicInListMap.size();
        binding.micInListCount.setText(String.valueOf(waitSize));

    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onShowFriendApplyDialog() {

        // Shows friend applications one dialog at a time. Until the fragment is added, the method
        // retries itself every 100 ms through the bottom view. The flag blocks a second dialog,
        // and dismissing clears it and calls back in while applications remain, so two queued
        // applications appear one after the other.
        if (!isAdded()) {
            binding.bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFriendApplyDialog();
                }
            }, 100);
            return;
        }

        if (friendApplyDialogShowing) {
            return;
        }

        // The entry is removed from the queue before it is shown, so a dismissed application never
        // comes back.
        FriendApplyBean friendApplyBean = AvRoomDataManager.get().getAndRemoveFirstFriendApplyInfo();

        if (friendApplyBean != null) {
            friendApplyDialogShowing = true;
            BestFriendApplyDialog dialog = BestFriendApplyDialog.Factory.create(friendApplyBean);
            dialog.setDialogListener(new BestFriendApplyDialog.OnDialogListener() {
                @Override
                public void onDialogDismissed() {
                    friendApplyDialogShowing = false;
                    if (AvRoomDataManager.get().getFriendApplySize() > 0) {
                        onShowFriendApplyDialog();
                    }
                }
            });
            dialog.show(getChildFragmentManager(), "BestFriendApplyDialog");
        }
    }

}
