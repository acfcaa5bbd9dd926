/*
 * Presenter for a CP voice room. It turns clicks on mic seats and avatars into actions that depend
 * on the role of the current user (owner, admin or ordinary), and sends mic, lock, queue and
 * invite requests through a CPRoomModel. It also fetches room data and hands it to the attached
 * view. Shared room state is read and written through the AvRoomDataManager.get() singleton:
 * current room info, queue mode flag, owner-online flag and friend-apply queue. Callbacks that
 * touch the view check getMvpView() for null first, because the view can detach before a reply
 * arrives. The contribution top-three request reschedules itself 20 seconds after each reply while
 * a view is attached, and onDestroyPresenter stops that loop.
 */
package com.pelridor.xchat_core.room.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.FriendApplyDetailInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.CPRoomModel;
import com.pelridor.xchat_core.room.view.ICPRoomView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.im.IMReportResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CPRoomPresenter<V extends ICPRoomView> extends BasePresenter<V>{

    /**
     * In-flight guard for lockMicroPhone: set false when a request goes out and back to true in
     * either callback, so a second click while a request is pending is dropped; if no callback
     * ever fires, later lock calls stay blocked.
     */
    private boolean mIsLockMicPosResultSuccess = true;
    /**
     * Same guard for unLockMicroPhone; every early-exit path in that method must also set it back
     * to true, or unlocking stays blocked for the life of the presenter.
     */
    private boolean mIsUnLockMicPosResultSuccess = true;


    /**
     * Performs the network and IM calls; each presenter owns its own instance.
     */
    private final CPRoomModel mCPRoomMode = new CPRoomModel();
    /**
     * Message code that CPPresenterHandler maps to a new getRoomctrbTopThree call.
     */
    private static final int HANDLER_MSG_UPDATE_CONTRIBUTION = 100;
    /**
     * Handler() with no arguments binds to the Looper of the constructing thread, so the presenter
     * must be created on a thread that has one (normally the main thread); it is nulled in
     * onDestroyPresenter.
     */
    private CPPresenterHandler mHandler = new CPPresenterHandler(this);

    /**
     * 点击麦序位置
     * 房主或管理员弹出操作框，需要排麦时加入排麦，否则普通用户直接上麦
     *
     * @param micPosition 麦序位置
     */
    public void microPhonePositionClick(int micPosition) {
        // Without a current room, clicks on seats do nothing.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        // The uid is turned into a String because isRoomOwner and isRoomAdmin compare against
        // String accounts.
        String uId = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());

        // Owner is checked before admin, so an owner who is also an admin gets the owner dialog
        // with isOwner true.
        if (AvRoomDataManager.get().isRoomOwner(uId)) {
            onOwnerUpMicroClick(micPosition, mCurrentRoomInfo.getUid(), true);
            return;
        } else if (AvRoomDataManager.get().isRoomAdmin(uId)) {
            onOwnerUpMicroClick(micPosition, mCurrentRoomInfo.getUid(), false);
            return;
        } else {
            // In queue mode an ordinary user joins the queue whatever seat was clicked;
            // micPosition is ignored there. Otherwise the user goes straight onto the clicked seat
            // with isOwnerUpMic false.
            if(AvRoomDataManager.get().isNeedQueueUp) {
                /** 添加麦序 */
                addMicInList();
            } else
                //如果是普通用户，那么直接上麦
                upMicroPhone(micPosition, uId, false);
        }
    }

    /**
     * 房主或者管理员点击麦序
     *
     * @param micPosition 点击的麦序位置
     */
    private void onOwnerUpMicroClick(int micPosition, long uid, boolean isOwner) {
        // Positions with no queue entry return null, and then no dialog opens.
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueMemberInfoByMicPosition == null) {
            return;
        }
        if (getMvpView() != null) {
            // The uid passed is the room owner's, not the clicker's; isOwner tells the dialog
            // whether the owner or an admin opened it.
            getMvpView().showOwnerClickDialog(roomQueueMemberInfoByMicPosition.mRoomMicInfo, micPosition, uid, isOwner);
        }
    }

    /**
     * 上麦
     *
     * @param micPosition 麦序
     * @param uId         上麦的人
     */
    public void upMicroPhone(final int micPosition, final String uId, boolean isOwnerUpMic) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        // The room id is sent as a String; the model does the request and reports back through
        // this callback.
        mCPRoomMode.upMicroPhone(micPosition, uId, String.valueOf(mCurrentRoomInfo.getRoomId()), isOwnerUpMic, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only a success on seat -1 makes the view refresh; avatarClick treats -1 as the
                // owner's seat. Other seats only log.
                if (micPosition == -1) {
                    if (getMvpView() != null) {
                        getMvpView().notifyRefresh();
                    }
                }

                Logger.d("用户%1$s上麦成功：%2$s", uId, data);
            }

            @Override
            public void onFail(int code, String error) {
                // Failures are only logged, with no feedback to the user.
                Logger.d("用户%1$s上麦失败：%2$s----", uId, error);
            }
        });

    }

    /** 更新排麦列表，添加排麦 */
    public void addMicInList() {

        // When isOwnerOnMic is true, the queue is not updated at all.
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            return;
        }
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (mCurrentRoomInfo != null && cacheLoginUserInfo != null) {
            // The long uid is cast to int, so only its low 32 bits reach the model.
            mCPRoomMode.updateQueueEx((int) cacheLoginUserInfo.getUid(), mCurrentRoomInfo.getRoomId() + "", null, cacheLoginUserInfo, 1);
        }
    }

    /** 更新排麦列表，下麦，退出排麦 */
    public void removeMicInList() {

        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if ( AvRoomDataManager.get().mCurrentRoomInfo != null && cacheLoginUserInfo != null) {
            // The same int cast of the uid applies; the current room is only checked for presence,
            // not passed on.
            mCPRoomMode.downMicroPhone((int) cacheLoginUserInfo.getUid(), null);
        }
    }

    /**
     * 锁麦
     *
     * @param micPosition 麦序位置
     * @param uid         用户id
     */
    public void lockMicroPhone(int micPosition, long uid) {
        // Drops the call while a previous lock request is still pending, then closes the guard for
        // this one.
        if (!mIsLockMicPosResultSuccess) {
            return;
        } else {
            mIsLockMicPosResultSuccess = false;
        }
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        // The uid here is the one the caller passed, sent along with the current auth ticket.
        mCPRoomMode.lockMicroPhone(micPosition, String.valueOf(uid), authCore.getTicket(), new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                mIsLockMicPosResultSuccess = true;
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // Both branches reopen the guard; the outcome is not reported to the user or the
                // view.
                if (response != null && response.isSuccess()) {
                    mIsLockMicPosResultSuccess = true;
                } else {
                    mIsLockMicPosResultSuccess = true;
                }
            }
        });
    }

    /**
     * 解锁麦位
     *
     * @param micPosition 麦位
     */
    public void unLockMicroPhone(int micPosition) {
        if (!mIsUnLockMicPosResultSuccess) {
            return;
        } else {
            mIsUnLockMicPosResultSuccess = false;
        }
        // The guard has to be reset before this return, otherwise every later unlock would be
        // ignored.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            mIsUnLockMicPosResultSuccess = true;
            return;
        }
        // The request carries the room owner's uid, not the current user's.
        String uId = String.valueOf(mCurrentRoomInfo.getUid());
        String currentUId = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());

        // Only an admin or the owner may unlock; anyone else is dropped silently after the guard
        // reopens.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(currentUId)) {
            mCPRoomMode.unLockMicroPhone(micPosition, uId, CoreManager.getCore(IAuthCore.class).getTicket(), new HttpClient.ResponseCallback<ServiceResult<String>>() {
                @Override
                public void onError(Exception e) {
                    mIsUnLockMicPosResultSuccess = true;
                }

                @Override
                public void onResponse(ServiceResult<String> response) {
                    if (response != null && response.isSuccess()) {
                        mIsUnLockMicPosResultSuccess = true;
                    } else {
                        mIsUnLockMicPosResultSuccess = true;
                    }
                }
            });
        } else {
            mIsUnLockMicPosResultSuccess = true;
        }
    }

    /**
     * 开麦
     *
     * @param micPosition 麦序位置
     */
    public void openMicroPhone(int micPosition) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        // Fire-and-forget: both callbacks ignore the outcome. The room owner's uid identifies the
        // room.
        mCPRoomMode.openMicroPhone(micPosition, mCurrentRoomInfo.getUid(), new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
            }
        });
    }

    /**
     * 闭麦
     *
     * @param micPosition 麦序位置
     */
    public void closeMicroPhone(int micPosition) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        // Fire-and-forget like openMicroPhone, with empty callbacks.
        mCPRoomMode.closeMicroPhone(micPosition, mCurrentRoomInfo.getUid(), new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
            }
        });
    }


    /**
     * 邀请上麦
     *
     * @param uid 用户id
     */
    public void inviteMicroPhone(long uid, int inviteMicPosition) {
        //先判断这个用户是否已经上麦了
        if (AvRoomDataManager.get().isOnMic(uid)) {
            // A user who is already on a mic is not invited again.
            return;
        }
        if (AvRoomDataManager.get().isOwner(uid)) {
            // The owner is not sent an invitation: they are put straight onto the seat with
            // isOwnerUpMic true.
            upMicroPhone(inviteMicPosition, String.valueOf(uid), true);
            return;
        }
        // Anyone else receives an invitation through the model for the given seat.
        mCPRoomMode.inviteMicroPhone(uid, inviteMicPosition);
    }

    /**
     * 麦序头像点击
     *
     * @param micPosition 麦序位置
     */
    public void avatarClick(int micPosition) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        // Positions with no queue entry end the click here.
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueMemberInfoByMicPosition == null) {
            return;
        }
        IMChatRoomMember mChatRoomMember = roomQueueMemberInfoByMicPosition.mChatRoomMember;
        RoomMicInfo mRoomMicInfo = roomQueueMemberInfoByMicPosition.mRoomMicInfo;

        // If the owner's seat -1 is empty, a placeholder member is built whose account is the room
        // owner's uid, so the isMySelf, isAdmin and isOwner checks below judge the owner.
        if (mChatRoomMember == null && micPosition == -1) {
            //房主麦位无人时，用房主信息代替
            mChatRoomMember = new IMChatRoomMember();
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            mChatRoomMember.setNick("房主");
            mChatRoomMember.setAvatar("");
            mChatRoomMember.setAccount(roomInfo.getUid() + "");
        }

        // Any other empty seat, or a seat with no mic info, shows nothing.
        if (mChatRoomMember == null || mRoomMicInfo == null) {
            return;
        }
        boolean isMySelf;
        boolean isAdmin;
        boolean isOwner;

        // Objects.equals also gives false, rather than throwing, when the member's account is
        // null.
        isMySelf = Objects.equals(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), mChatRoomMember.getAccount());
        isAdmin = AvRoomDataManager.get().isRoomAdmin(mChatRoomMember.getAccount());
        isOwner = AvRoomDataManager.get().isRoomOwner(mChatRoomMember.getAccount());

        List<MenuItem2> itemInfolist = new ArrayList<>();
        if (getMvpView() == null) return;
        // The view builds the menu items under int keys; the keys picked below decide which
        // entries the dialog shows and in what order. A key the view did not fill adds null to the
        // list, because SparseArray.get returns null.
        SparseArray<MenuItem2> menuItemSparseArray = getMvpView().getAvatarButtonItemList(micPosition, mChatRoomMember, mCurrentRoomInfo);

        //如果当前用户是房主
        if (AvRoomDataManager.get().isRoomOwner()) {
            if (!isMySelf) {
                //房主点击自己以外
                itemInfolist.add(menuItemSparseArray.get(0));
                itemInfolist.add(menuItemSparseArray.get(4));
                itemInfolist.add(menuItemSparseArray.get(2));
                // Key 6 or key 1 is chosen by the target's mute state.
                if (mRoomMicInfo.isMicMute()) {
                    //如果被禁麦
                    itemInfolist.add(menuItemSparseArray.get(6));
                } else {
                    itemInfolist.add(menuItemSparseArray.get(1));
                }
                itemInfolist.add(menuItemSparseArray.get(3));
                // Key 7 or key 8 is chosen by whether the target is an admin. For example, an
                // owner clicking an unmuted non-admin gets keys 0, 4, 2, 1, 3, 7, 9.
                if (!isAdmin) {
                    itemInfolist.add(menuItemSparseArray.get(7));
                } else {
                    itemInfolist.add(menuItemSparseArray.get(8));
                }
                itemInfolist.add(menuItemSparseArray.get(9));
                if (getMvpView() != null) {
                    getMvpView().showMicAvatarClickDialog(itemInfolist);
                }

            } else {
                //房主点击自己
                if (getMvpView() != null) {
                    // An owner clicking their own avatar gets the info view instead of a menu.
                    getMvpView().showOwnerSelfInfo(mChatRoomMember);
                }
            }

        } else if (AvRoomDataManager.get().isRoomAdmin()) {//当前用户是管理员
            // An admin clicking themselves gets keys 4 and 5, then key 6 if muted or key 1 if not.
            if (isMySelf) {
                //如果当前用户是管理员，并且点击了自己
                itemInfolist.add(menuItemSparseArray.get(4));
                itemInfolist.add(menuItemSparseArray.get(5));

                if (mRoomMicInfo.isMicMute()) {
                    itemInfolist.add(menuItemSparseArray.get(6));
                } else {
                    itemInfolist.add(menuItemSparseArray.get(1));
                }
            } else {
                //点击别人
                itemInfolist.add(menuItemSparseArray.get(0));
                itemInfolist.add(menuItemSparseArray.get(4));

                // An admin clicking another admin or the owner gets a shorter menu. An unmuted
                // owner gives keys 0, 4; a muted owner gives 0, 4, 6; an unmuted admin gives 0, 4,
                // 1, 2; a muted admin gives 0, 4, 2, 6.
                if (isAdmin || isOwner) {
                    if (!mRoomMicInfo.isMicMute() && !isOwner) {
                        itemInfolist.add(menuItemSparseArray.get(1));
                    }
                    if (!isOwner) {
                        itemInfolist.add(menuItemSparseArray.get(2));
                    }
                    if (mRoomMicInfo.isMicMute()) {
                        itemInfolist.add(menuItemSparseArray.get(6));
                    }
                } else {
                    // A plain member clicked by an admin gives keys 0, 4, 2, then 6 or 1 by mute
                    // state, then 3 and 9.
                    itemInfolist.add(menuItemSparseArray.get(2));
                    itemInfolist.add(mRoomMicInfo.isMicMute() ? menuItemSparseArray.get(6) : menuItemSparseArray.get(1));
                    itemInfolist.add(menuItemSparseArray.get(3));
                    itemInfolist.add(menuItemSparseArray.get(9));
                }

            }
            if (getMvpView() != null) {
                getMvpView().showMicAvatarClickDialog(itemInfolist);
            }
        } else {
            //普通用户
            if (isMySelf) {
                itemInfolist.add(menuItemSparseArray.get(4));
                itemInfolist.add(menuItemSparseArray.get(5));
                if (getMvpView() != null) {
                    getMvpView().showMicAvatarClickDialog(itemInfolist);
                }
            } else {
                itemInfolist.add(menuItemSparseArray.get(0));
                itemInfolist.add(menuItemSparseArray.get(4));
                // Both branches open the gift dialog for the member, including the placeholder
                // owner on an empty seat -1.
                if (getMvpView() != null) {
                    if (micPosition == -1 && roomQueueMemberInfoByMicPosition.mChatRoomMember == null) {
                        getMvpView().showGiftDialog(mChatRoomMember);
                    } else {
                        getMvpView().showGiftDialog(mChatRoomMember);
                    }

                }
            }
        }
    }

    /**
     * 发送文字消息
     *
     * @param text 消息内容
     */
    public void sendTextMsg(String text) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            // Empty or null text is not sent, and nothing is sent when there is no current room.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            IMNetEaseManager.get().sendTextMsg(mCurrentRoomInfo.getRoomId(), text, new IMProCallBack() {
                @Override
                public void onSuccessPro(IMReportBean data) {
                    if (data != null && data.getReportData() != null) {
                        // errno 0 means the message passed. Only the three codes listed open the
                        // verified dialog, with the server's message; any other code is ignored.
                        if (data.getReportData().errno != 0) {
                            int erron = data.getReportData().errno;
                            // 存在错误，错误的拦截
                            if (erron == 2511 || erron == 2508 || erron == 2507) {
                                if (getMvpView() != null) {
                                    getMvpView().showVerifiedDialog(data.getReportData().errno, data.getReportData().errmsg);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    // IM-level failures are shown as a toast with the error text.
                    ToastUtil.showToast(error);
                }
            });
        }
    }

    /**
     * Passes through to the model with null and false and no room check; the caller supplies
     * position, user and time.
     */
    public void updataQueueExBySdk(int position, String userId, long time) {
        mCPRoomMode.updataQueueExBySdk(position, userId, null, time ,false);
    }

    public void getRoomctrbTopThree() {
        long currentUid;
        // Without a current room, uid 0 is sent.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            currentUid = mCurrentRoomInfo.getUid();
        } else {
            currentUid = 0;
        }
        Map<String, String> params = RequestParams.getParams();
        params.put("uid", String.valueOf(currentUid));
        // dataType and type are fixed at 1 for this request.
        params.put("dataType", String.valueOf(1));
        params.put("type", String.valueOf(1));
        HttpClient.getInstance().post(UriProvider.requestRoomctrbTopThree(), params, new HttpClient.ResponseCallback<ServiceResult<JsonElement>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // After a failure the request is retried in 20 seconds, but only while a view
                    // is attached, so detaching the view ends the loop.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_UPDATE_CONTRIBUTION, 20 * 1000);
                }
            }

            @Override
            public void onResponse(ServiceResult<JsonElement> response) {
                if (response != null && response.isSuccess() && response.getData() != null && getMvpView() != null) {
                    // The payload is read as a map of String to String and handed to the view.
                    Map map = new Gson().fromJson((response.getData()), new TypeToken<Map<String,String>>(){}.getType());
                    getMvpView().getRoomctrbTopThreeSuccess(map);
                    // Schedules the next refresh, so while the view stays attached the top three
                    // are polled every 20 seconds.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_UPDATE_CONTRIBUTION, 20 * 1000);
                } else {
                    // Unsuccessful or empty responses take the error path, so they are also
                    // retried after 20 seconds.
                    onError(new Exception());
                }
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (mHandler != null) {
            // Removes the pending refresh so the handler won't call back into a destroyed
            // presenter.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Static nested class holding a WeakReference, so queued delayed messages don't keep the
     * presenter reachable.
     */
    private static class CPPresenterHandler extends Handler {

        private WeakReference<CPRoomPresenter> mReference;

        public CPPresenterHandler(CPRoomPresenter presenter) {
            mReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the presenter is collected, pending messages are dropped.
            if (mReference.get() == null)
                return;
            switch (msg.what) {
                case HANDLER_MSG_UPDATE_CONTRIBUTION:
                    // Re-issues the request, which schedules the next message when it finishes,
                    // forming the polling loop.
                    mReference.get().getRoomctrbTopThree();
                    break;
                default:
            }

        }
    }

    /**
     * Toggles queue mode in the shared room data and in the room on the server, which tells
     * everyone in the room, so every reader of isNeedQueueUp sees the change.
     */
    public void setNeedQueueUp(){
        if(AvRoomDataManager.get().isNeedQueueUp){
            AvRoomDataManager.get().isNeedQueueUp=false;
        }else{
            AvRoomDataManager.get().isNeedQueueUp=true;
        }
        // The local flag is flipped before the model call and stays flipped whatever that call
        // does, since no callback is passed.
        mCPRoomMode.setNeedQueueUp(AvRoomDataManager.get().isNeedQueueUp);

    }

    /***
     * 查询房主在线状态
     */
    public void getRoomOwnerOnlineStatus() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null)
            return;
        // Asks for room members matching the owner's uid; a non-empty list means the owner is in
        // the room.
        mCPRoomMode.getMembersByIds(String.valueOf(mCurrentRoomInfo.getUid()), new HttpClient.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
            @Override
            public void onError(Exception e) {
                AvRoomDataManager.get().setRoomOwnerOnline(false);
                if (getMvpView() != null) {
                    getMvpView().updateRoomOwnerOnlineStatus();
                }
            }

            @Override
            public void onResponse(IMReportResult<List<IMChatRoomMember>> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                    AvRoomDataManager.get().setRoomOwnerOnline(true);
                    if (getMvpView() != null) {
                        getMvpView().updateRoomOwnerOnlineStatus();
                    }
                } else {
                    // Failed or empty responses go through onError, so the owner is marked offline
                    // and the view is updated the same way.
                    onError(new Exception("房主不在房间"));
                }
            }
        });
    }

    public void getRoomPublicInfo() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null)
            return;
        mCPRoomMode.getRoomPublicInfo(String.valueOf(mCurrentRoomInfo.getUid()), new HttpClient.ResponseCallback<IMReportResult<PublicMicroInfo>>() {
            @Override
            public void onResponse(IMReportResult<PublicMicroInfo> response) {
                // The payload is forwarded whenever a response object arrives; errors are ignored
                // and leave the view unchanged.
                if (response != null && getMvpView() != null) {
                    getMvpView().updateRoomPublicInfo(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 拉取好友请求上麦列表
     */
    public void getFriendApplyInfos() {
        mCPRoomMode.getFriendApply(new HttpClient.ResponseCallback<ServiceResult<List<FriendApplyDetailInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<FriendApplyDetailInfo>> response) {
                if (response.isSuccess()) {
                    List<FriendApplyDetailInfo> data = response.getData();
                    // An empty or null list keeps the existing queue and shows no dialog; a
                    // non-empty list replaces the queue completely.
                    if (data != null && data.size() > 0) {
                        AvRoomDataManager.get().clearFriendApplyQueue();
                        for (FriendApplyDetailInfo friendApplyDetailInfo : data) {
                            // Each server item is converted into the bean the queue stores before
                            // it is added.
                            AvRoomDataManager.get().addFriendApplyInfo(friendApplyDetailInfo.convertFriendApplyBean());
                        }
                        // Notifies registered IAVRoomCoreClient listeners through CoreManager by
                        // method name, once after the whole list is loaded.
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "onShowFriendApplyDialog");
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
