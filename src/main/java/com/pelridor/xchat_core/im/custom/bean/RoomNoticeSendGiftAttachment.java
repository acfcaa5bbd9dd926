package com.pelridor.xchat_core.im.custom.bean;

import java.util.List;

/**
 * The full-server notice of a big gift (first 63, second 1).
 */
public class RoomNoticeSendGiftAttachment extends IMCustomAttachment {

    private SendGiftInfo roomNoticeInfo;

    public SendGiftInfo getRoomNoticeInfo() {
        return roomNoticeInfo;
    }

    public static class SendGiftInfo {

        /** The owner of the room the gift was sent in (0 or less: none to go to). */
        private long roomUid;
        /** The notice's background style, 1 to 3. */
        private int bgStyleId;
        private String title;
        private String sendNick;
        private String receiveNick;
        private List<Long> receiveUid;
        private String giftName;
        private int count;

        public long getRoomUid() {
            return roomUid;
        }

        public int getBgStyleId() {
            return bgStyleId;
        }

        public String getTitle() {
            return title;
        }

        public String getSendNick() {
            return sendNick;
        }

        public String getReceiveNick() {
            return receiveNick;
        }

        public List<Long> getReceiveUid() {
            return receiveUid;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getCount() {
            return count;
        }
    }
}
