/*
 * Wraps a page of unions under familyList; each entry carries the union's id, its president's uid,
 * name, logo, notice, creation time and member count, and exposes getters only.
 */
package com.pelridor.xchat_core.union.bean;

import java.util.List;

/**
 * One page of the union ranking.
 */
public class UnionListBean {

    /**
     * Nothing initialises familyList, so getFamilyList returns null until it is filled.
     */
    private List<FamilyListBean> familyList;

    public List<FamilyListBean> getFamilyList() {
        return familyList;
    }

    /**
     * 公会. uid is the president's.
     */
    public static class FamilyListBean {
        private long familyId;
        private long uid;
        private String familyName;
        private String familyLogo;
        private String familyNotice;
        private long createTime;
        private int member;

        public long getFamilyId() {
            return familyId;
        }

        public long getUid() {
            return uid;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getFamilyLogo() {
            return familyLogo;
        }

        public String getFamilyNotice() {
            return familyNotice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getMember() {
            return member;
        }
    }
}
