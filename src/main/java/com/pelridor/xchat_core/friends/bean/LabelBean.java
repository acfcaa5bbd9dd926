package com.pelridor.xchat_core.friends.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Make-friend labels: the first level (hobbies / purposes) and the second level (list types).
 */
public class LabelBean {

    private List<HobbyListBean> hobbyList;
    private List<TypeListBean> typeList;

    public List<HobbyListBean> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<HobbyListBean> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * 一级标签
     */
    public static class HobbyListBean implements Serializable {
        private long id;
        private String name;
        private String icon;
        /** Set on the client only, when the user picks the label. */
        private boolean selected;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /** The icon, under the name the purpose list reads it by. */
        public String getLogo() {
            return icon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 二级标签
     */
    public static class TypeListBean implements Serializable {
        private int id;
        private String name;
        /** Set on the client only, for the tab shown as selected. */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
