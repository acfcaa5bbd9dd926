package com.pelridor.xchat_core.mengcoin;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <p> 任务 / 签到日 </p>
 * One task of the task centre, or one day of the seven-day sign-in: its id, name, picture and the
 * 点点币 it rewards (mcoinAmount). missionStatus 1 not done yet, 2 done and its reward ready to
 * claim, 3 reward claimed. itemType 0 is a task row, 1 a section title showing only the name.
 */
public class MengCoinBean implements MultiItemEntity {

    private int missionId;
    private String missionName;
    private String picUrl;
    private double mcoinAmount;
    private int missionStatus;
    private int itemType;

    public int getMissionId() {
        return missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getMcoinAmount() {
        return mcoinAmount;
    }

    public int getMissionStatus() {
        return missionStatus;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
