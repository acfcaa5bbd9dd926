/*
 * Holds the city picker's data in two lists: all, the provinces and municipalities, each with its
 * code, name, pinyin and its own list of cities, and hotList, a flat list of cities. Both levels
 * share the code, name and pinyin shape, so a hot city and a child city are the same type. The
 * nested beans are plain holders with getters and setters and no checks.
 */
package com.pelridor.xchat_core.friends.bean;

import java.util.List;

/**
 * The regions the city picker offers: every province or municipality with its cities, and the hot
 * cities.
 */
public class RegionListBean {

    /**
     * Has no default: stays null until set or filled, and the getter hands back this same list
     * object.
     */
    private List<AllBean> all;
    private List<CommonBean> hotList;

    public List<AllBean> getAll() {
        return all;
    }

    public void setAll(List<AllBean> all) {
        this.all = all;
    }

    public List<CommonBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<CommonBean> hotList) {
        this.hotList = hotList;
    }

    /**
     * A province or municipality; a municipality (name ending in 市) has no children.
     */
    public static class AllBean {
        private String code;
        private String name;
        private String pinyin;
        /**
         * Nothing here fills it, so a reader must allow null as well as an empty list, as for a
         * municipality.
         */
        private List<CommonBean> children;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public List<CommonBean> getChildren() {
            return children;
        }

        public void setChildren(List<CommonBean> children) {
            this.children = children;
        }
    }

    /**
     * A city.
     */
    public static class CommonBean {
        /**
         * Same three fields as AllBean without children, so it cannot hold a further level of
         * regions.
         */
        private String code;
        private String name;
        private String pinyin;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
