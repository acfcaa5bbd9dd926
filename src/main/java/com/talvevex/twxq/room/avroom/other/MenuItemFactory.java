package com.talvevex.twxq.room.avroom.other;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvevex.twxq.room.gift.GiftDialog;
import com.talvevex.twxq.ui.common.widget.dialog.DialogManager;
import com.talvevex.twxq.utils.ChatNavigator;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.CPRoomModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The items of the room's menus (seat and user-action menus, report) and of other popup menus,
 * each a {@link MenuItem2} that does its action when tapped.
 */
public class MenuItemFactory {

    /** Report types: a user (a room is 2), a moment, a comment. */
    private static final int REPORT_USER = 1;
    private static final int REPORT_MOMENT = 3;
    private static final int REPORT_COMMENT = 4;

    private MenuItemFactory() {
    }

    /**
     * What a tap on an item made by createItem does.
     */
    public interface MenuItemClickListener extends MenuItem2.MenuItemCallback {

        /** A tap: onItemClick, the name the PK view gives it. */
        @Override
        default void onClick() {
            onItemClick();
        }

        default void onItemClick() {
        }
    }

    public static MenuItem2 createItem(String text, MenuItemClickListener listener) {
        return new MenuItem2(text, listener);
    }

    public static MenuItem2 createMenuItem(String text, MenuItemClickListener listener) {
        return createItem(text, listener);
    }

    // -- seat (mic) items: the caller says what they do --

    /** 禁麦: closes the mic of the seat micPosition. */
    public static MenuItem2 createCloseMicItem(int micPosition, MenuItem2.MenuItemCallback callback) {
        return new MenuItem2("禁麦", callback);
    }

    /** 解除禁麦: opens the mic of the seat micPosition again. */
    public static MenuItem2 createOpenMicItem(int micPosition, MenuItem2.MenuItemCallback callback) {
        return new MenuItem2("解除禁麦", callback);
    }

    /** The party room's item for a seat whose mic is open: 禁麦. */
    public static MenuItem2 createDownMicItem(int micPosition, MenuItem2.MenuItemCallback callback) {
        return createCloseMicItem(micPosition, callback);
    }

    /** The party room's item for a seat whose mic is closed: 解除禁麦. */
    public static MenuItem2 createUpMicItem(int micPosition, MenuItem2.MenuItemCallback callback) {
        return createOpenMicItem(micPosition, callback);
    }

    // -- user-action items --

    /** 送礼物: the gift panel aimed at member, sending through listener. */
    public static MenuItem2 createGiftItem(Context context, IMChatRoomMember member, GiftDialog.GiftDialogListener listener) {
        return new MenuItem2("送礼物", () -> {
            GiftDialog giftDialog = new GiftDialog(context, AccountUtils.toUid(member.getAccount()),
                    member.getNick(), member.getAvatar(), false);
            giftDialog.setListener(listener);
            giftDialog.show();
        });
    }

    /** 送守护: the gift panel aimed at account, on the room screen. */
    public static MenuItem2 createGiveGuardItem(Context context, String account, String nick) {
        return new MenuItem2("送守护", () -> showGiftDialog(context, AccountUtils.toUid(account), nick));
    }

    /** 组CP: the gift panel aimed at account, on the room screen. */
    public static MenuItem2 createGiveCpItem(Context context, String account) {
        return new MenuItem2("组CP", () -> showGiftDialog(context, AccountUtils.toUid(account), null));
    }

    /** 送礼物: the gift panel for the mics of the room on screen. */
    public static MenuItem2 createGiveItem() {
        return new MenuItem2("送礼物", () -> showGiftDialog(ActivityUtils.getTopActivity(), 0, ""));
    }

    /** 私聊: the private chat with member. */
    public static MenuItem2 createPrivateChatItem(Context context, IMChatRoomMember member, Fragment host) {
        return new MenuItem2("私聊", () -> ChatNavigator.startPrivateChat(context, member.getAccount()));
    }

    /** 查看资料: account's profile. */
    public static MenuItem2 createUserInfoItem(Context context, String account, String nick) {
        return new MenuItem2("查看资料", () -> PageNavigator.openUserInfo(context, AccountUtils.toUid(account)));
    }

