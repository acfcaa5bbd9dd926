package com.pelridor.xchat_core.promotion.bean;

import java.util.List;

/**
 * <p> 活动列表 </p>
 * One page of events: the home lists fill actionList, the list of events I signed up for fills
 * missionList. Times are "yyyy-MM-dd HH:mm:ss"; haibao_list holds the posters' URLs, comma-separated.
 */
public class PromotionListBean {

    private List<HotActionsDTO> actionList;
    private List<MissionListDTO> missionList;

    public List<HotActionsDTO> getActionList() {
        return actionList;
    }

    public List<MissionListDTO> getMissionList() {
        return missionList;
    }

    public static class HotActionsDTO {

        private Long actionId;
        private String title;
        private String desc;
        private String haibao_list;
        private String typeName;
        private String address;
        private String actionTime;
        private Integer peopleJoin;
        private String avatar;
        private String nick;
        private Integer gender;

        public Long getActionId() {
            return actionId;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getHaibao_list() {
            return haibao_list;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getAddress() {
            return address;
        }

        public String getActionTime() {
            return actionTime;
        }

        public Integer getPeopleJoin() {
            return peopleJoin;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public Integer getGender() {
            return gender;
        }
    }

    /**
     * An event I signed up for (missionId is the event's id): baoStatus 1 signed up and waiting for
     * the fee to be paid, 2 signed up.
     */
    public static class MissionListDTO {

        private long missionId;
        private int baoStatus;
        private String title;
        private String desc;
        private String haibao_list;
        private String typeName;
        private String missionTime;
        private int peopleJoin;

        public long getMissionId() {
            return missionId;
        }

        public int getBaoStatus() {
            return baoStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getHaibao_list() {
            return haibao_list;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getMissionTime() {
            return missionTime;
        }

        public int getPeopleJoin() {
            return peopleJoin;
        }
    }
}
