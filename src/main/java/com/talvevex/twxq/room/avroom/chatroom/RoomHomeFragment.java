/*
 * Runs the main screen of a voice chat room. It binds the layout, keeps a newest-first list of
 * gift messages for the gift record dialog, and redraws seats, bottom-bar buttons and the music
 * player whenever room or mic state changes. Two subscriptions to the chat room event stream and
 * one to the message stream feed handleRoomEvent, handleSpecialMessage and that list. Methods
 * marked with CoreEvent are called from outside for arrivals, share results, queue changes and
 * friend applications. Room and seat state is read from AvRoomDataManager and audio state from
 * RtcEngineManager, while seat changes are asked of the presenter; initiate relies on the binding
 * that onFindViews sets up.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.twxq.room.audio.widget.MusicPlayerView;
import com.talvevex.twxq.room.avroom.activity.RoomInviteActivity;
import com.talvevex.twxq.room.avroom.activity.RoomPlayTipActivity;
import com.talvevex.twxq.room.avroom.adapter.BannerAdapter;
import com.talvevex.twxq.room.avroom.adapter.MicroAdapter;
import com.talvevex.twxq.room.avroom.other.MenuItemFactory;
import com.talvevex.twxq.room.avroom.other.RoomBottomBarListener;
import com.talvevex.twxq.room.avroom.other.SoftKeyboardObserver;
import com.talvevex.twxq.room.avroom.widget.dialog.RoomPlayInfoDialog;
import com.talvevex.twxq.room.avroom.widget.dialog.StartFingerGuessingGameDialog;
import com.talvevex.twxq.room.chat.ChatDialog;
import com.talvevex.twxq.room.emoji.EmojiDialog;
import com.talvevex.twxq.room.game.carrot.ProtectCarrotDialog;
import com.talvevex.twxq.room.game.redenvelope.dialog.RedEnvelopeRecordDialog;
import com.talvevex.twxq.room.game.redenvelope.dialog.RobRedEnvelopeDialog;
import com.talvevex.twxq.room.gift.GiftDialog;
import com.talvevex.twxq.room.match.RoomMatchView;
import com.talvevex.twxq.room.widget.dialog.BestFriendApplyDialog;
import com.talvevex.twxq.room.widget.dialog.BigListDataDialog;
import com.talvevex.twxq.room.widget.dialog.ContributionDetailDialog;
import com.talvevex.twxq.room.widget.dialog.GiftRecordDialog;
import com.talvevex.twxq.room.widget.dialog.GiftRewardDialog;
import com.talvevex.twxq.room.widget.dialog.MicInListDialog;
import com.talvevex.twxq.ui.common.widget.dialog.DialogManager;
import com.talvevex.twxq.ui.verified.VerifiedDialog;
import com.talvevex.twxq.ui.web.GameWebFragment;
import com.talvevex.twxq.ui.widget.dialog.ShareDialog;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.databinding.RoomGameFragmentBinding;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.erban.libcommon.util.MmkvUtils;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.MicroFloatBean;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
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
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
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

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 语聊房间游戏的Fragment
 */
