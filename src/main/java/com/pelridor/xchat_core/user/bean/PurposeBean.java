/*
 * Holds one selectable entry: a text label, a URL and a selected flag that callers set and read.
 * Being Serializable, it can be passed around as a serialized object.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class PurposeBean implements Serializable {
    private boolean selected;

    private String typeStr;

    private String typeUrl;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }
}