    /** 关注TA / 取消关注: follows account, or stops following. */
    public static MenuItem2 createAddFriendItem(String account) {
        long uid = AccountUtils.toUid(account);
        IPraiseCore praiseCore = CoreManager.getCore(IPraiseCore.class);
        if (praiseCore.checkIsPraised(uid)) {
            return new MenuItem2("取消关注", () -> CoreManager.getCore(IPraiseCore.class).cancelPraise(uid, true));
        }
        return new MenuItem2("关注TA", () -> CoreManager.getCore(IPraiseCore.class).praise(uid));
    }

    /** 关注房主: follows the owner of the current room. */
    public static MenuItem2 createAddAttentionItem() {
        return new MenuItem2("关注房主", () -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (AvRoomDataManager.get().isRoomOwner()) {
                ToastUtil.show("不能关注自己");
                return;
            }
            CoreManager.getCore(IPraiseCore.class).praise(roomInfo.getUid());
        });
    }

    /** 设为管理员 / 取消管理员 (the owner only). */
    public static MenuItem2 createSetManagerItem(String account) {
        boolean isAdmin = AvRoomDataManager.get().isRoomAdmin(account);
        return new MenuItem2(isAdmin ? "取消管理员" : "设为管理员", () -> {
            Map<String, String> params = roomParams();
            if (params == null) {
                return;
            }
            params.put("targetUid", account);
            params.put("opt", isAdmin ? "0" : "1");
            post(UriProvider.setRoomAdmin(), params, isAdmin ? "已取消管理员" : "已设为管理员");
        });
    }

    /**
     * isKickMic: 抱Ta下麦 (off the mic and out of the mic queue); otherwise 踢出房间, after a
     * confirmation.
     */
    public static MenuItem2 createKickItem(Context context, String account, String nick, boolean isKickMic) {
        if (isKickMic) {
            return new MenuItem2("抱Ta下麦", () -> new CPRoomModel().downMicroPhone((int) AccountUtils.toUid(account),
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtil.show(msg);
                        }
                    }));
        }
        return new MenuItem2("踢出房间", () -> new DialogManager(context).showOkCancelDialog(
                "确定将" + nameOf(nick) + "踢出房间吗？", true, () -> {
                    Map<String, String> params = roomParams();
                    if (params == null) {
                        return;
                    }
                    params.put("targetUid", account);
                    post(UriProvider.kickRoomMember(), params, "已踢出房间");
                }));
    }

    /** 踢出房间, after a confirmation. */
    public static MenuItem2 createKickOutItem(Context context, String account, String nick) {
        return createKickItem(context, account, nick, false);
    }

    /**
     * isText: 禁言 (account may no longer write on the room's public screen), after a
     * confirmation; otherwise 禁麦 (the mic of account's seat is closed).
     */
    public static MenuItem2 createForbidItem(Context context, String account, String nick, boolean isText) {
        if (isText) {
            return new MenuItem2("禁言", () -> new DialogManager(context).showOkCancelDialog(
                    "确定禁止" + nameOf(nick) + "在公屏发言吗？", true, () -> {
                        Map<String, String> params = roomParams();
                        if (params == null) {
                            return;
                        }
                        params.put("targetUid", account);
                        params.put("opt", "1");
                        post(UriProvider.forbidRoomChat(), params, "已禁言");
                    }));
        }
        return new MenuItem2("禁麦", () -> setMicOpen(account, false));
    }

    /** 远程操作麦位: the menu of what can be done to account's seat (抱Ta下麦, 禁麦 / 解除禁麦). */
    public static MenuItem2 createRemoteOperateMicroItem(Context context, String account, String nick) {
        return new MenuItem2("远程操作麦位", () -> {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account);
            if (queueInfo == null) {
                ToastUtil.show(nameOf(nick) + "不在麦上");
                return;
            }
            boolean micMute = queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicMute();
            List<MenuItem2> items = new ArrayList<>();
            items.add(createKickItem(context, account, nick, true));
            items.add(new MenuItem2(micMute ? "解除禁麦" : "禁麦", () -> setMicOpen(account, micMute)));
            new DialogManager(context).showCommonPopupDialog(items, "取消");
        });
    }

    // -- report --

    /** 举报 a user in the room (account): the reasons to choose from, then the report. */
    public static MenuItem2 createReportItem(Context context, String account) {
        return createReportItem(context, "举报", REPORT_USER, AccountUtils.toUid(account), null, null);
    }

    /** title: a user's report (type 1) with their avatar and photos; the reasons, then the report. */
    public static MenuItem2 createReportItem(Context context, String title, int type, long uid, String avatar,
                                             String photoIds) {
        return new MenuItem2(title, () -> showReasons(context, reportType -> {
            Map<String, String> params = userParams();
            params.put("type", String.valueOf(type));
            params.put("targetUid", String.valueOf(uid));
            params.put("reportType", String.valueOf(reportType));
            if (avatar != null) {
                params.put("avatar", avatar);
            }
            if (photoIds != null) {
                params.put("photoIds", photoIds);
            }
            post(UriProvider.report(), params, "举报成功");
        }));
    }

    /**
     * title: the report of a moment (type 3) or a comment (type 4) targetId by targetUid (myUid is
     * the reporter); the reasons, then the report.
     */
    public static MenuItem2 createReportItem(Context context, int type, long targetUid, String title, long myUid,
                                             int targetId) {
        return new MenuItem2(title, () -> showReasons(context, reportType -> {
            Map<String, String> params = userParams();
            params.put("uid", String.valueOf(myUid));
            params.put("type", String.valueOf(type));
            params.put("targetId", String.valueOf(targetId));
            params.put("targetUid", String.valueOf(targetUid));
            params.put("reportType", String.valueOf(reportType));
            post(type == REPORT_MOMENT || type == REPORT_COMMENT ? UriProvider.Dynamic.report() : UriProvider.report(),
                    params, "举报成功");
        }));
    }

    /**
     * Reports the current room (type 2) for reportType (7 its name, 1 politics, 2 obscenity, 3 ads,
     * 4 personal attack).
     */
    public static void report(Context context, int type, int reportType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        params.put("targetUid", String.valueOf(roomInfo.getUid()));
        params.put("reportType", String.valueOf(reportType));
        post(UriProvider.report(), params, "举报成功");
    }

    private interface ReasonListener {
        void onReason(int reportType);
    }

    private static void showReasons(Context context, ReasonListener listener) {
        List<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2("政治敏感", () -> listener.onReason(1)));
        items.add(new MenuItem2("色情低俗", () -> listener.onReason(2)));
        items.add(new MenuItem2("广告骚扰", () -> listener.onReason(3)));
        items.add(new MenuItem2("人身攻击", () -> listener.onReason(4)));
        new DialogManager(context).showCommonPopupDialog(items, "取消");
    }

    // -- helpers --

    private static String nameOf(String nick) {
        return nick == null || nick.isEmpty() ? "TA" : nick;
    }

    private static Map<String, String> userParams() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    /** The user's params with the current room, or null (and nothing to do) without a room. */
    private static Map<String, String> roomParams() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return null;
        }
        Map<String, String> params = userParams();
        params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        return params;
    }

    /** Posts params to url: done shows on success, the server's message otherwise. */
    private static void post(String url, Map<String, String> params, String done) {
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    ToastUtil.show(done);
                } else {
                    ToastUtil.show(response == null ? "操作失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show("网络异常，请稍后重试");
            }
        });
    }

    /** Opens or closes the mic of account's seat. */
    private static void setMicOpen(String account, boolean open) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        int position = AvRoomDataManager.get().getMicPosition(AccountUtils.toUid(account));
        if (position == -2) {
            ToastUtil.show("对方不在麦上");
            return;
        }
        HttpClient.ResponseCallback<ServiceResult<Object>> callback = new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response == null || !response.isSuccess()) {
                    ToastUtil.show(response == null ? "操作失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show("网络异常，请稍后重试");
            }
        };
        if (open) {
            new CPRoomModel().openMicroPhone(position, roomInfo.getUid(), callback);
        } else {
            new CPRoomModel().closeMicroPhone(position, roomInfo.getUid(), callback);
        }
    }

    /**
     * The gift panel on the room screen context, aimed at uid (0: the mics), sending through the
     * room page that listens for the panel's sends.
     */
    private static void showGiftDialog(Context context, long uid, String nick) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        String avatar = "";
        if (uid > 0) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (userInfo != null) {
                avatar = userInfo.getAvatar();
                if (nick == null) {
                    nick = userInfo.getNick();
                }
            }
        }
        GiftDialog giftDialog = new GiftDialog(context, uid, nick == null ? "" : nick, avatar, false);
        giftDialog.setListener(findGiftListener(((FragmentActivity) context).getSupportFragmentManager()));
        giftDialog.show();
    }

    private static GiftDialog.GiftDialogListener findGiftListener(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof GiftDialog.GiftDialogListener) {
                return (GiftDialog.GiftDialogListener) fragment;
            }
            GiftDialog.GiftDialogListener child = findGiftListener(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
