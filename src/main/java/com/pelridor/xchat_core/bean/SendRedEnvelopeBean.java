/*
 * Serializable data holder for a sent red envelope, with plain getters and setters for the packet
 * id, the description, and the sender's avatar and nickname.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class SendRedEnvelopeBean implements Serializable {

    /**
     * packetId : 1032
     * packetDesc : dsadas
     */

    private int packetId;
    private String packetDesc;
    private String sendAvatar;
    private String sendNick;

    /**
     * Until a setter runs, packetId is 0 and the three String fields are null.
     */
    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPacketDesc() {
        return packetDesc;
    }

    public void setPacketDesc(String packetDesc) {
        this.packetDesc = packetDesc;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }
}
