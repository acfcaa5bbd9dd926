package com.pelridor.xchat_core.find;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <p> 活动 </p>
 * One entry of the activities list: its picture and where a tap goes (skipType 2 a room, whose uid
 * is skipUrl; 3 the web page skipUrl). itemType is the row kind the list shows it as (0 a normal row,
 * 1 the header picture, 2 the title row); the server sends 0.
 */
public class AlertInfo implements MultiItemEntity {

    private String alertWinPic;
    private int skipType;
    private String skipUrl;
    private int itemType;

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
