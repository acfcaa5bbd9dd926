package com.pelridor.xchat_core.find.dynamic;

import java.util.List;

/**
 * <p> 动态礼物 </p>
 * The gifts sent to one moment: how many (giftNum), their worth in gold (goldNum) and the givers,
 * the most generous first (userList).
 */
public class MomentGiftBean {

    private int giftNum;
    private long goldNum;
    private List<UserBean> userList;

    public int getGiftNum() {
        return giftNum;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public static class UserBean {

        private long uid;
        private String nick;
        private String avatar;

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
