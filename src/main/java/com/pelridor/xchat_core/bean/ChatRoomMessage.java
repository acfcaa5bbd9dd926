package com.pelridor.xchat_core.bean;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * A message of a room or of the chat hall as the app's socket carries it: its route
 * ("sendMessageReport" for a room message, "sendPublicMsgNotice" for the chat hall), the room, the
 * sender (member), and the attachment with its type; content is the text of a text message.
 */
public class ChatRoomMessage {

    private String route;
    private String room_id;
    private String content;
    private IMChatRoomMember member;
    private IMCustomAttachment attachment;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public IMChatRoomMember getMember() {
        return member;
    }

    public void setMember(IMChatRoomMember member) {
        this.member = member;
    }

    public IMCustomAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(IMCustomAttachment attachment) {
        this.attachment = attachment;
    }
}
