/*
 * Runs the main screen of a voice chat room. It fills the header (title, lock icon, ID, online
 * count, follow button) from AvRoomDataManager's current room info and hosts a CPRoomFragment
 * child in fm_content. Room events, resume and tab selection re-read that shared room info.
 * Gift-core and praise-core results arrive through @CoreEvent callbacks, which update the follow
 * state and the effect view. The share and more buttons both open a RoomShareDialog, and its
 * MenuCallback turns each chosen function into a RoomSettingModel request or another screen.
 * initViews and initData must run before the click and callback paths, because those paths use the
 * fields they set.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.talvevex.twxq.room.common.event.share.ShareClickEvent;
import com.talvevex.twxq.room.widget.dialog.OnlineListDialog;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.utils.EventBusHelper;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.erban.libcommon.net.http.HttpManager;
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
import com.pelridor.xchat_framework.util.util.ImageUrlUtil;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>  房间控制器
 */
public class RoomMainFragment extends RoomTabBase implements View.OnClickListener, CPRoomFragment.CarImageListener {

    /**
     * Argument key under which newInstance stores the room id; nothing in this class reads it
     * back.
     */
    private static final String ROOM_UID = "ROOM_UID";

    /**
     * 分享
     */
    private ImageView shareView;
    /**
     * 更多
     */
    private ImageView operateView;
    /**
     * 房间密码
     */
    private ImageView lockView;
    /**
     * 关注
     */
    private ImageView attentionView;
    private TextView roomIdView;
    private TextView onlineNumView;
    private ImageView goBackButton;
    private TextView titleView;
    /**
     * Whether the current user follows the room owner. onIsLiked, onPraise and onCanceledPraise
     * set it, and onClick uses it to choose between praise and cancelPraise.
     */
    private boolean praised = false;
    /**
     * Child fragment created in initData. Intents, activity results and action dialogs are
     * forwarded to it, and it reports car image URLs back through onCarImageUrl.
     */
    private CPRoomFragment presenter;
    private GiftV2View giftView;
    /**
     * Built on first use in showMoreMenu and then reused, so the dialog keeps its state between
     * openings.
     */
    RoomShareDialog menuDialog = null;
    /**
     * Filled once by initReportItems and then reused for every later report menu.
     */
    private List<MenuItem2> reportItems = new ArrayList<MenuItem2>(4);
    /**
     * Created in initData if it is still null. Every settings request here uses it, so those
     * requests assume initData has already run.
     */
    private RoomSettingModel settingModel;

    /**
     * The room id goes into the arguments Bundle rather than a field, so the system can recreate
     * the fragment with it.
     */
    public static RoomMainFragment newInstance(long roomId) {
        Bundle mBundle = new Bundle();
        mBundle.putLong(ROOM_UID, roomId);

        RoomMainFragment fragment = new RoomMainFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * The null check covers an intent that arrives before initData has created the child fragment.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a best-friend animation cached in AvRoomDataManager is offered
        // again when the user returns to the room.
        refreshBestFriend();
    }

    /**
     * Does nothing when no PropBean is cached. showBestFriendSVGA then decides whether the
     * animation really plays.
     */
    private void refreshBestFriend() {
        PropBean bestFriendSVGA = AvRoomDataManager.get().getBestFriendSVGA();
        if (bestFriendSVGA != null) {
            showBestFriendSVGA(bestFriendSVGA.getFriendLevel(), bestFriendSVGA.getAvatar(),
                    bestFriendSVGA.getTargetAvatar(), bestFriendSVGA.getVggUrl());
        }

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_cp_main;
    }

    /**
     * Binds the header views into fields. initListeners and refreshRoomInfo dereference these
     * fields, so this must run first.
     */
    @Override
    public void initViews() {
        lockView = mView.findViewById(R.id.iv_room_lock);
        roomIdView = mView.findViewById(R.id.room_id);
        onlineNumView = mView.findViewById(R.id.tv_online_num);
        operateView = mView.findViewById(R.id.iv_room_operate);
        shareView = mView.findViewById(R.id.iv_room_share);
        attentionView = mView.findViewById(R.id.tv_room_master_attention);
        titleView = mView.findViewById(R.id.room_title);
        goBackButton = mView.findViewById(R.id.iv_go_back);
        giftView = mView.findViewById(R.id.gift_view);
    }

