/*
 * Holds one chat hall message and its sender's profile. The sender fills it through the setters.
 * IMCustomAttachParser writes every field except first and second into data under the field's own
 * name, and reads them back from data by the same names.
 */
package com.pelridor.xchat_core.im.custom.bean;

/**
 * A message of the chat hall (first 15, second 15): the text and its sender.
 */
public class PublicChatRoomAttachment extends IMCustomAttachment {

    /**
     * These field names are the keys inside data, so renaming one changes what toJson writes and
     * what parse reads.
     */
    private String msg;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int experLevel;
    private int charmLevel;

    public PublicChatRoomAttachment(int first, int second) {
        super(first, second);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }
}
