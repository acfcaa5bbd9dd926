package com.pelridor.xchat_core.manager;

import android.util.SparseArray;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The room the user is in: its info, the mic seats with who sits on them (keyed by position, -1
 * the owner's seat), the mic-in list (排麦, keyed by uid), the admins, the online count and the
 * pending member-arrival and friend-apply notices. Filled on entering and by the room's updates;
 * cleared on leaving.
 */
public class AvRoomDataManager {

    private static volatile AvRoomDataManager instance;

    public RoomInfo mCurrentRoomInfo;
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** The mic-in list: each entry has account, nick, avatar, gender, exper_level, charm_level, time. */
    public SparseArray<JsonMap> mMicInListMap = new SparseArray<>();
    public SparseArray<String> mMicHeadwearUrls = new SparseArray<>();
    public SparseArray<String> mMicBestFriendUrls = new SparseArray<>();
    /** False until the user's mic has been muted once on taking a seat. */
    public boolean mIsNeedOpenMic;
    /** Ordinary users join the mic-in list instead of taking a seat directly. */
    public boolean isNeedQueueUp;
    public int onlineNum;

    private final List<String> roomAdmins = new ArrayList<>();
    private final LinkedList<RoomMemberComeInfo> memberComeInfos = new LinkedList<>();
    private final LinkedList<FriendApplyBean> friendApplyInfos = new LinkedList<>();
    private Map<String, RoomCharmInfo> mMicCharmInfo;
    private long charmTimestamps;
    private PropBean bestFriendSVGA;
    private boolean roomOwnerOnline;
    private boolean pkOpen;
    private boolean countDownOpen;
    private boolean minimize;

    public static AvRoomDataManager get() {
        if (instance == null) {
            synchronized (AvRoomDataManager.class) {
                if (instance == null) {
                    instance = new AvRoomDataManager();
                }
            }
        }
        return instance;
    }

    private AvRoomDataManager() {
    }

    /** Forgets the room: called when the user leaves it. */
    public void release() {
        mCurrentRoomInfo = null;
        mMicQueueMemberMap.clear();
        mMicInListMap.clear();
        mMicHeadwearUrls.clear();
        mMicBestFriendUrls.clear();
        mIsNeedOpenMic = false;
        isNeedQueueUp = false;
        onlineNum = 0;
        roomAdmins.clear();
        memberComeInfos.clear();
        friendApplyInfos.clear();
        mMicCharmInfo = null;
        charmTimestamps = 0;
        bestFriendSVGA = null;
        roomOwnerOnline = false;
        pkOpen = false;
        countDownOpen = false;
        minimize = false;
    }

    private static String currentUid() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        return authCore == null ? "" : String.valueOf(authCore.getCurrentUid());
    }

    public void setRoomAdmins(List<String> admins) {
        roomAdmins.clear();
        if (admins != null) {
            roomAdmins.addAll(admins);
        }
    }

    /** The owner's uid as text (the key of the owner in the charm map), or null without a room. */
    public String getRoomOwnerUid() {
        return mCurrentRoomInfo == null ? null : String.valueOf(mCurrentRoomInfo.getUid());
    }

    public boolean isRoomOwner(String uid) {
        return mCurrentRoomInfo != null && uid != null && uid.equals(String.valueOf(mCurrentRoomInfo.getUid()));
    }

    public boolean isRoomOwner(long uid) {
        return isRoomOwner(String.valueOf(uid));
    }

    /** Whether the user owns the current room. */
    public boolean isRoomOwner() {
        return isRoomOwner(currentUid());
    }

    public boolean isRoomAdmin(String uid) {
        return mCurrentRoomInfo != null && uid != null && roomAdmins.contains(uid);
    }

    public boolean isRoomAdmin(long uid) {
        return isRoomAdmin(String.valueOf(uid));
    }

    /** Whether the user is an admin of the current room. */
    public boolean isRoomAdmin() {
        return isRoomAdmin(currentUid());
    }

    /** Whether account is the user's own. */
    public boolean isOwner(String account) {
        return account != null && account.equals(currentUid());
    }

    public boolean isOwner(long uid) {
        return isOwner(String.valueOf(uid));
    }

    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null && info.mChatRoomMember != null && account.equals(info.mChatRoomMember.getAccount())) {
                return info;
            }
        }
        return null;
    }

    /** The position uid sits on, or -2 when uid is on no mic. */
    public int getMicPosition(long uid) {
        String account = String.valueOf(uid);
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null && info.mChatRoomMember != null && account.equals(info.mChatRoomMember.getAccount())) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return -2;
    }

    public boolean isOnMic(long uid) {
        return getRoomQueueMemberInfoByAccount(String.valueOf(uid)) != null;
    }

    public boolean isOnMic(String account) {
        return getRoomQueueMemberInfoByAccount(account) != null;
    }

    /** The first seat (not the owner's) with no one on it and not locked, or -1. */
    public int findFreeMicPosition() {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (mMicQueueMemberMap.keyAt(i) >= 0 && info != null && info.mChatRoomMember == null
                    && (info.mRoomMicInfo == null || !info.mRoomMicInfo.isMicLock())) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return -1;
    }

    /** Whether the user (the one signed in, as isOwner(account) means it) sits on any mic. */
    public boolean isOwnerOnMic() {
        return isOnMic(currentUid());
    }

    /** Whether the user is in the mic-in list. */
    public boolean checkInMicInlist() {
        String uid = currentUid();
        for (int i = 0; i < mMicInListMap.size(); i++) {
            if (uid.equals(mMicInListMap.valueAt(i).getString("account"))) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoomOwnerOnline() {
        return roomOwnerOnline;
    }

    public void setRoomOwnerOnline(boolean roomOwnerOnline) {
        this.roomOwnerOnline = roomOwnerOnline;
    }

    /** Whether the room counts charm values (its charm switch is 0). */
    public boolean isHasCharm() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getCharmSwitch() == 0;
    }

    /** The latest charm values by account. */
    public Map<String, RoomCharmInfo> getmMicCharmInfo() {
        return mMicCharmInfo;
    }

    public void setmMicCharmInfo(Map<String, RoomCharmInfo> micCharmInfo) {
        mMicCharmInfo = micCharmInfo;
    }

    public long getCharmTimestamps() {
        return charmTimestamps;
    }

    public void setCharmTimestamps(long charmTimestamps) {
        this.charmTimestamps = charmTimestamps;
    }

    public void addMemberComeInfo(RoomMemberComeInfo info) {
        memberComeInfos.add(info);
    }

    public RoomMemberComeInfo getAndRemoveFirstMemberComeInfo() {
        return memberComeInfos.poll();
    }

    public int getMemberComeSize() {
        return memberComeInfos.size();
    }

    public void addFriendApplyInfo(FriendApplyBean info) {
        friendApplyInfos.add(info);
    }

    public FriendApplyBean getAndRemoveFirstFriendApplyInfo() {
        return friendApplyInfos.poll();
    }

    public int getFriendApplySize() {
        return friendApplyInfos.size();
    }

    public void clearFriendApplyQueue() {
        friendApplyInfos.clear();
    }

    /** The last best-friend effect of the room, replayed when the room screen comes back. */
    public PropBean getBestFriendSVGA() {
        return bestFriendSVGA;
    }

    public void setBestFriendSVGA(PropBean bestFriendSVGA) {
        this.bestFriendSVGA = bestFriendSVGA;
    }

    public boolean isPkOpen() {
        return pkOpen;
    }

    public void setPkOpen(boolean pkOpen) {
        this.pkOpen = pkOpen;
    }

    public boolean isCountDownOpen() {
        return countDownOpen;
    }

    public void setCountDownOpen(boolean countDownOpen) {
        this.countDownOpen = countDownOpen;
    }

    /** Whether the room screen was left minimized (the user stays in the room). */
    public boolean isMinimize() {
        return minimize;
    }

    public void setMinimize(boolean minimize) {
        this.minimize = minimize;
    }
}
