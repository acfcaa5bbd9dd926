/*
 * Carries one mic user's floating seat decoration, matched to the seat by uid. It holds a picture
 * URL and an animation URL, and the integer hasVgg flag decides whether the animation is used. The
 * outer and nested beans are both Serializable.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * Floating decoration of one mic user, from the room's public mic info ("floatList").
 */
public class MicroFloatBean implements Serializable {

    private long uid;
    private MicroFloatDetailBean microFloatDetailBean;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public MicroFloatDetailBean getMicroFloatDetailBean() {
        return microFloatDetailBean;
    }

    public void setMicroFloatDetailBean(MicroFloatDetailBean microFloatDetailBean) {
        this.microFloatDetailBean = microFloatDetailBean;
    }

    public static class MicroFloatDetailBean implements Serializable {

        private String picUrl;
        private String vggUrl;
        /** 1 when vggUrl holds an animation to play. */
        private int hasVgg;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getVggUrl() {
            return vggUrl;
        }

        public void setVggUrl(String vggUrl) {
            this.vggUrl = vggUrl;
        }

        /**
         * Returns the raw int despite the is- prefix. Compare it with 1 rather than treating it as
         * a boolean, unlike IMChatRoomMember's boolean hasVgg.
         */
        public int isHasVgg() {
            return hasVgg;
        }

        public void setHasVgg(int hasVgg) {
            this.hasVgg = hasVgg;
        }
    }
}
