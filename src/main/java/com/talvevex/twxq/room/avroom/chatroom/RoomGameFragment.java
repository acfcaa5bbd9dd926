/*
 * Drives the top-level room screen: it hosts a RoomHomeFragment as a child, fills the header with
 * the current room's title, lock, ID and online count, and turns header taps into menus, share
 * dialogs, online lists and follow requests. Room data is read from AvRoomDataManager each time it
 * is needed instead of being kept here, and the header is refreshed by chat room events, tab
 * selection and praise callbacks. Menu choices go through MenuActionListener, which calls
 * RoomSettingModel or core services and writes shared room state back on some successes. A static
 * Handler times the best-friend overlay, and onDestroy removes this fragment's pending posts and
 * releases the gift view.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.room.avroom.activity.RoomManagerListActivity;
import com.talvevex.twxq.room.avroom.activity.RoomSettingActivity;
import com.talvevex.twxq.room.avroom.other.MenuItemFactory;
import com.talvevex.twxq.room.avroom.widget.GiftV2View;
import com.talvevex.twxq.room.avroom.widget.dialog.RoomShareDialog;
import com.talvevex.twxq.room.avroom.widget.dialog.RoomShareDialog2;
import com.talvevex.twxq.room.common.event.share.ShareClickEvent;
import com.talvevex.twxq.room.pk.MultiplePkSettingDialog;
import com.talvevex.twxq.room.widget.dialog.CountDownSelectDialog;
import com.talvevex.twxq.room.widget.dialog.OnlineListDialog;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.utils.EventBusHelper;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.erban.libcommon.util.MmkvUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.pelridor.xchat_framework.util.util.UrlConverter;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间顶部主页面
 */

public class RoomGameFragment extends RoomTabBase implements View.OnClickListener, RoomHomeFragment.CarImageListener {

    private TextView titleText;
    private TextView idText, onlineNumText;
    private ImageView lockIcon;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView operateButton;
    private ImageView attentionIcon;
    /**
     * Created in initData and null until then, which is why onNewIntent and setActionDialogs check
     * it first.
     */
    private RoomHomeFragment contentFragment;
    /**
     * Created in initData only if still null, then reused by every switch, charm, countdown and
     * notice request.
     */
    private RoomSettingModel roomSettingModel;
    private RelativeLayout bestFriendLayout;
    private ImageView avatarImage;
    private ImageView targetAvatarImage;
    /**
     * Static, so one handler is shared by every instance of this fragment; show posts carry the
     * fragment as token and the hide task is removed by its per-instance reference, so onDestroy
     * touches only this instance's work.
     */
    private static Handler handler = new Handler();
    /**
     * 礼物动画
     */
    private GiftV2View giftView;

