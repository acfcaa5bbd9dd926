/*
 * Holds one menu entry as a mutable bean with only a no-argument constructor, so whoever builds
 * the menu creates it empty and fills each field through its setter. functionType is what the
 * entry does when chosen, while imgRes and title are what the menu shows.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * One entry of the room's function menu: what it does, its icon and title, and the room switches
 * it was built with.
 */
public class RoomFunctionBean {

    private RoomFunctionEnum functionType;
    private int imgRes;
    private String title;
    /**
     * The three switch ints are stored as given and nothing here checks their range. Until a
     * setter runs they stay 0.
     */
    private int publicChatSwitch;
    private int vehicleSwitch;
    private int giftSwitch;

    public RoomFunctionEnum getFunctionType() {
        return functionType;
    }

    public void setFunctionType(RoomFunctionEnum functionType) {
        this.functionType = functionType;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPublicChatSwitch() {
        return publicChatSwitch;
    }

    public void setPublicChatSwitch(int publicChatSwitch) {
        this.publicChatSwitch = publicChatSwitch;
    }

    public int getVehicleSwitch() {
        return vehicleSwitch;
    }

    public void setVehicleSwitch(int vehicleSwitch) {
        this.vehicleSwitch = vehicleSwitch;
    }

    public int getGiftSwitch() {
        return giftSwitch;
    }

    public void setGiftSwitch(int giftSwitch) {
        this.giftSwitch = giftSwitch;
    }
}
