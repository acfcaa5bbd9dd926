/*
 * Holds an event's detail for the detail screen as three read-only parts: the sign-up flag, the
 * event itself and a list of other events. Nothing here sets the fields, so any part missing from
 * the source stays null, or 0 for ints.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.util.List;

/**
 * <p> 活动详情 </p>
 * An event (actionDesc), whether the asking user has signed up for it (hasBao, 0 not yet) and other
 * events to show beneath it (moreActionList). Times are "yyyy-MM-dd HH:mm:ss"; haibao_list holds the
 * posters' URLs, comma-separated.
 */
public class PromotionDetailBean {

    /**
     * An int rather than a boolean, so a caller compares it with 0 instead of testing it directly.
     */
    private int hasBao;
    private ActionDesc actionDesc;
    private List<MoreAction> moreActionList;

    public int getHasBao() {
        return hasBao;
    }

    public ActionDesc getActionDesc() {
        return actionDesc;
    }

    public List<MoreAction> getMoreActionList() {
        return moreActionList;
    }

    public static class ActionDesc {

        private String title;
        private String desc;
        private boolean isLimitTime;
        private String actionTime;
        private String actionEndTime;
        private String address;
        private String contactPhone;
        private String contactName;
        /**
         * Kept as a String, so any numeric use needs parsing by the caller and a non-numeric value
         * fails there.
         */
        private String fee;
        private String avatar;
        private int gender;
        private String nick;
        /**
         * The getter returns the raw joined string, and splitting it on commas is left to callers;
         * a null or empty value means no posters.
         */
        private String haibao_list;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isLimitTime() {
            return isLimitTime;
        }

        public String getActionTime() {
            return actionTime;
        }

        public String getActionEndTime() {
            return actionEndTime;
        }

        public String getAddress() {
            return address;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactName() {
            return contactName;
        }

        public String getFee() {
            return fee;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getNick() {
            return nick;
        }

        public String getHaibao_list() {
            return haibao_list;
        }
    }

    /**
     * Another event; peopleNum is how many have signed up for it.
     */
    public static class MoreAction {

        /**
         * A boxed Long, so it can be null; unboxing it into a long throws NullPointerException.
         */
        private Long actionId;
        private String title;
        private String desc;
        private String address;
        /**
         * A primitive, so a missing count reads as 0.
         */
        private int peopleNum;

        public Long getActionId() {
            return actionId;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getAddress() {
            return address;
        }

        public int getPeopleNum() {
            return peopleNum;
        }
    }
}
