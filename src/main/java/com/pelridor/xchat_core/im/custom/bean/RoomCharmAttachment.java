package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.bean.RoomCharmInfo;

import java.util.Map;

/**
 * The room's charm values changed (first 41): each member's charm by account, as of timestamps.
 */
public class RoomCharmAttachment extends IMCustomAttachment {

    private Map<String, RoomCharmInfo> latestCharm;
    private long timestamps;

    public Map<String, RoomCharmInfo> getLatestCharm() {
        return latestCharm;
    }

    public long getTimestamps() {
        return timestamps;
    }
}
