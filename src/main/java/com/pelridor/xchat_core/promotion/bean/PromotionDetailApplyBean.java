/*
 * Holds one page of applicants as avatar, gender and nick entries. The fields have getters only
 * and nothing here sets them, so each stays null or 0 unless it is filled from outside.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.util.List;

/**
 * <p> 活动报名列表 </p>
 * One page of an event's applicants, earliest first.
 */
public class PromotionDetailApplyBean {

    private List<BaoListDTO> baoList;

    public List<BaoListDTO> getBaoList() {
        return baoList;
    }

    public static class BaoListDTO {

        private String avatar;
        private int gender;
        private String nick;

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getNick() {
            return nick;
        }
    }
}
