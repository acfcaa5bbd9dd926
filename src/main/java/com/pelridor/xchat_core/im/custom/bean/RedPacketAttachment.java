package com.pelridor.xchat_core.im.custom.bean;

/**
 * The full-server notice of a red packet sent in a room (first 65, second 2).
 */
public class RedPacketAttachment extends IMCustomAttachment {

    private RedPacketSendBean redPacketSendBean;

    public RedPacketSendBean getRedPacketSendBean() {
        return redPacketSendBean;
    }

    public static class RedPacketSendBean {

        /** The owner of the room the red packet was sent in (0 or less: none to go to). */
        private long roomUid;
        /** The room's number as users see it. */
        private long roomId;
        private String sendNickName;

        public long getRoomUid() {
            return roomUid;
        }

        public long getRoomId() {
            return roomId;
        }

        public String getSendNickName() {
            return sendNickName;
        }
    }
}
