/*
 * Pairs a hobby tag's text with a picked flag. The text is fixed by the constructor, and only the
 * flag can change afterwards.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * One hobby tag and whether it is picked.
 */
public class HobbyLabelInfo {

    private String value;
    private boolean select;

    public HobbyLabelInfo(String value, boolean select) {
        this.value = value;
        this.select = select;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