    /**
     * Stores the owner uid under the "ROOM_UID" argument key so it survives fragment recreation;
     * this class itself never reads it back.
     */
    public static RoomGameFragment newInstance(long roomUid) {
        Log.e("onNewIntent", "HomePartyFragment - newInstance");
        RoomGameFragment fragment = new RoomGameFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards the intent to the child only once initData has created it; earlier intents reach
     * only the base class.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (contentFragment != null) {
            contentFragment.onNewIntent(intent);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    /**
     * Re-applies any stored best-friend prop on each resume, so returning to the screen replays
     * the overlay and animation through the same checks as a live gift event.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreBestFriendSVGA();
    }

    /**
     * Reads the prop saved in AvRoomDataManager; when none is stored nothing is shown.
     */
    private void restoreBestFriendSVGA() {
        PropBean propsInfo = AvRoomDataManager.get().getBestFriendSVGA();
        if (propsInfo != null) {
            showBestFriendSVGA(propsInfo.getFriendLevel(), propsInfo.getAvatar(), propsInfo.getTargetAvatar(), propsInfo.getVggUrl());
        }
    }

    @Override
    public void bindViews() {
        lockIcon = mView.findViewById(R.id.iv_room_lock);
        idText = (TextView) mView.findViewById(R.id.room_id);
        onlineNumText = (TextView) mView.findViewById(R.id.tv_online_num);
        operateButton = (ImageView) mView.findViewById(R.id.iv_room_operate);
        shareButton = (ImageView) mView.findViewById(R.id.iv_room_share);
        attentionIcon = (ImageView) mView.findViewById(R.id.tv_room_master_attention);
        titleText = (TextView) mView.findViewById(R.id.room_title);
        backButton = (ImageView) mView.findViewById(R.id.iv_go_back);
        giftView = mView.findViewById(R.id.gift_view);
        bestFriendLayout = mView.findViewById(R.id.rl_best_friend_svga);
        avatarImage = mView.findViewById(R.id.iv_avatar);
        targetAvatarImage = mView.findViewById(R.id.iv_target_avatar);
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy, so the two must stay
     * together.
     */
    @Override
    public void setListeners() {
        EventBusHelper.register(this);

        backButton.setOnClickListener(this);
        onlineNumText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        attentionIcon.setOnClickListener(this);
    }

    /**
     * Builds the child fragment, starts listening for chat room events, asks for gift data, fills
     * the header and asks whether the current user already follows the room owner; that answer
     * arrives later in onIsLiked.
     */
    @Override
    public void initData() {
        contentFragment = new RoomHomeFragment();
        // Set before the commit so car image callbacks from the child arrive in onCarImageUrl.
        contentFragment.setCarImageListener(this);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, where a plain commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fm_content, contentFragment)
                .commitAllowingStateLoss();

        // The lambda bridges to onRoomEvent; this fragment is passed as the second argument of the
        // subscription.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {
            RoomGameFragment.this.onRoomEvent(roomEvent);
        }, this);

        requestGiftInfos();
        refreshRoomInfo();
        if (roomSettingModel == null) {
            roomSettingModel = new RoomSettingModel();
        }

        // Without a current room the follow state is never queried, so praised stays false and the
        // attention icon keeps its layout image.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager2.getCore(IPraiseCore.class).isPraised(CoreManager2.getCore(IAuthCore.class).getCurrentUid(), roomInfo.getUid());
        }
    }

    /**
     * Only event codes 1 and 10 refresh the header; null events and every other code are ignored.
     */
    private void onRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            case 1:
            case 10:
                refreshRoomInfo();
                break;
        }
    }

    /**
     * Re-reads the header fields from the shared room info; when no room is set the views keep
     * their previous text.
     */
    public void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo cacheLoginUserInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());//拿到房主信息

            titleText.setText(roomInfo.getTitle());//房间名
            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {//房间锁显示
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
            //房间ID显示
            if (cacheLoginUserInfo != null) {
                // A cached owner profile wins; without it the room's own number is used when
                // positive, e.g. erbanNo 12345 shows "ID: 12345", and zero or below falls back to
                // the literal "ID :0".
                idText.setText("ID: " + cacheLoginUserInfo.getErbanNo());
            } else {
                //兼容房主信息没有请求下来的异常状态
                if (roomInfo.getErbanNo() > 0) {
                    idText.setText("ID: " + roomInfo.getErbanNo());
                } else {
                    idText.setText("ID :0");
                }
            }
            //在线人数
            onlineNumText.setText("在线:" + AvRoomDataManager.get().onlineNum);
        }
    }

    /**
     * Only triggers the gift core request; results go to gift core listeners, not back through
     * this method.
     */
    private void requestGiftInfos() {
        CoreManager2.getCore(IGiftCore.class).requestGiftInfos();
    }

    /**
     * Banners are passed on only while the child is attached; a list arriving before that is
     * dropped, not queued.
     */
    @Override
    public void setActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        if (contentFragment != null && contentFragment.isAdded()) {
            contentFragment.showActionBanner(actionDialogInfos);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the hide task and, through the fragment token, every pending show lambda, so no
        // posted work reaches this fragment's views after destruction.
        handler.removeCallbacks(hideBestFriendTask);
        handler.removeCallbacksAndMessages(this);
        // The gift view is released before the base class destroy runs.
        giftView.release();
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Every activity result is forwarded to the child fragment after the base class handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当切换到当前tab时的回调
     */
    @Override
    public void onTabSelected(int pos) {
        // onlineNumText is null before bindViews, so the check lets an early tab callback pass
        // harmlessly.
        super.onTabSelected(pos);
        if (onlineNumText != null) {
            onlineNumText.setText("在线人数 " + AvRoomDataManager.get().onlineNum);
        }
    }

    /**
     * The car animation plays only when the room's gift card switch is 0; any other value, a
     * missing room, or an exception from conversion or playback skips it, logging only the stack
     * trace.
     */
    @Override
    public void onCarImageUrl(String carImageUrl) {
        try {
            RoomInfo mIData = AvRoomDataManager.get().mCurrentRoomInfo;
            if (mIData != null && mIData.getGiftCardSwitch() == 0) {
                String url = UrlConverter.convert(carImageUrl, UrlConverter.DEFAULT_TYPE);
                giftView.giftEffectView.showCarAnimation(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that RapidClickChecker reports as rapid are dropped before any branch runs, so a
        // double tap does not open two dialogs or send two follow requests.
        if (RapidClickChecker.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_go_back:
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.iv_room_operate:
                showRoomMenu();
                break;
            case R.id.iv_room_share:
                showShareDialog();
                break;
            case R.id.tv_online_num:
                final FragmentActivity activity1 = getActivity();
                if (activity1 != null) {
                    OnlineListDialog.newInstance(activity1).showDialog(getChildFragmentManager());
                }
                break;
            case R.id.tv_room_master_attention:
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    long uid = roomInfo.getUid();
                    // This progress dialog is closed by whichever of onPraise, onPraiseFaith,
                    // onCanceledPraise or onCanceledPraiseFaith fires next.
                    getDialogManager().showProgressDialog(getActivity(), "请稍后...");
                    // praised decides the direction: false sends praise, true sends cancelPraise
                    // with true as its second argument.
                    if (!praised) {
                        CoreManager2.getCore(IPraiseCore.class).praise(uid);
                    } else {
                        CoreManager2.getCore(IPraiseCore.class).cancelPraise(uid, true);
                    }
                }
                break;
        }
    }
    /**
     * Clears the room's charm values after the confirm dialog; it quits when there is no room or
     * the fragment's view is gone. Success is silent, while an error or a non-success result shows
     * a failure toast.
     */
    private void resetRoomCharm() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || getView() == null) {
            return;
        }
        long roomUid = roomInfo.getRoomId();
        // Sends getRoomId, the same id the charm, countdown and notice requests use.
        roomSettingModel.resetRoomCharm(roomUid, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showFailure("清空魅力值失败");
            }

            // A non-success result is routed through onError so both failure paths show the same
            // toast.
            void handleResult(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }




    /**
     * A ShareClickEvent from elsewhere opens the same platform picker as the share button.
     */
    @Subscribe
    public void onShareClicked(ShareClickEvent event) {
        showShareDialog();
    }

    /**
     * Lucky gift animations play only while a current room is set; exceptions are logged and
     * swallowed.
     */
    @CoreEvent(value = IGiftCoreClient.class)
    public void onShowLuckySVGA(String url) {
        try {
            RoomInfo mIData = AvRoomDataManager.get().mCurrentRoomInfo;
            if (mIData != null) {
                //幸运礼物
                giftView.giftEffectView.showLuckyAnimation(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The show step runs 1500 ms after the call and the hide step at 6500 ms, so the layout stays
     * up for about 5000 ms. Each call posts a new show lambda tagged with this fragment, removed only at destroy, while the
     * single hide task is removed and posted again. A second call therefore moves the hide to 6500
     * ms after the latest call, but the earlier show still fires.
     */
    private void scheduleBestFriendSVGA(int friendLevel, String avatarUrl, String targetUrl) {

        handler.postAtTime(() -> {
            showBestFriendView(friendLevel, avatarUrl, targetUrl);
        }, this, SystemClock.uptimeMillis() + 1500);
        if (handler != null) {
            handler.removeCallbacks(hideBestFriendTask);
            handler.postDelayed(hideBestFriendTask, 6500);
        }
    }

    /**
     * Hides the overlay and clears both avatars by setting resource 0, so a later show starts from
     * empty images until the new loads finish.
     */
    private Runnable hideBestFriendTask = new Runnable() {
        @Override
        public void run() {
            bestFriendLayout.setVisibility(View.GONE);
            avatarImage.setImageResource(0);
            targetAvatarImage.setImageResource(0);
        }
    };

    /**
     * Level 1 and 2 pick their own backgrounds and any other value, such as 0 or 5, gets the level
     * 3 one. Background and visibility are applied even when the context is gone; only the avatar
     * loads need a context.
     */
    private void showBestFriendView(int friendLevel, String avatarUrl, String targetUrl) {
        int imgId = friendLevel == 1 ? R.drawable.bg_best_friend_level1 :
                friendLevel == 2 ? R.drawable.bg_best_friend_level2 :
                        R.drawable.bg_best_friend_level3;
        bestFriendLayout.setBackgroundResource(imgId);
        bestFriendLayout.setVisibility(View.VISIBLE);
        if(getContext() != null){
            ImageLoader2.loadAvatar(getContext(), avatarUrl, avatarImage, R.drawable.ic_default_avatar);
            ImageLoader2.loadAvatar(getContext(), targetUrl, targetAvatarImage, R.drawable.ic_default_avatar);
        }

    }

    /**
     * Plays the best-friend effect for a gift event or a restored prop; all three URLs must be
     * non-empty and a room must be set, or nothing happens.
     */
    @CoreEvent(value = IGiftCoreClient.class)
    public void showBestFriendSVGA(int friendLevel, String avatarUrl, String targetUrl, String vggUrl) {
        if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(vggUrl)) {
            try {
                RoomInfo mIData = AvRoomDataManager.get().mCurrentRoomInfo;
                if (mIData != null) {
                    // A stored SVGA state from 1 to 3 suppresses the effect entirely; 0, negative
                    // values and 4 or more let it play.
                    if (MmkvUtils.getRoomSvgaState() > 0 && MmkvUtils.getRoomSvgaState() < 4)
                        return;
                    // The overlay is scheduled first and waits 1500 ms, while the animation below
                    // starts at once with vggUrl.
                    scheduleBestFriendSVGA(friendLevel, avatarUrl, targetUrl);
                    giftView.giftEffectView.showBestFriendAnimation(vggUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Updates state only for the current room's owner and only when canceled is true; every call
     * still closes the progress dialog.
     */
    @CoreEvent(value = IPraiseClient.class)
    public void onCanceledPraise(long userId, boolean canceled) {
        getDialogManager().dismissDialog();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // praised flips back and the unfollowed icon returns, so the next tap sends praise again.
        if (roomInfo != null && roomInfo.getUid() == userId && canceled) {
            praised = false;
            ToastUtil.show("取消关注成功");
            attentionIcon.setImageResource(R.drawable.bg_room_owner_attention_select);
        }
    }

    @CoreEvent(value = IPraiseClient.class)
    public void onCanceledPraiseFaith(String errorMsg) {
        getDialogManager().dismissDialog();
    }

    /**
     * Only a match on the current room owner's uid marks the room as followed; other results just
     * close the dialog.
     */
    @CoreEvent(value = IPraiseClient.class)
    public void onPraise(long userId) {
        getDialogManager().dismissDialog();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.getUid() == userId) {
            praised = true;
            ToastUtil.show("关注成功");
            attentionIcon.setImageResource(R.drawable.bg_room_owner_attention_selected);
        }
    }

    @CoreEvent(value = IPraiseClient.class)
    public void onPraiseFaith(String errorMsg) {
        getDialogManager().dismissDialog();
    }

    /**
     * Follow state for the room owner: written by onIsLiked, onPraise and onCanceledPraise, read
     * by the attention tap to choose praise or cancel.
     */
    private boolean praised = false;

    /**
     * Answer to the query started in initData; results for any uid other than the current room
     * owner are ignored.
     */
    @CoreEvent(value = IPraiseClient.class)
    public void onIsLiked(boolean isLiked, long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getUid() != uid) {
            return;
        }
        praised = isLiked;
        if (isLiked) {
            attentionIcon.setImageResource(R.drawable.bg_room_owner_attention_selected);
        } else {
            attentionIcon.setImageResource(R.drawable.bg_room_owner_attention_select);
        }
        // When the viewer is the room owner the follow button is hidden.
        long currentAccountId = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        if (currentAccountId == uid) {
            attentionIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Created on the first menu tap and reused, so switches set by applyRoomSwitches persist
     * between openings until overwritten.
     */
    private RoomShareDialog menuDialog = null;


    /**
     * Needs menuDialog already created. roomRole 0 is passed for the owner and 1 for an admin, and
     * the room's public chat, gift card and gift effect switches are copied in; without room info
     * the status becomes -1, the same as for an ordinary member.
     */
    private void applyRoomSwitches(int roomRole) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            menuDialog.setRoomStatus(roomRole);
            menuDialog.setRoomMode(roomInfo.getPublicChatSwitch());
            menuDialog.setRoomRole(roomInfo.getGiftCardSwitch());
            menuDialog.setRoomLevel(roomInfo.getGiftEffectSwitch());
        } else {
            menuDialog.setRoomStatus(-1);
        }
    }


    /**
     * Built once: a non-empty list returns early, so repeated reports reuse the same five items,
     * each calling one report method below.
     */
    private void buildReportItems() {
        if (!CollectionUtils.isEmpty(reportItems)) {
            return;
        }
        MenuItem2 report1 = new MenuItem2("举报房名", () -> reportRoomName());
        MenuItem2 report2 = new MenuItem2("政治敏感", () -> reportPolitics());
        MenuItem2 report3 = new MenuItem2("色情低俗", () -> reportObscenity());
        MenuItem2 report4 = new MenuItem2("广告骚扰", () -> reportAds());
        MenuItem2 report5 = new MenuItem2("人身攻击", () -> reportPersonalAttack());

        reportItems.add(report1);
        reportItems.add(report2);
        reportItems.add(report3);
        reportItems.add(report4);
        reportItems.add(report5);
    }

    /**
     * Starts with capacity 4; the ArrayList grows when the fifth item is added.
     */
    private List<MenuItem2> reportItems = new ArrayList<>(4);

    /**
     * Serves both the room menu and the share dialog; each function type maps to one branch, and
     * types with no branch are ignored.
     */
    private class MenuActionListener implements RoomShareDialog.ShareListener {
        @Override
        public void onFunctionSelected(RoomFunctionBean itemEntry) {
            // PK setup opens only when no PK is running.
            if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_PK) {
                if (AvRoomDataManager.get().isPkOpen()) {
                    ToastUtil.show("请先完成当前PK");
                } else {
                    new MultiplePkSettingDialog().showPkSetting(getChildFragmentManager());
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_QUIT) {
                // Quitting goes through the hosting AVRoomActivity, so this cast relies on the
                // fragment living in that activity.
                if (getActivity() != null) {
                    ((AVRoomActivity) getActivity()).quitRoom();
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_MINIMIZE) {
                // Sets the shared minimize flag first, then finishes the activity without calling
                // quitRoom.
                AvRoomDataManager.get().setMinimize(true);
                getActivity().finish();
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_SETTING) {
                // Defaults to 2 when no room is set; the settings screen then receives a null room
                // with that value.
                int isPermitRoom = 2;
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    isPermitRoom = AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom();
                }
                RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo, isPermitRoom);
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_REPORT) {
                // Items are built on the first report and shown with a "取消" cancel entry.
                buildReportItems();
                getDialogManager().showCommonPopupDialog(reportItems, "取消");
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_CLOSE) {
                IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
                if (authCore == null) {
                    return;

                }
                String token = authCore.getTicket();
                long uid = authCore.getCurrentUid();
                // Public chat close sends 1 and open sends 0, with the owner flag, ticket and
                // current uid; a missing auth core skips the request.
                CoreManager2.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(), 1, token, uid);
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_OPEN) {
                IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
                if (authCore == null) {
                    return;
                }
                String token = authCore.getTicket();
                long uid = authCore.getCurrentUid();
                CoreManager2.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(), 0, token, uid);
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_CLOSE) {
                // Vehicle toggles keep the item's gift switch and set the car value to 1 for close
                // or 0 for open; gift toggles below do the reverse. The owner path is tried first,
                // and users with neither role send nothing.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateOwnerRoomSwitch(true, itemEntry.getGiftSwitch(), 1);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateAdminRoomSwitch(true, itemEntry.getGiftSwitch(), 1);
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateOwnerRoomSwitch(true, itemEntry.getGiftSwitch(), 0);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateAdminRoomSwitch(true, itemEntry.getGiftSwitch(), 0);
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_CLOSE) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateOwnerRoomSwitch(false, 1, itemEntry.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateAdminRoomSwitch(false, 1, itemEntry.getVehicleSwitch());
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateOwnerRoomSwitch(false, 0, itemEntry.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateAdminRoomSwitch(false, 0, itemEntry.getVehicleSwitch());
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_ANMIN_MANAGER) {
                RoomManagerListActivity.start(getActivity());
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLOSE) {
                toggleCharm(1);
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_OPEN) {
                toggleCharm(0);
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLEAR) {
                // Clearing is refused with a toast while charm is off; otherwise a confirm dialog
                // runs resetRoomCharm.
                if (!AvRoomDataManager.get().isHasCharm()) {
                    toast("未开启魅力值，无法清空");
                    return;
                }
                new ConfirmDialog(getContext())
                        .showConfirm("是否清空魅力值？", true,
                                new ConfirmDialog.ConfirmDialogOkAction() {
                                    @Override
                                    public void onOk() {
                                        resetRoomCharm();
                                    }
                                }, Gravity.CENTER);
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_COUNT_DOWN) {
                // A running countdown can only be ended early (status 0) after confirmation;
                // otherwise the chosen minutes become the status, e.g. picking 5 sends 5 and marks
                // the countdown open on success.
                if (AvRoomDataManager.get().isCountDownOpen()) {
                    new ConfirmDialog(getContext())
                            .showConfirm("是否提前结束倒计时？", true,
                                    new ConfirmDialog.ConfirmDialogOkAction() {
                                        @Override
                                        public void onOk() {
                                            toggleCountDown(0);
                                        }
                                    });
                } else {
                    CountDownSelectDialog countDownDialog = new CountDownSelectDialog();
                    countDownDialog.setOnConfirmListener(minute -> {
                        setCountDown(minute);
                    });
                    countDownDialog.showDialog(getChildFragmentManager());
                }
            } else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE) {
                // The new status is derived inside toggleFullNotice from the room's current
                // switch.
                toggleFullNotice();
            }else if (itemEntry.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET){
                ToastUtils.showShort("敬请期待");
            }
        }

        private void setCountDown(int minute) {
            toggleCountDown(minute);
        }

        /**
         * Shares with the owner uid and room title; without a current room nothing is shared.
         */
        @Override
        public void onPlatformSelected(Platform ps) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                CoreManager2.getCore(IShareCore.class).shareRoom(ps, roomInfo.getUid(), roomInfo.getTitle());
            }
        }
    }

    /**
     * A new share dialog is built each time, unlike the room menu, which is reused.
     */
    private void showShareDialog() {
        RoomShareDialog2 dialog = new RoomShareDialog2(getActivity());
        dialog.setShareCallback(new MenuActionListener());
        dialog.show();
    }

    /**
     * A second tap while the menu is showing is ignored. loadFunctions runs after show so the
     * rebuilt items use the role just set.
     */
    private void showRoomMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }
        String currentId = String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        // Created with the activity on first use; later taps reuse it even if room or role
        // changed, since only the switches below are reapplied.
        if (menuDialog == null) {
            menuDialog = new RoomShareDialog(getActivity(), 3);
        }
        // Roles are checked with the current uid as a string; owner is tested first, so a user
        // matching both gets role 0.
        if (AvRoomDataManager.get().isRoomOwner(currentId)) {
            applyRoomSwitches(0);
        } else if (AvRoomDataManager.get().isRoomAdmin(currentId)) {
            applyRoomSwitches(1);
        } else {
            // Neither owner nor admin: status -1 and no room switches copied.
            menuDialog.setRoomStatus(-1);
        }
        // A fresh listener replaces the previous one on every opening.
        menuDialog.setListener(new MenuActionListener());
        menuDialog.show();
        menuDialog.loadFunctions();

    }

    /**
     * Admin path: sends the room owner's uid, the room tag, the admin's uid and ticket with the
     * new gift and car values, leaving the other fields null. Errors are ignored without a
     * message.
     */
    public void updateAdminRoomSwitch(boolean isSvgaOpen, int isGiftOpen, int isCarOpen) {
        //管理员操作
        long currentId = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        roomSettingModel.updateByAdmin(roomInfo.getUid(),
                null, null, null, null, roomInfo.tagId,
                currentId, CoreManager2.getCore(IAuthCore.class).getTicket(),
                null, isGiftOpen, isCarOpen, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    // On success the returned room replaces the shared current room, then a system
                    // notification goes out: a vehicle toggle sends 157 when the car value is 1,
                    // else 158; a gift toggle sends 155 when the gift value is 1, else 156. E.g.
                    // ROOM_GIFT_CLOSE passes gift 1, so 155 is sent. A response without a room
                    // sets the shared room to null and sends nothing.
                    void handleResult(ServiceResult<RoomInfo> response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        //重新拉去房屋信息
                        AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                        if (isSvgaOpen) {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                                IMNetEaseManager.get().systemNotificationBySdk(currentId, (isCarOpen == 1) ? 157 : 158, -1);
                        } else {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                                IMNetEaseManager.get().systemNotificationBySdk(currentId, (isGiftOpen == 1) ? 155 : 156, -1);
                        }
                    }
                });
    }

    /**
     * Owner path: the current user's uid is sent in the slot filled by the owner's uid in the
     * admin path, other fields stay null; success handling matches updateAdminRoomSwitch.
     */
    public void updateOwnerRoomSwitch(boolean isSvgaOpen, int isGiftOpen, int isCarOpen) {
        //房主操作
        long roomId = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        roomSettingModel.updateRoomInfo(null, null,
                null, null, roomInfo.tagId, roomId,
                CoreManager2.getCore(IAuthCore.class).getTicket(),
                null, isGiftOpen, isCarOpen, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    void handleResult(ServiceResult<RoomInfo> response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        //重新拉去房屋信息
                        AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                        if (isSvgaOpen) {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                                IMNetEaseManager.get().systemNotificationBySdk(roomId, (isCarOpen == 1) ? 157 : 158, -1);
                        } else {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                                IMNetEaseManager.get().systemNotificationBySdk(roomId, (isGiftOpen == 1) ? 155 : 156, -1);
                        }
                    }
                });
    }
    /**
     * status 1 closes charm and 0 opens it, as MenuActionListener passes; only failures are
     * reported, and local room info is not changed here.
     */
    public void toggleCharm(int status) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseCharm(roomUid, status, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showFailure("控制魅力值开关失败");
            }

            void handleResult(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * status is 0 to end the countdown, or the chosen minute count to start it.
     */
    public void toggleCountDown(int status) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseCountDown(roomUid, status, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showFailure("控制倒计时开关失败");
            }

            void handleResult(ServiceResult<String> response) {
                // The local countdown flag follows the request only on success: 0 marks it closed,
                // any other value open, which decides whether the menu next offers the end
                // confirmation or the minute picker.
                if (response.isSuccess()) {
                    AvRoomDataManager.get().setCountDownOpen(status != 0);
                } else {
                    onError(new Exception());
                }
            }
        });
    }
    /**
     * Flips the full notice switch: a current value of 1 sends 0, and any other value, such as 0,
     * sends 1. Only failures are reported.
     */
    public void toggleFullNotice() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long roomUid = roomInfo.getRoomId();
        int status = roomInfo.getFullNoticeSwitch()==1?0:1;
        roomSettingModel.openOrCloseFullNotice(roomUid, status, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showFailure("控制全服通知开关失败");
            }

            void handleResult(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }
    /**
     * Each report method passes mContext, 2 and its own reason code to MenuItemFactory.report.
     */
    private void reportRoomName() {
        MenuItemFactory.report(mContext, 2, 7);
    }

    private void reportPolitics() {
        MenuItemFactory.report(mContext, 2, 1);
    }

    private void reportObscenity() {
        MenuItemFactory.report(mContext, 2, 2);
    }

    private void reportAds() {
        MenuItemFactory.report(mContext, 2, 3);
    }

    private void reportPersonalAttack() {
        MenuItemFactory.report(mContext, 2, 4);
    }
}
