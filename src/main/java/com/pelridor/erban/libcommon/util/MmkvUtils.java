/*
 * Key-value settings store on MMKV, holding room message filter, room status, animation state, a
 * best friend card id and a moment id. init must run before any getter or setter, because the
 * shared instance stays null until then.
 */
package com.pelridor.erban.libcommon.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {

    private static MMKV mmkv;

    public static void init(Context context) {
        String rootDir = MMKV.initialize(context);
        System.out.println("mmkv root: " + rootDir);

        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }

        // Each init call writes 1 to the filter type, so a value saved in an earlier session does
        // not carry over.
        setRoomMsgFilterType(1);
    }

    public static void setRoomMsgFilterType(int type) {
        mmkv.encode("room_msg_filter_type", type);
    }

    public static int getRoomMsgFilterType() {
        return mmkv.decodeInt("room_msg_filter_type", 1);
    }

    public static int getMsgState() {
        return getRoomMsgFilterType();
    }

    public static void setRoomStatus(int status) {
        mmkv.encode("room_status", status);
    }

    public static void setRoomSvgaState(int state) {
        mmkv.encode("room_svga_state", state);
    }

    public static int getRoomSvgaState() {
        return mmkv.decodeInt("room_svga_state", 1);
    }

    public static void setBestFriendCardId(long id){
        mmkv.encode("best_friend_card_id", id);
    }

    public static long getBestFriendCardId(){
        // With no stored id, this returns MMKV's default for a missing long key.
        return mmkv.decodeLong("best_friend_card_id");
    }

    public static void setMomentId(int id){
        mmkv.encode("moment_id", id);
    }

    public static int getMomentId(){
        return mmkv.decodeInt("moment_id");
    }
}