    @Override
    public void initListeners() {
        // Registers for bus events such as ShareClickEvent; onDestroy undoes this registration.
        EventBusHelper.register(this);
        goBackButton.setOnClickListener(this);
        onlineNumView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        operateView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The car-image listener is set before the transaction, so images the child reports come
        // back to onCarImageUrl. commitAllowingStateLoss lets the replace go ahead even after the
        // host state has been saved.
        presenter = new CPRoomFragment();
        presenter.setCarImageListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, presenter).commitAllowingStateLoss();

        // Routes each room event to onRoomEvent, which refreshes the header for the relevant event
        // codes.
        IMNetEaseManager.get().subscribeChatRoomEventObservable((RoomEvent roomEvent) -> {
            onRoomEvent(roomEvent);
        }, this);

        // Fills the header at once, since no room event may arrive to trigger a refresh.
        refreshRoomInfo();
        // Asks the gift core to load gift data; nothing in this fragment waits for the result.
        CoreManager2.getCore(IGiftCore.class).requestGiftInfos();

        if (settingModel == null) {
            settingModel = new RoomSettingModel();
        }

        // The answer to isPraised comes back asynchronously in onIsLiked, which sets praised and
        // the follow icon. Without a current room the follow icon keeps its layout default.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager2.getCore(IPraiseCore.class).isPraised(CoreManager2.getCore(IAuthCore.class).getCurrentUid(),
                    roomInfo.getUid());
        }
    }

    /**
     * Ignores null events. Event codes 1 and 10 cause a header refresh, and every other code falls
     * through with no effect.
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
            default:

        }
    }

    /**
     * Does nothing until a current room exists. The ID comes from the cached owner's erbanNo when
     * the owner is cached, otherwise from the room's own erbanNo when it is positive, otherwise it
     * shows zero. For example, with no cached owner and a room erbanNo of 0, the label reads "ID
     * :0".
     */
    private void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo owner = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            titleView.setText(roomInfo.getTitle());
            // The lock icon shows only when the room password is non-empty, and is removed from
            // layout otherwise.
            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
            }
            if (owner != null) {
                roomIdView.setText("ID: " + owner.getErbanNo());
            } else {
                if (roomInfo.getErbanNo() > 0) {
                    roomIdView.setText("ID: " + roomInfo.getErbanNo());
                } else {
                    roomIdView.setText("ID :" + "0");
                }
            }
            // Reads the count stored in AvRoomDataManager. This line does not query anything, so
            // the value is only as fresh as that field.
            onlineNumView.setText("在线人数 " + AvRoomDataManager.get().onlineNum);
        }
    }

    /**
     * Action dialogs are dropped if the child fragment is missing or not yet attached; they are
     * not queued for later.
     */
    @Override
    public void setActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        if (presenter != null && presenter.isAdded()) {
            presenter.showActionDialogs(actionDialogInfos);
        }
    }

    @Override
    public void onDestroy() {

        // The gift view is released before super.onDestroy, while the view fields are still set;
        // bus unregistration follows.
        giftView.release();
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dereferences presenter without a check, so it relies on initData having already created
        // it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes only the online count. The null check covers a tab selection that arrives before
     * initViews.
     */
    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        if (onlineNumView != null) {
            onlineNumView.setText("在线人数 " + AvRoomDataManager.get().onlineNum);
        }
    }

    /**
     * Plays only when all three strings are non-empty, a current room exists, and the stored room
     * SVGA state is not 1, 2 or 3. For example, a stored state of 2 suppresses the animation,
     * while 0 or 4 lets it play. friendLevel and the avatars only gate the call; just vggUrl
     * reaches the effect view. Exceptions are printed and swallowed.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void showBestFriendSVGA(int friendLevel, String avatar, String avatar1, String vggUrl) {
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(avatar1) || TextUtils.isEmpty(vggUrl)) {
            return;
        }
        try {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                return;
            }

            if (MmkvUtils.getRoomSvgaState() > 0 && MmkvUtils.getRoomSvgaState() < 4) {
                return;
            }

            giftView.effectView.showBestFriendSvga(vggUrl);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Shows the car image only when a current room exists and its giftCardSwitch is 0; for
     * example, a switch of 1 hides all car images. The URL is first reformatted with
     * ImageUrlUtil's default format. Exceptions are printed and swallowed.
     */
    @Override
    public void onCarImageUrl(String images) {
        try {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }

            if (roomInfo.getGiftCardSwitch() != 0) {
                return;
            }

            images = ImageUrlUtil.format(images, ImageUrlUtil.FORMAT_DEFAULT);
            giftView.effectView.showCarImage(images);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Plays the SVGA only while a current room exists; exceptions are printed and swallowed.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onShowSVGA(String url) {
        try {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                return;
            }
            giftView.effectView.showSvga(url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Drops taps that RapidClickChecker reports as too fast, so a double tap cannot open two
        // dialogs or send two follow requests.
        if (RapidClickChecker.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_go_back:
                // finish
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.iv_room_operate:
                showMoreMenu();
                break;
            case R.id.iv_room_share:
                // Share does not open the menu directly. It posts a ShareClickEvent, and
                // onShareClicked, reached through the bus registration, opens the same menu as the
                // more button.
                EventBus.getDefault().post(new ShareClickEvent());
                break;
            case R.id.tv_online_num:
                activity = getActivity();
                if (activity != null) {
                    OnlineListDialog.newInstance(activity).show(getChildFragmentManager());
                }
                break;
            case R.id.tv_room_master_attention:
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    long uid = roomInfo.getUid();
                    // The progress dialog stays up until one of the praise callbacks dismisses it,
                    // on success or failure. praised chooses between following and unfollowing.
                    getDialogManager().showProgressDialog(getActivity(), "请稍后...");

                    if (!praised) {
                        CoreManager2.getCore(IPraiseCore.class).praise(uid);
                    } else {
                        CoreManager2.getCore(IPraiseCore.class).cancelPraise(uid, true);
                    }
                }
                break;
            default:
        }
    }

    /**
     * 清空魅力值
     */
    private void resetCharm() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (getView() == null) {
            return;
        }

        long roomId = roomInfo.getRoomId();
        settingModel.resetRoomCharm(roomId, new HttpManager.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception error) {
                ToastUtil.show("清空魅力值失败");
            }

            public void handleResult(ServiceResult<String> result) {
                if (result.isSuccess()) {
                } else {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * Receives the event posted by the share button click.
     */
    @Subscribe
    public void onShareClicked(ShareClickEvent clickEvent) {
        showMoreMenu();
    }

    /**
     * 取消关注回调
     *
     * @param uid
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid, boolean shouldMessageFriend) {
        getDialogManager().dismissDialog();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.getUid() == uid && shouldMessageFriend) {
            praised = false;
            ToastUtil.showMessage("取消关注成功");
            attentionView.setImageResource(R.drawable.bg_room_owner_attention_select);
        }
    }

    /**
     * Only closes the progress dialog, so praised and the icon keep their earlier value.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String err) {
        getDialogManager().dismissDialog();
    }

    /**
     * Follow state changes only when the followed uid is the current room owner; the progress
     * dialog is closed either way.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        getDialogManager().dismissDialog();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.getUid() == uid) {
            praised = true;
            ToastUtil.showMessage("关注成功");
            attentionView.setImageResource(R.drawable.bg_room_owner_attention_selected);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String err) {
        getDialogManager().dismissDialog();
    }

    /**
     * Sets praised and the icon from the query result. It also hides the follow button when the
     * current user is the owner, so owners cannot follow themselves.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsLiked(boolean liked, long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (roomInfo.getUid() == uid) {
                praised = liked;
                if (liked) {
                    attentionView.setImageResource(R.drawable.bg_room_owner_attention_selected);
                } else {
                    attentionView.setImageResource(R.drawable.bg_room_owner_attention_select);
                }
                //房间主人的话,关注入口不显示
                if (CoreManager2.getCore(IAuthCore.class).getCurrentUid() == uid) {
                    attentionView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 分享功能
     */
    private void showMoreMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }
        String uid = String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        if (menuDialog == null) {
            menuDialog = new RoomShareDialog(getActivity(), 4);
        }

        // 房主 和 管理
        if (AvRoomDataManager.get().isRoomOwner(uid)) {
            updateMenuSwitches(0);
        } else if (AvRoomDataManager.get().isRoomAdmin(uid)) {
            updateMenuSwitches(1);
        } else {
            menuDialog.setRoomStatus(-1);
        }
        menuDialog.setListener(new MenuCallback());
        menuDialog.show();
        menuDialog.loadFunctions();
    }

    /**
     * Dispatches on function type; only the first matching branch runs, and unknown types do
     * nothing.
     */
    private class MenuCallback implements RoomShareDialog.ShareListener {
        @Override
        public void onFunctionSelected(RoomFunctionBean function) {
            // 退出房间
            if (function.getFunctionType() == RoomFunctionEnum.ROOM_QUIT) {
                if (getActivity() != null) {
                    ((AVRoomActivity) getActivity()).quitRoom();
                }
                //  最小化
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_MINIMIZE) {
                // The minimize flag is set before finishing, so the room is marked minimized
                // rather than left.
                AvRoomDataManager.get().setMinimize(true);
                getActivity().finish();
                // 设置
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_SETTING) {
                // Defaults to 2 when there is no current room info; otherwise the room's permit
                // value is used.
                int isNewRoom = 2;
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    isNewRoom = AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom();
                }
                RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo, isNewRoom);
                //  举报
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_REPORT) {
                initReportItems();//加载数据
                getDialogManager().showMenuDialog(reportItems, "取消");
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_CLOSE) {
                IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
                if (authCore == null) {
                    return;
                }
                String ticket = authCore.getTicket();
                long uid = authCore.getCurrentUid();
                // Closing public chat sends 1 and opening sends 0, along with the caller's owner
                // status, ticket and uid.
                CoreManager2.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(),
                        1, ticket, uid);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_OPEN) {
                IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
                if (authCore == null) {
                    return;
                }
                String ticket = authCore.getTicket();
                long uid = authCore.getCurrentUid();
                CoreManager2.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(),
                        0, ticket, uid);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_CLOSE) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    // Vehicle toggles pass isVehicle true, the gift switch unchanged from the
                    // function, and the new vehicle value, 1 for closed and 0 for open. A user who
                    // is neither owner nor admin sends nothing.
                    updateRoomByOwner(true, function.getGiftSwitch(), 1);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(true, function.getGiftSwitch(), 1);
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomByOwner(true, function.getGiftSwitch(), 0);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(true, function.getGiftSwitch(), 0);
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_CLOSE) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    // Gift toggles pass isVehicle false, the new gift value, 1 for closed and 0
                    // for open, and the vehicle switch unchanged from the function.
                    updateRoomByOwner(false, 1, function.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(false, 1, function.getVehicleSwitch());
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomByOwner(false, 0, function.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(false, 0, function.getVehicleSwitch());
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_ANMIN_MANAGER) {
                RoomManagerListActivity.start(getActivity());
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLOSE) {
                setCharmSwitch(1);//0：开启  1：关闭
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_OPEN) {
                setCharmSwitch(0);//0：开启  1：关闭
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLEAR) {
                // Clearing is refused with a toast while charm is off; otherwise it asks for
                // confirmation before calling resetCharm.
                if (!AvRoomDataManager.get().isHasCharm()) {
                    toast("未开启魅力值，无法清空");
                    return;
                }
                new ConfirmDialog(getContext()).showOkCancel("是否清空魅力值？", true,
                        new ConfirmDialog.ConfirmDialogOkAction() {
                            @Override
                            public void onOk() {
                                resetCharm();
                            }
                        }, Gravity.CENTER);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE) {
                toggleFullNotice();
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET) {
                ToastUtils.showShort("敬请期待");
            }
        }

        @Override
        public void onPlatformSelected(Platform type) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            CoreManager2.getCore(IShareCore.class).shareRoom(type, roomInfo.getUid(), roomInfo.getTitle());
        }

    }

    /**
     * @param type 0 主人，1 管理
     */
    private void updateMenuSwitches(int type) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // 0：开启 1：关闭
            menuDialog.setRoomStatus(type);
            menuDialog.setRoomMode(roomInfo.getPublicChatSwitch());
            menuDialog.setRoomRole(roomInfo.getGiftCardSwitch());
            menuDialog.setRoomLevel(roomInfo.getGiftEffectSwitch());
        } else {
            menuDialog.setRoomStatus(-1);
        }
    }

    /**
     * 管理员设置礼物开关
     *
     * @param isVehicle    是不是礼物车开关
     * @param giftSwitch   礼物开关
     * @param vehicleSwitch 礼物车开关
     */
    public void updateRoomByAdmin(boolean isVehicle, int giftSwitch, int vehicleSwitch) {
        final long uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }


        settingModel.updateByAdmin(roomInfo.getUid(), null,
                null, null, null, roomInfo.tagId, uid, CoreManager2.getCore(IAuthCore.class).getTicket(), null, giftSwitch, vehicleSwitch, new HttpManager.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception error) {

                    }

                    public void handleResult(ServiceResult<RoomInfo> result) {
                        if (null != result && result.isSuccess()) {
                            AvRoomDataManager.get().mCurrentRoomInfo = result.getData();

                            if(isVehicle){
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, vehicleSwitch == 1 ? 157 : 158, -1);
                                }
                            }else {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftSwitch == 1 ? 155 : 156, -1);
                                }
                            }

                        }
                    }
                });
    }

    /**
     * 房主设置礼物开关
     *
     * @param isVehicle    是不是礼物车开关
     * @param giftSwitch   礼物开关
     * @param vehicleSwitch 礼物车开关
     */
    public void updateRoomByOwner(boolean isVehicle, int giftSwitch, int vehicleSwitch) {
        final long uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        settingModel.updateRoomInfo(null, null, null, null,
                roomInfo.tagId, uid, CoreManager2.getCore(IAuthCore.class).getTicket(), null, giftSwitch, vehicleSwitch, new HttpManager.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception error) {

                    }

                    public void handleResult(ServiceResult<RoomInfo> result) {
                        if (null != result && result.isSuccess()) {
                            AvRoomDataManager.get().mCurrentRoomInfo = result.getData();
                            if(isVehicle){
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, vehicleSwitch == 1 ? 157 : 158, -1);
                                }
                            }else {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftSwitch == 1 ? 155 : 156, -1);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Sends 0 to open and 1 to close charm. Success is silent, and any failure shows a toast.
     */
    public void setCharmSwitch(int switchState) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }


        long roomId = roomInfo.getRoomId();
        settingModel.openOrCloseCharm(roomId, switchState, new HttpManager.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception error) {
                ToastUtil.show("控制魅力值开关失败");
            }

            public void handleResult(ServiceResult<String> result) {
                if (result.isSuccess()) {
                } else {
                    onError(new Exception());
                }
            }
        });
    }

    public void toggleFullNotice() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Flips the cached full-notice value: 1 becomes 0, and any other value becomes 1. For
        // example, a cached 0 sends 1.
        int targetState = roomInfo.getFullNoticeSwitch() == 1 ? 0 : 1;
        settingModel.openOrCloseFullNotice(roomInfo.getRoomId(), targetState, new HttpManager.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception error) {
                ToastUtil.show("控制全服通知开关失败");
            }

            public void handleResult(ServiceResult<String> result) {
                if (result.isSuccess()) {
                } else {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * Returns early once the list is filled, so repeated reports do not add duplicate items.
     */
    private void initReportItems() {
        if (!CollectionUtils.isEmpty(reportItems)) return;
        MenuItem2 item1 = new MenuItem2("举报房名", () -> reportRoomName());
        MenuItem2 item2 = new MenuItem2("政治敏感", () -> reportPolitics());
        MenuItem2 item3 = new MenuItem2("色情低俗", () -> reportPorn());
        MenuItem2 item4 = new MenuItem2("广告骚扰", () -> reportAdSpam());
        MenuItem2 item5 = new MenuItem2("人身攻击", () -> reportAttack());
        reportItems.add(item1);
        reportItems.add(item2);
        reportItems.add(item3);
        reportItems.add(item4);
        reportItems.add(item5);
    }

    /**
     * Each report method passes 2 and a different category code to MenuItemFactory.report, using
     * the fragment's context.
     */
    private void reportRoomName() {
        MenuItemFactory.report(mContext , 2 , 7);
    }

    private void reportPolitics() {
        MenuItemFactory.report(mContext , 2 , 1);
    }

    private void reportPorn() {
        MenuItemFactory.report(mContext , 2 , 2);
    }

    private void reportAdSpam() {
        MenuItemFactory.report(mContext , 2 , 3);
    }

    private void reportAttack() {
        MenuItemFactory.report(mContext , 2 , 4);
    }
}
