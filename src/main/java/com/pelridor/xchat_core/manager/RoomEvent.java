package com.pelridor.xchat_core.manager;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;

/**
 * An event of the current room, sent through IMNetEaseManager's chat-room event observable. The
 * screens switch on its code:
 * 1 the room was entered (room info and mic seats loaded), 2 the user was put out of the room
 * (reason_no 3: kicked), 3 a chat-room message arrived (chatRoomMessage), 4 the user was taken
 * off a mic by someone else, 5 the user was put on a mic by someone else, 6 a member left the mic
 * at micPosition, 7 the seat at micPosition was locked/unlocked or its mic closed/opened
 * (posState), 9 a member took the mic at micPosition (oldMicPosition when moving from another
 * seat, else -2), 10 the room info changed, 14/15 a follow/unfollow finished (success),
 * 20 the user left the room, 41 the room was entered again after the connection came back,
 * 49 charm values changed (roomCharmAttachment), 101 a red envelope was sent (sendRedEnvelope).
 */
public class RoomEvent {

    private int event;
    private int reason_no;
    private String account;
    private int micPosition;
    private int oldMicPosition = -2;
    private int posState;
    private boolean success;
    private ChatRoomMessage chatRoomMessage;
    private SendRedEnvelopeBean sendRedEnvelope;
    private RoomCharmAttachment roomCharmAttachment;

    public int getEvent() {
        return event;
    }

    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public int getReason_no() {
        return reason_no;
    }

    public RoomEvent setReason_no(int reason_no) {
        this.reason_no = reason_no;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getOldMicPosition() {
        return oldMicPosition;
    }

    public RoomEvent setOldMicPosition(int oldMicPosition) {
        this.oldMicPosition = oldMicPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    public SendRedEnvelopeBean getSendRedEnvelope() {
        return sendRedEnvelope;
    }

    public RoomEvent setSendRedEnvelope(SendRedEnvelopeBean sendRedEnvelope) {
        this.sendRedEnvelope = sendRedEnvelope;
        return this;
    }

    public RoomCharmAttachment getRoomCharmAttachment() {
        return roomCharmAttachment;
    }

    public RoomEvent setRoomCharmAttachment(RoomCharmAttachment roomCharmAttachment) {
        this.roomCharmAttachment = roomCharmAttachment;
        return this;
    }
}