@PresenterBinding(HomePartyPresenter.class)
public class RoomHomeFragment extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MicroAdapter.MicroActionListener,
        GiftDialog.GiftDialogListener, ShareDialog.PlatformCallback, IHomePartyView {

    /**
     * One static handler shared by every instance; its only use here is being passed to the gift
     * core when a lucky gift is sent.
     */
    private static Handler handler = new Handler();
    /**
     * Set in onFindViews; almost every method reaches views through it, so none of them may run
     * before that.
     */
    private RoomGameFragmentBinding binding;
    /**
     * Only refreshMatchView touches it, and only to switch it to shown.
     */
    private RoomMatchView matchView;
    private Button micListCountButton;
    /**
     * Refreshed from the user cache on each updateOnMicState call; its avatar becomes the music
     * player background.
     */
    private UserInfo roomOwnerInfo;
    /**
     * Stays null until the view stub is first inflated, so every use checks it.
     */
    private MusicPlayerView musicPlayerView;
    /**
     * Holds stored type 3 and 12 messages plus one synthetic entry per lucky gift target, newest
     * at index 0. It is seeded in initiate, prepended by the stream and send-success callbacks,
     * replaced by an empty list in clearRoomState, and handed to the gift record dialog.
     */
    private List<ChatRoomMessage> messages;
    /**
     * Rebuilt on every gift-record click rather than reused.
     */
    private GiftRecordDialog giftRecordDialog;
    /**
     * Set while a friend apply dialog is up so queued applications are shown one at a time;
     * cleared on dismiss and in onDestroyView.
     */
    private boolean friendApplyDialogShowing;
    /**
     * Captured in initiate; until then it is 0, so isOnMic checks made earlier test uid 0.
     */
    private long currentUserId;
    /**
     * Receives the car image URL of each arrival shown by dealUserComeMsg; may be null, which
     * skips that callback.
     */
    private CarImageListener carImageListener;
    /**
     * Starts true and is replaced in initiate by whether the "micInListOption" config value equals
     * 1. When false, the queue dialog refuses to open and the queue count button stays hidden.
     */
    private boolean micInListEnabled = true;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    @Override
    public void onFindViews() {
        // Binds the already inflated root view, so mView must exist before this call.
        binding = DataBindingUtil.bind(mView);
        matchView = mView.findViewById(R.id.rmv_match);
        // Routes the layout's click bindings to onClick below.
        binding.setClick(this);
        micListCountButton = mView.findViewById(R.id.bu_mic_in_list_count);
        // The count button opens the mic queue dialog, which itself does nothing when the queue
        // option is off.
        micListCountButton.setOnClickListener(v -> showMicInList());
        // The listener is attached before check() is called, so the check below also runs
        // onCheckedChanged.
        binding.msgTypeGroup.setOnCheckedChangeListener(this);
        // Stored filter state: 1 selects all messages, 2 gift messages, and any other value the
        // text tab.
        int msgState = MmkvUtils.getMsgState();
        binding.msgTypeGroup.check(msgState == 1 ?
                R.id.rb_all_msg : (msgState == 2 ? R.id.rb_gift_msg : R.id.rb_text_msg));
        // Passes the raw stored value to the message view after the radio callback has already set
        // its mapped value.
        binding.messageView.setMsgState(msgState);
    }

    @Override
    public void initiate() {
        // Read before updateDrawGiftEntry and the subscriptions, so any queue refresh triggered
        // later sees the configured value.
        micInListEnabled = CoreManager2.getCore(VersionsCore.class)
                .getConfigData().getInt("micInListOption") == 1;
        updateDrawGiftEntry();
        // Seeds the gift list from messages the IM manager already holds, using the same rules as
        // live messages; the filter returns null for an empty source, hence the fallback.
        messages = filterChatMessages(IMNetEaseManager.get().messages);
        if (CollectionUtils.isEmpty(messages)) {
            messages = new ArrayList<>();
        }
        AvRoomDataManager.get().setMinimize(false);
        // The subscribers prepend to messages, so the list must be non-null before this call.
        subscribeChatRoomStreams();
        // Must be set before refreshMicState, which reads it through updateOnMicState.
        currentUserId = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        refreshMicState();
        updateMicButtons();
        updateRemoteMuteButton();
        getMvpPresenter().getRoomctrbTopThree();
        // Seat clicks from the adapter come back through the MicroActionListener methods further
        // down.
        MicroAdapter adapter = binding.microView.getAdapter();
        if (adapter != null) {
            adapter.setListener(this);
        }
        // A second subscription to the event stream; this one handles seat and room events, while
        // the one in subscribeChatRoomStreams reacts only to code 3.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> handleRoomEvent(event), this);
        updateUnreadMsgState();

        // These results come back through updateRoomOwnerOnlineStatus and updateRoomPublicInfo.
        getMvpPresenter().getRoomOwnerOnlineStatus();
        getMvpPresenter().getRoomPublicInfo();
        getMvpPresenter().getFriendApplyInfos();
    }

    /**
     * 处理观察者输出的房间事件消息
     *
     * @param event
     */
    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        // Dispatches on the numeric event code. Codes 41, 1 and 10 deliberately fall through. Code
        // 41 re-requests public info and then does all of code 1's work. Code 1 updates the mic
        // role, mic buttons and message view and then does all of code 10's work. Code 10
        // refreshes the seats, remote mute button, queue count and draw entry. Adding a break
        // between them would drop the later steps.
        switch (event.getEvent()) {
            case 2:
                // Only reason 3 of code 2 clears the room UI; other reasons are ignored.
                if (event.getReason_no() == 3) {
                    clearRoomState();
                }
                break;
            case 20:
                if (binding.messageView != null) {
                    binding.messageView.refresh();
                }
                break;
            case 37:
                // The toast appears only for the owner's account, but the match view refresh runs
                // for every account.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toastRes(R.string.crowded_down);
                }
                refreshMatchView(true);
                break;
            case 41:
                getMvpPresenter().getRoomPublicInfo();
                // 继续执行麦位刷新
            case 1:
                updateRoomOwnerMicRole();
                updateMicButtons();
                binding.messageView.notifyMicChanged();
                // 继续执行麦位刷新
            case 10:
                refreshMicState();
                updateRemoteMuteButton();
                onMicInListChange();
                updateDrawGiftEntry();
                break;
            case 50:
            case 51:
            case 52:
            case 100:
                // Codes 50, 51, 52 and 100 all just redraw every seat.
                refreshMicAdapter();
                break;
            case 101:
                SendRedEnvelopeBean sendRedEnvelope = event.getSendRedEnvelope();
                // With no red envelope payload the whole handler returns.
                if (sendRedEnvelope == null) return;
                RobRedEnvelopeDialog redEnvelopeDialog = RobRedEnvelopeDialog.Companion.newInstance(sendRedEnvelope);
                // The rob dialog reports a position through its send callback, and the record
                // dialog opens for that position.
                redEnvelopeDialog.setOnSendListener(position -> {
                    RedEnvelopeRecordDialog.Companion.newInstance(position).showDialog(getChildFragmentManager());
                });
                redEnvelopeDialog.showDialog(getChildFragmentManager());
                break;
            case 4:
                // Code 4 toasts and asks the match view to show.
                ToastUtil.show(mContext.getResources().getString(R.string.kick_mic));
                refreshMatchView(true);
                break;
            case 5:
                // Code 5 shows the one-shot hint (when its flag is set), then calls
                // refreshMatchView with false.
                showPassivityUpMicHint();
                refreshMatchView(false);
                break;
            case 6:
                onMicEnter(event.getMicPosition());
                refreshMatchView(true);
                break;
            case 7:
                // Redraws a single seat; the adapter index is mic position plus one.
                refreshMicItem(event.getMicPosition());
                break;
            case 8:
                // Code 8 is accepted without any action.
                break;
            case 9:
                // Code 9 passes the old and new positions, then calls refreshMatchView with false.
                onMicSwapped(event.getOldMicPosition(), event.getMicPosition());
                refreshMatchView(false);
                break;
            case 11:
            case 12:
                // Codes 11 and 12 redraw the seats and the on-mic bottom bar.
                refreshMicState();
                break;
            case 49:
                // Charm data goes straight to the adapter only when the seat view and its adapter
                // both exist.
                if (binding.microView != null && binding.microView.getAdapter() != null) {
                    binding.microView.getAdapter().updateCharm(event.getRoomCharmAttachment());
                }
                break;
            default:
                break;
        }
    }

    //礼物抽奖入口
    private void updateDrawGiftEntry() {
        // A missing current room counts as disabled; only an exact value of 1 enables the entry.
        int giftDrawEnable = AvRoomDataManager.get().mCurrentRoomInfo != null
                ? AvRoomDataManager.get().mCurrentRoomInfo.getGiftDrawEnable() : 0;
        if (giftDrawEnable != 1){
            binding.drawGiftEntry.setVisibility(View.GONE);
            return;
        }
        // The entry also needs the cached user level to reach the configured "minLvDrawShow". With
        // a minimum of 10, level 12 shows it, while level 9 or a user missing from the cache hides
        // it.
        int minShowLevel = CoreManager2.getCore(VersionsCore.class)
                .getConfigData().getInt("minLvDrawShow");
        long currentUid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        UserInfo myUserInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);

        if (myUserInfo != null && myUserInfo.getExperLevel() >= minShowLevel) {
            binding.drawGiftEntry.setVisibility(View.VISIBLE);
        } else {
            binding.drawGiftEntry.setVisibility(View.GONE);
        }
    }

    private void refreshMatchView(boolean isUp) {
        // The room owner never has the match view shown.
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }
        // Only the true branch can change the view. It shows the match view when isOwnerOnMic is
        // false; the false branch returns without touching it.
        if (isUp) {
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                return;
            }

            if (matchView != null) {
                matchView.setShowState(true);
            }
        } else {
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                return;
            }
        }
    }

    /**
     * Walks the source from its last element to its first. It appends type 3 and 12 messages, and
     * expands type 7 messages (other than subtype 72) into lucky gift entries, which are prepended
     * instead. For oldest-first input [A(3), L(7, targets x,y), C(12)], the steps are: C is
     * appended giving [C], x then y are inserted at 0 giving [y,x,C], and A is appended giving
     * [y,x,C,A]. Messages without a custom attachment are dropped.
     */
    private List<ChatRoomMessage> filterChatMessages(List<ChatRoomMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return null;
        }
        List<ChatRoomMessage> fillChatRoomMessageList = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getAttachment() instanceof IMCustomAttachment) {
                if (messages.get(i).getAttachment().getFirst() == 3 || messages.get(i).getAttachment().getFirst() == 12) {
                    fillChatRoomMessageList.add(messages.get(i));
                } else if (messages.get(i).getAttachment().getFirst() == 7 && messages.get(i).getAttachment().getSecond() != 72) {
                    addLuckyGiftMessages(fillChatRoomMessageList, messages.get(i), messages.get(i).getAttachment());
                }
            }
        }
        return fillChatRoomMessageList;
    }

    /**
     * 当前用户切换麦位身份
     */
    private void updateRoomOwnerMicRole() {
        // The account is compared as a string, because queue members hold string accounts.
        String uid = String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        boolean isOnMic = false;
        RoomMicInfo roomMicInfo = null;
        // With no seat map there is nothing to decide, so the audio role is left unchanged.
        if (AvRoomDataManager.get().mMicQueueMemberMap == null) {
            return;
        }

        // Scans every seat for the current user; if the uid appeared on more than one seat, the
        // last seat's info would win.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null &&
                    Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), uid)) {
                roomMicInfo = roomQueueInfo.mRoomMicInfo;
                isOnMic = true;
            }
        }

        if (isOnMic) {
            // When the user's seat is not mic-muted, the engine takes role 1. The first time,
            // while mIsNeedOpenMic is still false, it also mutes the engine and sets the flag, so
            // a user starts muted after going up.
            if (!roomMicInfo.isMicMute()) {
                //没有被禁麦的角色下
                RtcEngineManager.get().setRole(1);
                if (!AvRoomDataManager.get().mIsNeedOpenMic) {
                    RtcEngineManager.get().setMute(true);
                    AvRoomDataManager.get().mIsNeedOpenMic = true;
                }
                // This owner check only acts while the flag is still false, which the block above
                // has already changed to true.
                if (AvRoomDataManager.get().isRoomOwner(uid) && !AvRoomDataManager.get().mIsNeedOpenMic) {
                    RtcEngineManager.get().setMute(true);
                    AvRoomDataManager.get().mIsNeedOpenMic = true;
                }
            } else {
                // A mic-muted seat puts the engine in role 2.
                RtcEngineManager.get().setRole(2);
            }
        } else { //房主不在麦上时，房主自动上麦
            // If the room owner is on no seat, this asks the presenter to put them on seat -1, the
            // owner seat. It needs the current room for the owner uid and skips when the room is
            // absent.
            if (AvRoomDataManager.get().isRoomOwner(uid)) {
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo == null) {
                    return;
                }
                upMicByPosition(-1, currentRoomInfo.getUid());
            }
        }

    }

    //订阅聊天室消息和事件
    private void subscribeChatRoomStreams() {
        // Live messages arrive in batches; empty batches are skipped.
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(new Consumer<List<ChatRoomMessage>>() {
            @Override
            public void accept(List<ChatRoomMessage> netEaseChatRoomMessages) throws Exception {
                if (netEaseChatRoomMessages.size() == 0) {
                    return;
                }
                for (int i = 0; i < netEaseChatRoomMessages.size(); i++) { //循环加入聊天室消息
                    ChatRoomMessage chatRoomMessage = netEaseChatRoomMessages.get(i);
                    // A null entry ends processing of the rest of the batch, not just that entry.
                    if (chatRoomMessage == null) {
                        return;
                    }
                    // Only messages routed as "sendMessageReport" are considered; they are stored
                    // under the same rules as filterChatMessages and prepended so the newest stays
                    // first.
                    if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                        IMCustomAttachment attachment = chatRoomMessage.getAttachment();
                        if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                            messages.add(0, chatRoomMessage);
                        } else if (attachment.getFirst() == 7 && attachment.getSecond() != 72) {
                            addLuckyGiftMessages(messages, chatRoomMessage, attachment);
                        }
                        // Special handling runs for every report message, whether or not it was
                        // stored.
                        handleSpecialMessage(attachment);
                    }
                }
            }
        }, this);
        IMNetEaseManager.get().subscribeChatRoomEventObservable(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent netEaseRoomEvent) throws Exception {
                if (netEaseRoomEvent == null) {
                    return;
                }

                // This subscription reacts only to code 3, which carries a single message. It runs
                // special handling but never stores the message, so storing stays with the message
                // stream.
                switch (netEaseRoomEvent.getEvent()) {
                    case 3:
                        ChatRoomMessage chatRoomMessage = netEaseRoomEvent.getChatRoomMessage();
                        if (chatRoomMessage == null) {
                            return;
                        }

                        if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                            IMCustomAttachment attachment = chatRoomMessage.getAttachment();
                            handleSpecialMessage(attachment);
                        }
                        break;
                }
            }
        }, this);
    }

    private void addLuckyGiftMessages(List<ChatRoomMessage> messages, ChatRoomMessage rootMessage,
                                      IMCustomAttachment customAttachment) {
        // The cast assumes a lucky gift attachment; callers only pass type 7 attachments that are
        // not subtype 72.
        LuckyGiftAttachment luckyGiftAttachment = (LuckyGiftAttachment) customAttachment;
        List<TargetGift> targetGifts = luckyGiftAttachment.getTargetGifts();
        // A lucky gift with no targets adds nothing.
        if (CollectionUtils.isEmpty(targetGifts)) {
            return;
        }
        // Each target becomes its own synthetic gift message of type 3, subtype 31. It copies the
        // room id, route, content, sender nick, target nick and send time, and uses that target's
        // gift id and count.
        for (TargetGift targetGift : targetGifts) {
            ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
            chatRoomMessage.setRoom_id(rootMessage.getRoom_id());
            chatRoomMessage.setRoute(rootMessage.getRoute());
            chatRoomMessage.setContent(rootMessage.getContent());
            GiftAttachment giftAttachment = new GiftAttachment(3, 31);

            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            giftReceiveInfo.setNick(luckyGiftAttachment.getNick());
            giftReceiveInfo.setTargetNick(luckyGiftAttachment.getTargetNick());
            giftReceiveInfo.setGiftSendTime(luckyGiftAttachment.getGiftSendTime());
            giftReceiveInfo.setGiftNum(targetGift.getGiftNum());
            giftReceiveInfo.setGiftId(targetGift.getGiftId());

            giftAttachment.setGiftRecieveInfo(giftReceiveInfo);
            chatRoomMessage.setAttachment(giftAttachment);
            // Inserting at index 0 reverses target order: targets [x, y] end up as y before x at
            // the head of the list.
            messages.add(0, chatRoomMessage);
        }
    }

    private void handleSpecialMessage(IMCustomAttachment attachment) {
        LogUtil.d("dealWithMsg", "second = " + attachment.getSecond());
        // Subtype 153 enables the bottom bar's text input button and 154 disables it; other
        // subtypes leave it as is.
        if (attachment.getSecond() == 153) {
            binding.bottomView.setInputMsgBtnEnable(true);
        } else if (attachment.getSecond() == 154) {
            binding.bottomView.setInputMsgBtnEnable(false);
        }
        // For a type 31 burst gift, only the user named in the attachment reacts to it.
        if (attachment.getFirst() == 31) {
            if (attachment instanceof BurstGiftAttachment) {

                BurstGiftAttachment burstGiftAttachment = (BurstGiftAttachment) attachment;
                if (burstGiftAttachment.getUid() == CoreManager2.getCore(IAuthCore.class).getCurrentUid()) {
                    // Shows the reward dialog, adds the won count to the cached gift's purse
                    // count, and tells gift clients to refresh free gifts. The count is skipped if
                    // the gift id is not in the cache.
                    GiftRewardDialog.newInstance(burstGiftAttachment.getGiftName(), burstGiftAttachment.getGiftNum(),
                            burstGiftAttachment.getPicUrl()).show(getChildFragmentManager(), "gift_reward");
                    GiftInfo giftInfo = CoreManager2.getCore(IGiftCore.class).findGiftInfoById(burstGiftAttachment.getGiftId());
                    if (giftInfo != null) {
                        giftInfo.setUserGiftPurseNum(giftInfo.getUserGiftPurseNum() + burstGiftAttachment.getGiftNum());
                    }
                    CoreManager2.notifyClients(IGiftCoreClient.class, "refreshFreeGift");
                }
            }
        }
    }

    /**
     * Set by the host; dealUserComeMsg calls it with each arrival's car image URL.
     */
    public void setCarImageListener(CarImageListener carImageListener) {
        this.carImageListener = carImageListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the tabs to message states 1 (all), 2 (gift) and 3 (text), matching the mapping
        // used when restoring in onFindViews.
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
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent returns before the superclass sees it.
        if (intent == null) {
            return;
        }
        super.onNewIntent(intent);
        // A missing "ROOM_UID" defaults to 0 and is ignored. If the current room's uid is 1001 and
        // the intent carries 2002, the room UI is cleared; if it carries 1001, nothing happens.
        long exitUid = intent.getLongExtra("ROOM_UID", 0);
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (exitUid != 0 && currentRoomInfo != null && exitUid != currentRoomInfo.getUid()) {
            clearRoomState();
        }
    }

    /**
     * 音乐播放中
     */
    public void updateMusicPlayer(UserInfo userInfo, boolean isVisible) {
        // A view stub can only be inflated once, so the inflated view is kept and reused.
        if (userInfo != null && isVisible) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) binding.musicPlayerStub.getViewStub().inflate();
            }
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(userInfo.getAvatar());
        }

        // Applies visibility to an already inflated player even when userInfo is null; the
        // background is only updated when userInfo is present.
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void startMusicPlayer() {
        // Both start and stop do nothing until the player has been inflated.
        if (musicPlayerView != null) {
            musicPlayerView.start();
        }
    }

    public void stopMusicPlayer() {
        if (musicPlayerView != null) {
            musicPlayerView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the player restarts, the one-shot up-mic hint may appear, and the next
        // queued arrival banner is tried.
        startMusicPlayer();
        showPassivityUpMicHint();
        dealUserComeMsg();
    }

    @Override
    public void onSetListener() {
        binding.bottomView.setBottomViewListener(new BottomBarListener());
        // Touching the input area drops focus, hides it and closes the keyboard; returning false
        // lets the touch continue to other handlers.
        binding.inputLayout.setOnTouchListener((v, event) -> onTouchEditor(v, event));
        // The observer hides the input layout whenever the keyboard closes.
        registerKeyboardListener();
    }

    private boolean onTouchEditor(View v, MotionEvent event) {
        binding.inputEdit.clearFocus();
        binding.inputLayout.setVisibility(View.GONE);
        hideKeyboard();
        return false;
    }

    private void upMicByPosition(int micPosition, long account) {
        // The presenter is only asked when a seat exists at that position; the account is sent as
        // a string.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        getMvpPresenter().upMicroPhone(micPosition, account + "", false);
    }

    /**
     * 显示banner轮播图
     */
    public void showActionBanner(List<ActionDialogInfo> actionInfos) {
        // An empty or null list hides the banner; otherwise a new adapter is built on every call.
        if (!CollectionUtils.isEmpty(actionInfos)) {
            binding.actionBanner.setVisibility(View.VISIBLE);
            binding.actionBanner.setHintView(null);
            BannerAdapter bannerAdapter = new BannerAdapter(actionInfos, getActivity());
            binding.actionBanner.setAdapter(bannerAdapter);
            bannerAdapter.notifyDataSetChanged();
        } else {
            binding.actionBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏一些房间UI
     */
    private void clearRoomState() {
        // Called for room-leave events, for an intent pointing to another room, and from
        // onDestroyView. It releases both list views, stops the music player and empties the gift
        // record list.
        binding.messageView.release();
        binding.microView.release();
        stopMusicPlayer();
        messages = new ArrayList<>();
    }

    /**
     * 刷新麦的状态
     */
    private void refreshMicState() {
        // Redraws every seat, then syncs the bottom bar and music player with whether the current
        // user is on a mic.
        refreshMicAdapter();
        updateOnMicState();
    }

    /**
     * 更新房主用户状态
     */
    private void updateOnMicState() {
        // Without a current room nothing changes, not even the bottom bar.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUserId);
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        roomOwnerInfo = CoreManager2.getCore(IUserCore.class)
                .getCacheUserInfoByUid(currentRoomInfo.getUid());
        // The music player is shown with the owner's avatar only while the current user is on a
        // mic; off mic it is hidden.
        updateMusicPlayer(roomOwnerInfo, isOnMic);
        if (isOnMic) {
            binding.bottomView.showUpMicBottom();
        } else {
            binding.bottomView.showDownMicBottom();
        }
    }

    /**
     * 更新房主上麦按钮状态
     */
    private void updateMicButtons() {
        // The mic button states are: no room gives disabled and closed; audience role gives
        // disabled and closed; a muted engine gives enabled and closed; otherwise enabled and
        // open.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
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
     * 更新房主接收远程开麦按钮逻辑
     */
    private void updateRemoteMuteButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // The button shows open when remote audio is not muted; with no room it keeps its
            // previous state.
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets both showing flags so a recreated view can show queued arrivals and friend
        // applications again.
        clearRoomState();
        comeMsgShowing = false;
        friendApplyDialogShowing = false;
    }

    @Override
    public void onClick(View v) {
        // Repeated rapid taps on any bound view are ignored as a group.
        if (RapidClickChecker.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.input_send:
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // A room whose publicChatSwitch is 1 blocks sending from the input box.
                if (roomInfo != null && roomInfo.getPublicChatSwitch() == 1) {
                    toast("公屏消息已经被管理员禁止，请稍候再试");
                    return;
                }
                String sensitiveWord = CoreManager2.getCore(VersionsCore.class)
                        .getSensitiveWordData();
                String content = binding.inputEdit.getText().toString().trim();
                // The sensitive word data is used as a regular expression that must match the
                // whole trimmed content. With a pattern "a|b", the content "a" is blocked but "ab"
                // is sent. Empty content or an empty pattern skips the check.
                if (!TextUtils.isEmpty(sensitiveWord) && !TextUtils.isEmpty(content) && content.matches(sensitiveWord)) {
                    ToastUtil.show(getString(R.string.sensitive_word_data));
                } else {
                    getMvpPresenter().sendTextMsg(content);
                    // The input is cleared only when the message is handed to the presenter.
                    binding.inputEdit.setText("");
                }
                break;
            case R.id.tv_gift_record:
                // The record dialog only opens when at least one gift message has been collected.
                if (messages == null || messages.isEmpty()) {
                    toast("暂无礼物记录!");
                } else {
                    giftRecordDialog = new GiftRecordDialog(mContext);
                    giftRecordDialog.show();
                    giftRecordDialog.showRecords(messages);
                }
                break;
            case R.id.room_rank_view:
                BigListDataDialog dialog = BigListDataDialog.newContributionInstance(getActivity());
                // Registers an empty contribution listener, so the dialog's defaults apply.
                dialog.setListener(new BigListDataDialog.ContributionListener(){});
                dialog.showDialog(getChildFragmentManager());
                break;
            case R.id.tv_room_desc:
                // The owner and admins go to the play tip editor; everyone else sees the info
                // dialog.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    RoomPlayTipActivity.start(getContext());
                } else {
                    new RoomPlayInfoDialog().showDialog(getChildFragmentManager());
                }
                break;
            case R.id.iv_finger_guessing_game_start:
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    new StartFingerGuessingGameDialog().show(getActivity().getSupportFragmentManager(), "");
                }
                break;
            case R.id.play_together:
                // While a face is still showing, the tap is ignored; if the play-together face
                // isn't loaded, the user sees a retry toast.
                if (!CoreManager2.getCore(IFaceCore.class).isShowingFace()) {
                    FaceInfo playTogetherFace = CoreManager2.getCore(IFaceCore.class).getPlayTogetherFace();
                    if (playTogetherFace != null) {
                        CoreManager2.getCore(IFaceCore.class).sendAllFace(playTogetherFace);
                    } else {
                        toast("加载失败，请重试!");
                    }
                }
                break;
            case R.id.iv_protect_carrot:
                ProtectCarrotDialog.Companion.newInstance().show(getChildFragmentManager(), null);
                break;
        }
    }


    public void showKeyboard() {
        // Runs 80 ms later, after the callers have made the input visible and requested focus, and
        // gives up if the fragment has no activity by then.
        binding.inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = null;
                if (getActivity() != null) {
                    inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (inputManager == null) return;
                inputManager.showSoftInput(binding.inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 80);
    }

    public void hideKeyboard() {
        // Hides the keyboard using the input field's window token.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) return;
        inputManager.hideSoftInputFromWindow(binding.inputEdit.getWindowToken(), 0);
    }

    /**
     * Only the hidden event matters: the input layout collapses when the keyboard goes away.
     */
    private SoftKeyboardObserver.KeyboardListener softKeyboardListener = new SoftKeyboardObserver.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {

        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            binding.inputLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Both dialogs are built lazily, reused while they are open, and nulled on dismiss so the next
     * click builds a fresh one.
     */
    private EmojiDialog faceDialog = null;
    private GiftDialog giftDialog = null;

    private void registerKeyboardListener() {
        SoftKeyboardObserver.attach(getActivity(), softKeyboardListener);
    }

    @Override
    public void onRechargeBtnClick() {
        PageNavigator.openWallet(getContext());
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int giftNum, int comboId) {
        // The target is a single uid; nothing is sent without a current room or a gift.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) return;
        if (giftInfo == null) return;
        // Magic gifts may only go to a user on a mic or to the room owner.
        if (giftInfo.isMagicGift()) {
            // 魔法礼物 目标用户是一个麦上用户
            if (!AvRoomDataManager.get().isOnMic(uid) && !AvRoomDataManager.get().isRoomOwner(uid)) {
                ToastUtil.show("只能够赠送给麦上用户哦");
                return;
            }
        }
        // Type 999 goes the lucky gift route as a one-element list that is not whole-mic; type 6
        // is sent as a friend gift; any other type is an ordinary room gift with its combo id.
        if (giftInfo.getGiftType() == 999) {
            List<Long> uids = new ArrayList<>();
            uids.add(uid);
            sendLuckyGift(false, giftInfo, uids, giftNum, currentRoom.getUid());
        } else if (giftInfo.getGiftType() == 6) {
            CoreManager2.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum,
                    giftInfo.getGoldPrice(), uid, currentRoom.getUid());
        } else {
            CoreManager2.getCore(IGiftCore.class).sendRoomGift(giftInfo.getGiftId(), uid,
                    currentRoom.getUid(), giftNum, giftInfo.getGoldPrice(), comboId);
        }
    }

    /**
     * Passes the shared handler, the gift's id, VGG URL and gold price, and the room owner uid to
     * the gift core.
     */
    private void sendLuckyGift(boolean isWholeMic, GiftInfo giftInfo, List<Long> uids, int giftNum, long roomUid) {
        CoreManager2.getCore(IGiftCore.class).sendRoomLuckyGift(handler, isWholeMic, giftInfo.getGiftId(),
                giftInfo.getVggUrl(), uids, roomUid, giftNum, giftInfo.getGoldPrice());
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftNum, int comboId, boolean isAllMic) {
        // Builds the target list from the selected seat members in their given order.
        if (giftInfo == null) {
            return;
        }
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return;
        }
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            uids.add(micMemberInfos.get(i).getUid());
        }
        // With isAllMic, type 999 becomes a whole-mic lucky gift and other types use the
        // whole-room multi send.
        if (isAllMic) {
            if (giftInfo.getGiftType() == 999) {
                sendLuckyGift(true, giftInfo, uids, giftNum, currentRoom.getUid());
            } else if (giftInfo.getGiftType() == 6) {
                // A friend gift to all mics is only sent when exactly one member is selected; with
                // two or more, a limit toast is shown instead.
                if (uids.size() == 1) {
                    CoreManager2.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum,
                            giftInfo.getGoldPrice(), uids.get(0), currentRoom.getUid());
                } else {
                    toastRes(R.string.toast_tip_send_friend_gift_limit);
                }
            } else {
                CoreManager2.getCore(IGiftCore.class).sendRoomMultiGiftWhole(giftInfo.getGiftId(), uids,
                        currentRoom.getUid(), giftNum, giftInfo.getGoldPrice(), comboId);
            }
        } else {
            // Without isAllMic, type 6 is not special-cased and goes through the ordinary
            // multi-gift send.
            if (giftInfo.getGiftType() == 999) {
                sendLuckyGift(false, giftInfo, uids, giftNum, currentRoom.getUid());
            } else {
                CoreManager2.getCore(IGiftCore.class).sendRoomMultiGift(giftInfo.getGiftId(), uids,
                        currentRoom.getUid(), giftNum, giftInfo.getGoldPrice(), comboId);
            }
        }
    }

    void onMicSwapped(int fromPosition, int toPosition) {
        // Seat moves and seat entry do the same full refresh of the bottom bar, mic buttons and
        // seats.
        updateOnMicState();
        updateMicButtons();
        refreshMicAdapter();
    }

    void onMicEnter(int position) {
        updateOnMicState();
        updateMicButtons();
        refreshMicAdapter();
    }

    void showPassivityUpMicHint() {
        // A one-shot flag: when it is set, the hint is shown once and the flag is cleared, so
        // later calls do nothing until something sets it again.
        boolean show = (Boolean) PrefsUtils.get(getActivity(), "show_passivity_up_mic_hint", false);
        if (!show) {
            return;
        }
        ((BaseMvpActivity) getActivity()).getDialogManager()
                .showOkCancelDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true,
                        (DialogManager.OkCancelDialogListener) null);
        PrefsUtils.put(getActivity(), "show_passivity_up_mic_hint", false);
    }

    void refreshMicItem(int position) {
        // Seat -1 maps to adapter row 0, so mic position 3 redraws row 4.
        binding.microView.getAdapter().notifyItemChanged(position + 1);
        updateMicButtons();
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Shares only when a current room exists, using its owner uid and title.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager2.getCore(IShareCore.class).shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    @Override
    public SparseArray<MenuItem2> getAvatarButtonItemList(int micPosition, IMChatRoomMember imChatRoomMember, RoomInfo currentRoomInfo) {
        // Returns null when the member or room is missing.
        if (imChatRoomMember == null || currentRoomInfo == null) {
            return null;
        }
        // The actions sit under fixed keys 0 to 9; reordering these puts would change which action
        // each key holds for whoever reads the array.
        SparseArray<MenuItem2> menuItemList = new SparseArray<MenuItem2>(10);
        MenuItem2 privateChat = MenuItemFactory.createPrivateChatItem(getContext(), imChatRoomMember, this);
        MenuItem2 downMic = MenuItemFactory.createDownMicItem(micPosition, new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                // The down-mic and up-mic items close or open the microphone at the given seat
                // through the presenter.
                getMvpPresenter().closeMicroPhone(micPosition);
            }
        });
        MenuItem2 addFriend = MenuItemFactory.createAddFriendItem(imChatRoomMember.getAccount());
        MenuItem2 user = MenuItemFactory.createUserInfoItem(mContext, imChatRoomMember.getAccount(), imChatRoomMember.getNick());
        MenuItem2 report = MenuItemFactory.createReportItem(getContext(), imChatRoomMember.getAccount());
        MenuItem2 give = MenuItemFactory.createGiveItem();
        MenuItem2 upMic = MenuItemFactory.createUpMicItem(micPosition, new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                getMvpPresenter().openMicroPhone(micPosition);
            }
        });
        // The same factory builds both forbid items; the final flag selects the text ban (true) or
        // the mic ban (false).
        MenuItem2 forbidText = MenuItemFactory.createForbidItem(getContext(), imChatRoomMember.getAccount(), imChatRoomMember.getNick(), true);
        MenuItem2 forbidMic = MenuItemFactory.createForbidItem(getContext(), imChatRoomMember.getAccount(), imChatRoomMember.getNick(), false);
        MenuItem2 kickOut = MenuItemFactory.createKickOutItem(getContext(), imChatRoomMember.getAccount(), imChatRoomMember.getNick());
        menuItemList.put(0, privateChat);
        menuItemList.put(1, downMic);
        menuItemList.put(2, addFriend);
        menuItemList.put(3, user);
        menuItemList.put(4, report);
        menuItemList.put(5, give);
        menuItemList.put(6, upMic);

        menuItemList.put(7, forbidText);
        menuItemList.put(8, forbidMic);
        menuItemList.put(9, kickOut);
        return menuItemList;
    }

    @Override
    public void showMicAvatarClickDialog(List<MenuItem2> menuItemList) {
        // An empty or null list shows nothing.
        if (CollectionUtils.isEmpty(menuItemList)) {
            return;
        }
        getDialogManager().showCommonPopupDialog(menuItemList, getString(R.string.cancel));
    }

    @Override
    public void showGiftDialog(IMChatRoomMember member) {
        // 以目标用户去构建礼物界面
        GiftDialog giftDialog = new GiftDialog(getActivity(), Long.valueOf(member.getAccount()),
                member.getNick(), member.getAvatar(), false);
        // This dialog is built for one target member and is separate from the cached bottom-bar
        // gift dialog; sends from it still come back to this fragment.
        giftDialog.setListener(this);
        giftDialog.show();
    }

    @Override
    public void showOwnerSelfInfo(IMChatRoomMember member) {
        // The member account is converted to a long before the dialog opens.
        new ContributionDetailDialog(getActivity(), AccountUtils.toLong(member.getAccount())).show();
    }

    @Override
    public void notifyRefresh() {
        refreshMicAdapter();
    }

    @Override
    public void showOwnerClickDialog(RoomMicInfo roomMicInfo, int position, long account, boolean isMe) {
        // The owner's seat menu. The labels reflect the seat's mute and lock state when the menu
        // opens, and each tap re-reads that state to pick the action.
        List<MenuItem2> menuItemInfoList = new ArrayList<>(4);
        MenuItem2 upMicMenu = new MenuItem2(getString(R.string.embrace_up_mic), new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                // Opens the invite screen for this seat; its result comes back through
                // onActivityResult with request code 200.
                RoomInviteActivity.start(RoomHomeFragment.this.getActivity(), position);
            }
        });
        MenuItem2 forbidMicMenu = new MenuItem2(getString(roomMicInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicMute()) {
                    getMvpPresenter().openMicroPhone(position);
                } else {
                    getMvpPresenter().closeMicroPhone(position);
                }
            }
        });
        MenuItem2 lockMicMenu = new MenuItem2(roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicLock()) {
                    getMvpPresenter().unLockMicroPhone(position);
                } else {
                    getMvpPresenter().lockMicroPhone(position, account);
                }
            }
        });
        MenuItem2 upMicToMenu = new MenuItem2("移到此座位", new MenuItem2.MenuItemCallback() {
            @Override
            public void onClick() {
                getMvpPresenter().upMicroPhone(position, "" + account, false);
            }
        });
        menuItemInfoList.add(upMicMenu);
        menuItemInfoList.add(forbidMicMenu);
        menuItemInfoList.add(lockMicMenu);
        // The move-to-seat item is only offered when the clicked seat is not the user's own.
        if (!isMe) {
            menuItemInfoList.add(upMicToMenu);
        }

        getDialogManager().showCommonPopupDialog(menuItemInfoList, getString(R.string.cancel));
    }

    @Override
    public void getRoomctrbTopThreeSuccess(Map<String, String> topthreeData) {
        // Empty or null ranking data leaves the previous view contents.
        if (topthreeData != null && topthreeData.size() > 0){
            //拿到数据
            binding.roomRankView.setData(topthreeData);
        }
    }

    @Override
    public void updateRoomOwnerOnlineStatus() {
        if (binding.microView != null){
            MicroAdapter microAdapter = binding.microView.getAdapter();
            // Row 0 is the owner seat, so only it is redrawn.
            if (microAdapter != null && microAdapter.getItemCount() > 0){
                binding.microView.getAdapter().notifyItemChanged(0);
            }
        }
    }

    @Override
    public void updateRoomPublicInfo(PublicMicroInfo publicMicroInfo) {
        // For each magic gift whose receiver is on a mic, this writes the new frame URL onto that
        // seat's member and redraws row position + 1.
        List<MagicGiftInfo> magicGiftInfos = publicMicroInfo.getMagicGiftInfos();
        if (!CollectionUtils.isEmpty(magicGiftInfos)){
            for (int i = 0; i < magicGiftInfos.size(); i++) {
                //更新麦上人的头像框
                MagicGiftInfo magicGiftInfo = magicGiftInfos.get(i);
                if (AvRoomDataManager.get().isOnMic(magicGiftInfo.getUid())) {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(magicGiftInfo.getUid()));
                    if (roomQueueInfo != null){
                        roomQueueInfo.mChatRoomMember.setOrnUrl(magicGiftInfo.getOrnUrl());
                        // Assumes the seat view's adapter exists here, unlike refreshMicAdapter,
                        // which checks for it.
                        binding.microView.getAdapter().notifyItemChanged(AvRoomDataManager.get().getMicPosition(magicGiftInfo.getUid()) + 1);
                    }
                }
            }
        }

        List<MicroFloatBean> microFloatBeanList = publicMicroInfo.getMicroFloatBeanList();
        if (!CollectionUtils.isEmpty(microFloatBeanList)){
            for (int i = 0; i < microFloatBeanList.size(); i++) {
                //更新麦上人的麦位特效
                MicroFloatBean microFloatBean = microFloatBeanList.get(i);
                // Seat effects need both an on-mic user and detail data. They copy the picture
                // URL, VGG URL and a hasVgg flag (true only when the value is 1), then redraw that
                // seat's row.
                if (AvRoomDataManager.get().isOnMic(microFloatBean.getUid())) {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(microFloatBean.getUid()));
                    MicroFloatBean.MicroFloatDetailBean microFloatDetailBean = microFloatBean.getMicroFloatDetailBean();
                    if (roomQueueInfo != null && microFloatDetailBean != null){
                        roomQueueInfo.mChatRoomMember.setPicUrl(microFloatDetailBean.getPicUrl());
                        roomQueueInfo.mChatRoomMember.setVggUrl(microFloatDetailBean.getVggUrl());
                        roomQueueInfo.mChatRoomMember.setHasVgg(microFloatDetailBean.isHasVgg() == 1);
                        binding.microView.getAdapter().notifyItemChanged(AvRoomDataManager.get().getMicPosition(microFloatBean.getUid()) + 1);
                    }
                }
            }
        }
    }

    @Override
    public void h5Game(String url) {
        // Appends "?uid=<uid>&ticket=<ticket>&roomId=<roomId>" to the given URL, so the URL is
        // expected to carry no query of its own.
        GameWebFragment.newInstance(url
                + "?uid=" + CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "&ticket=" + CoreManager2.getCore(IAuthCore.class).getTicket()
                + "&roomId=" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId())
                .show(getChildFragmentManager(), "GameWebFragment");
    }

    //MicroAdapter.MicroActionListener
    @Override
    public void onAvatarClick(int localPosition) {
        // Seat taps are passed through as local positions; the presenter decides what they mean.
        getMvpPresenter().avatarClick(localPosition);
    }

    @Override
    public void onUpClick(int localPosition) {
        // Up and lock taps share the same presenter call.
        getMvpPresenter().microPhonePositionClick(localPosition);
    }

    @Override
    public void onLockClick(int localPosition) {
        getMvpPresenter().microPhonePositionClick(localPosition);
    }

    @Override
    public void onAvatarLongClick(int micPosition) {
        // Long-pressing a seat inserts an @mention of its occupant into the input box.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        RoomInfo myRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (myRoomInfo == null) {
            return;
        }
        //根据位置获取昵称（@功能）
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        IMChatRoomMember imChatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        if (imChatRoomMember == null && micPosition == -1) {
            imChatRoomMember = new IMChatRoomMember();
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            imChatRoomMember.setNick("房主");
            imChatRoomMember.setAvatar("");
            imChatRoomMember.setAccount(currentRoomInfo.getUid() + "");
        }
        // Any other empty seat, or a seat without mic info, does nothing.
        if (imChatRoomMember == null || roomMicInfo == null) {
            return;
        }
        String nick = "@" + imChatRoomMember.getNick() + " ";
        // When the input is already open, the mention is appended: text "hi" plus nick "Amy"
        // becomes "hi@Amy ". Otherwise the input opens holding only the mention, with the cursor
        // at its end and the keyboard shown.
        if (binding.inputLayout.getVisibility() == View.VISIBLE) {
            //在聊天
            String content = binding.inputEdit.getText() != null ? (binding.inputEdit.getText().toString() + nick) : nick;
            binding.inputEdit.setText(content);
        } else {
            //没有在聊天
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setText(nick);
            binding.inputEdit.setSelection(nick.length());
            binding.inputEdit.setFocusable(true);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboard();
        }
    }

    private void showMicInList() {
        // The queue dialog is unavailable when the config option is off.
        if (!micInListEnabled) return;
        MicInListDialog dialog = new MicInListDialog(mContext);
        boolean admin = AvRoomDataManager.get().isRoomAdmin();
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();
        // Owners and admins may manage the queue, and owner status is passed on separately.
        dialog.canManage = admin || roomOwner;
        dialog.isRoomOwner = roomOwner;
        // The dialog's toggle joins or leaves the queue for the current user.
        dialog.onToggleListener = () -> toggleMicInList();
        dialog.show();
    }

    private void toggleMicInList() {
        // Leaves the queue if the current user is already in it, otherwise joins.
        if (AvRoomDataManager.get().checkInMicInlist()) {
            this.getMvpPresenter().removeMicInList();
        } else {
            this.getMvpPresenter().addMicInList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 100 for request 200 carries the invited account and seat. An empty account or a
        // missing position stops the invite.
        if (requestCode == 200 && resultCode == 100) {
            if (data == null) return;
            if (data.getExtras() == null) {
                return;
            }
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) return;
            // Integer.MIN_VALUE marks a missing position, so a real seat such as -1 is not
            // mistaken for absent.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) return;
            getMvpPresenter().inviteMicroPhone(AccountUtils.toLong(account), position);
        }

        // Request 260 is forwarded to the chat dialog opened from the bottom bar, if one exists.
        if (requestCode == 260) {
            if (chatDialog != null) {
                chatDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * True while an arrival banner animates; it keeps arrivals from overlapping.
     */
    private boolean comeMsgShowing = false;
    /**
     * Set each time the chat button opens a new chat dialog, so activity results reach the latest
     * one.
     */
    ChatDialog chatDialog = null;

    /**
     * 进入房间飘屏
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        // Shows queued arrivals one at a time; a call made during an animation returns, and the
        // end of the animation pulls the next one.
        if (comeMsgShowing) return;
        // The entry is removed from the queue before display, so each arrival is shown at most
        // once.
        final RoomMemberComeInfo memberComeInfo = AvRoomDataManager.get().getAndRemoveFirstMemberComeInfo();
        if (memberComeInfo == null) {
            comeMsgShowing = false;
            return;
        }
        comeMsgShowing = true;

        if (carImageListener != null && StringUtils2.isNotEmpty(memberComeInfo.getCarImgUrl())) {
            carImageListener.onCarImageUrl(memberComeInfo.getCarImgUrl());
        }

        // The banner background follows the higher of the experience and charm levels. Experience
        // 45 and charm 70 give 70, which selects the 61 to 90 background. A negative maximum skips
        // the banner; that entry is already removed, so the next call takes the next one.
        int maxLevel = Math.max(memberComeInfo.getExperLevel(), memberComeInfo.getCharmLevel());
        if (maxLevel < 0) {
            comeMsgShowing = false;
            return;
        }

        binding.comeMsgLevelView.setExperLevel(memberComeInfo.getExperLevel());
        binding.comeMsgLevelView.setCharmLevel(memberComeInfo.getCharmLevel());
        if (maxLevel <= 30) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv1_30);
        } else if (maxLevel <= 60) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv31_60);
        } else if (maxLevel <= 90) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv61_90);
        } else if (maxLevel <= 120) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv91_120);
        } else if (maxLevel <= 150) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv121_150);
        } else if (maxLevel <= 180) {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv151_180);
        } else {
            binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_come_msg_tip_lv181_210);
        }

        ImageLoader2.loadAvatar(mContext, memberComeInfo.getAvatar(), binding.comeMsgAvatar);
        String carName = memberComeInfo.getCarName();
        // The text adds a car phrase with the car name when one is set, or a no-car phrase
        // otherwise.
        binding.comeMsgText.setText(memberComeInfo.getNickName() + (TextUtils.isEmpty(carName) ? getString(R.string.come_msg_tip_not_car) : getString(R.string.come_msg_tip_car, carName)));

        // Slides horizontally from the screen's right edge to one banner width past the left edge
        // over 4 seconds.
        TranslateAnimation animation =
                new TranslateAnimation(ScreenUtil.getDisplayWidth(), -getResources().getDimensionPixelOffset(R.dimen.layout_come_msg_width), 0, 0);
        animation.setDuration(4000);

        //前快 中慢 后快
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Piecewise speed: slope 3 up to 0.16, where it reaches 0.48; slope 0.06 up to
                // 0.95, where it reaches 0.48 + 0.06 × 0.79 = 0.5274; then slope 2.65. The
                // segments meet exactly, so the motion has no jumps.
                float x1 = 0.16f;
                if (input < x1) {
                    return 3.0f * input;
                }
                float x2 = 0.95f;
                if (input < x2) {
                    return 0.48f + 0.06f * (input - x1);
                }
                return 0.5274f + 2.65f * (input - x2);
            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.comeMsgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout stays invisible rather than gone, so it keeps its space; the flag is
                // reset before the queue is checked so the recursive call can proceed.
                binding.comeMsgLayout.setVisibility(View.INVISIBLE);
                comeMsgShowing = false;
                if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                    dealUserComeMsg();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.comeMsgLayout.startAnimation(animation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the queue button's initial visibility and count once the view exists.
        onMicInListChange();
    }

    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> changedList) {
        // Both contact changes and updates to the current user re-check the unread mark.
        updateUnreadMsgState();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        updateUnreadMsgState();
    }

    private void updateUnreadMsgState() {
        // The mark shows only when the unread count is above zero.
        if (CoreManager2.getCore(IIMMessageCore.class).queryUnreadMsg() > 0) {
            binding.bottomView.showMsgMark(true);
        } else {
            binding.bottomView.showMsgMark(false);
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        toast("分享成功");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        toast("分享失败，请重试");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        // Cancelling a share only closes the open dialog.
        getDialogManager().dismissDialog();
    }

    @Override
    public void showFingerGuessingGame(boolean isShow) {
        // Toggles the finger guessing game entry; it is started from onClick.
        binding.ivFingerGuessingGameStart.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVerifiedDialog(int uid, String rejectTitle) {
        VerifiedDialog.newInstance(rejectTitle, uid).show(getChildFragmentManager(), "verifiedDialog");
    }


    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void sendMsg(String msg) {
        // The presenter may be absent, in which case the message is dropped.
        if (getMvpPresenter() != null)
            getMvpPresenter().sendTextMsg(msg);
    }

    @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        // Keeps the user's own sent report messages in the gift list under the same storage rules
        // as the stream, without running special handling.
        if (message == null) return;
        if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
            IMCustomAttachment attachment = message.getAttachment();
            if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                messages.add(0, message);
            } else if (attachment.getFirst() == 7 && attachment.getSecond() != 72) {
                addLuckyGiftMessages(messages, message, attachment);
            }
        }
    }

    /**
     * 排麦列表置顶
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInlistMoveToTop(int confId, String roomIdSdk, long uId) {
        if (getMvpPresenter() == null) return;
        // An empty room id falls back to the current room's id as a string.
        String roomIdToSDk = TextUtils.isEmpty(roomIdSdk)
                ? ("" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) : roomIdSdk;
        getMvpPresenter().updataQueueExBySdk(confId, roomIdToSDk, uId);
    }

    /**
     * 自动上麦，从排麦列表里面把自己抱起来
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListToUpMic(int currentMicPosition, String roomIdToSDk) {
        // Seat -1 is rejected here, so this path never targets the owner seat.
        if (getMvpPresenter() == null || currentMicPosition == -1) {
            return;
        }
        // Clearing the flag means the next pass through updateRoomOwnerMicRole mutes the engine
        // and sets the flag again, so auto-raised users start muted.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getMvpPresenter().upMicroPhone(currentMicPosition, roomIdToSDk, false);
        toast("您上麦了");
    }

    /**
     * 排麦列表变化时
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        int micInListCount = AvRoomDataManager.get().mMicInListMap.size();
        // Hidden when the queue is empty, the option is off, or the user is neither owner nor
        // admin. With 3 queued users and an owner viewing, it shows "3"; the text is updated even
        // when hidden.
        boolean hide = micInListCount == 0 || !micInListEnabled ||
                (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin());
        micListCountButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        micListCountButton.setText("" + micInListCount);
    }

    private void refreshMicAdapter() {
        if (binding.microView != null && binding.microView.getAdapter() != null) {
            // Notifies every row individually rather than the whole data set.
            for (int i = 0; i < binding.microView.getAdapter().getItemCount(); i++) {
                binding.microView.getAdapter().notifyItemChanged(i);
            }
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onShowFriendApplyDialog() {
        // Before the fragment is attached, the call retries every 100 ms by posting to the bottom
        // bar.
        if (!isAdded()) {
            binding.bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFriendApplyDialog();
                }
            }, 100);
            return;
        }
        // Only one application dialog at a time; the rest wait in the manager's queue.
        if (friendApplyDialogShowing) return;

        // Removing the entry before display means each application is shown at most once.
        FriendApplyBean friendApplyBean = AvRoomDataManager.get().getAndRemoveFirstFriendApplyInfo();
        if (friendApplyBean == null) return;
        friendApplyDialogShowing = true;
        BestFriendApplyDialog dialog = BestFriendApplyDialog.Factory.create(friendApplyBean);
        dialog.setDialogListener(new BestFriendApplyDialog.OnDialogListener() {
            @Override
            public void onDialogDismissed() {
                // On dismiss the flag is cleared first so the recursive call shows the next queued
                // application.
                friendApplyDialogShowing = false;
                if (AvRoomDataManager.get().getFriendApplySize() > 0) {
                    onShowFriendApplyDialog();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "BestFriendApplyDialog");
    }

    /**
     * Handles bottom bar buttons and shares the dialog fields and helpers of the enclosing
     * fragment.
     */
    private class BottomBarListener extends RoomBottomBarListener {

        @Override
        public void loadSmallGameList() {
            getMvpPresenter().getSmallgameList();
        }

        @Override
        public void onMicToggle() {
            // net not connect
            if (!ReUsedSocketManager.get().isConnect()) {
                // Toggling the mic requires a connected socket.
                ToastUtil.showLong("网络已断开无法操作");
                return;
            }
            RoomQueueInfo member = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
            // Only a user on a seat whose mic is not muted by the room, and who is not in the
            // audience role, may toggle the local mute.
            if (member == null || member.mRoomMicInfo == null || member.mRoomMicInfo.isMicMute() || RtcEngineManager.get().isAudienceRole()) {
                return;
            }

            // Flips the engine mute and then redraws the mic button to match.
            RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute());
            updateMicButtons();
        }

        @Override
        public void onEmojiClick() {
            // Emojis need the user to be on a mic or to be the room owner.
            if (!AvRoomDataManager.get().isOnMic(currentUserId) && !AvRoomDataManager.get().isRoomOwner()) {
                toast("上麦才能发表情哦!");
                return;
            }

            // Reuses an open dialog so repeated taps don't stack new ones.
            if (faceDialog == null) {
                faceDialog = new EmojiDialog(getContext());
                faceDialog.setOnDismissListener(dialog -> onFaceDialogDismiss(dialog));
            }
            if (!faceDialog.isShowing()) {
                faceDialog.show();
            }
        }

        private void onFaceDialogDismiss(DialogInterface dialog) {
            // Dropping the reference makes the next emoji tap build a new dialog.
            RoomHomeFragment.this.faceDialog = null;
        }

        @Override
        public void onInputClick() {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // Unlike a long press, this clears any draft before showing the input.
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setText("");
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboard();
        }

        @Override
        public void onGiftClick() {
            // Target uid 0 with empty nick and avatar; sends come back through the
            // GiftDialogListener methods above.
            if (giftDialog == null) {
                giftDialog = new GiftDialog(getContext(), 0, "", "", false);
                giftDialog.setListener(RoomHomeFragment.this);
                giftDialog.setOnDismissListener(dialog -> onGiftDialogDismiss(dialog));
            }
            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }
        }

        private void onGiftDialogDismiss(DialogInterface dialog) {
            RoomHomeFragment.this.giftDialog = null;
        }

        @Override
        public void onRemoteMuteClick() {
            // Flips the remote audio mute and redraws its button.
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
            updateRemoteMuteButton();
        }

        @Override
        public void onSeatClick() {
            // When isOwnerOnMic reports true, the user is told they are already on a mic and the
            // queue dialog is not opened.
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                toast("您已经在麦上");
                return;
            }
            showMicInList();
        }

        @Override
        public void onChatClick() {
            // A new chat dialog each time; the field keeps the latest one for forwarding activity
            // results.
            ChatDialog dialog = new ChatDialog();
            chatDialog = dialog;
            dialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Implemented by the host to receive car image URLs from arrival entries that have one.
     */
    public interface CarImageListener {
        void onCarImageUrl(String carImageUrl);
    }
}
