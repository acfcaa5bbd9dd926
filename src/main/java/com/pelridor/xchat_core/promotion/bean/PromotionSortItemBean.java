package com.pelridor.xchat_core.promotion.bean;

/**
 * One chip of the event lists' time filter: its name, the time filter it stands for and whether it
 * is the selected one.
 */
public class PromotionSortItemBean {

    private String itemName;
    private int timeType;
    private boolean select;

    public PromotionSortItemBean(String itemName, int timeType, boolean select) {
        this.itemName = itemName;
        this.timeType = timeType;
        this.select = select;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
