package com.pelridor.xchat_core.find.dynamic;

/**
 * <p> 动态消息 </p>
 * One entry of the moment-message inbox: who (from*) did what (type 1 commented on my moment,
 * 2 replied to my comment, 3 liked my moment, 4 liked my comment) to which moment (momentId, its
 * first picture momentPic or, without one, its text momentContext), and when (createDate, ms).
 */
public class DynamicMsgInfo {

    private int momentId;
    private long createDate;
    private String fromAvatar;
    private int fromGender;
    private String fromNick;
    private int type;
    private String momentPic;
    private String momentContext;

    public int getMomentId() {
        return momentId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public int getFromGender() {
        return fromGender;
    }

    public String getFromNick() {
        return fromNick;
    }

    public int getType() {
        return type;
    }

    public String getMomentPic() {
        return momentPic;
    }

    public String getMomentContext() {
        return momentContext;
    }
}
