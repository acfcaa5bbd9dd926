/*
 * Builds the more-operations menu for a voice room. getFunctions picks an ordered list of function
 * entries from the room type and the user's position. buildFunctionBean then turns one entry into
 * a bean with an icon and a title. The three switch values passed to getFunctions are stored in
 * fields and read back by buildFunctionBean, so getFunctions must run first; until it does, every
 * bean carries 0 for all three switches. Both steps also read live room state from
 * AvRoomDataManager for the charm, PK, countdown and full-notice entries.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

public class RoomFunctionMenu {

    /**
     * These hold the last switch values passed to getFunctions. A value of 0 selects the _CLOSE
     * variant of the matching entry and any other value selects the _OPEN one. buildFunctionBean
     * copies them into every bean it creates.
     */
    private int publicChatSwitch;
    private int vehicleSwitch;
    private int giftSwitch;

    /**
     * A roomType of 4 gets the list without PK and countdown entries; every other value, including
     * 0 or a negative number, gets the PK list. Each call builds a new array, so a caller may keep
     * or modify the result.
     */
    public RoomFunctionEnum[] getFunctions(int roomType, int position, int publicChatSwitch, int vehicleSwitch, int giftSwitch) {
        this.publicChatSwitch = publicChatSwitch;
        this.vehicleSwitch = vehicleSwitch;
        this.giftSwitch = giftSwitch;
        if (roomType == 4) {
            return getBasicFunctions(position);
        }
        return getPkFunctions(position);
    }

    /**
     * Position 0 gets 11 entries, including the admin manager entry. Position 1 gets the same list
     * without that entry, which is 10. Any other position gets 4 entries: report, minimize, red
     * packet and quit. Array order is the order the entries are listed in.
     */
    private RoomFunctionEnum[] getBasicFunctions(int userPosition) {
        switch (userPosition) {
            case 0:
                // Each toggle entry is chosen from its switch: for example, a publicChatSwitch of
                // 0 yields ROOM_PUBLIC_CLOSE and 1 yields ROOM_PUBLIC_OPEN. The charm entry
                // instead reads isHasCharm, and true gives ROOM_CHARM_CLOSE.
                return new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,
                        RoomFunctionEnum.ROOM_ANMIN_MANAGER,

                        this.publicChatSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        this.vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        this.giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,

                        RoomFunctionEnum.ROOM_MINIMIZE,

                        RoomFunctionEnum.ROOM_CHARM_CLEAR,

                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_RED_PACKET,
                        RoomFunctionEnum.ROOM_QUIT
                };
            case 1:
                return new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,

                        this.publicChatSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        this.vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        this.giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,

                        RoomFunctionEnum.ROOM_MINIMIZE,

                        RoomFunctionEnum.ROOM_CHARM_CLEAR,

                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_RED_PACKET,
                        RoomFunctionEnum.ROOM_QUIT
                };
            // This covers every position other than 0 and 1, so an unexpected value still yields
            // the short menu instead of failing.
            default:
                return new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_REPORT,
                        RoomFunctionEnum.ROOM_MINIMIZE,
                        RoomFunctionEnum.ROOM_RED_PACKET,
                        RoomFunctionEnum.ROOM_QUIT,
                };
        }

    }

    /**
     * Same shape as getBasicFunctions, but ROOM_PK and ROOM_COUNT_DOWN are added to the first two
     * lists, giving 13 entries at position 0 and 12 at position 1. The default list is identical.
     */
    private RoomFunctionEnum[] getPkFunctions(int userPosition) {
        switch (userPosition) {
            case 0:
                return new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,
                        RoomFunctionEnum.ROOM_ANMIN_MANAGER,
                        this.publicChatSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        this.vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        this.giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,

                        RoomFunctionEnum.ROOM_PK,

                        RoomFunctionEnum.ROOM_MINIMIZE,

                        RoomFunctionEnum.ROOM_CHARM_CLEAR,

                        RoomFunctionEnum.ROOM_COUNT_DOWN,

                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_RED_PACKET,
                        RoomFunctionEnum.ROOM_QUIT
                };
            case 1:
                return new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,

                        this.publicChatSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        this.vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        this.giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,

                        RoomFunctionEnum.ROOM_PK,

                        RoomFunctionEnum.ROOM_MINIMIZE,

                        RoomFunctionEnum.ROOM_CHARM_CLEAR,

                        RoomFunctionEnum.ROOM_COUNT_DOWN,

                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_RED_PACKET,
                        RoomFunctionEnum.ROOM_QUIT
                };
            default:
                return new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_REPORT,
                        RoomFunctionEnum.ROOM_MINIMIZE,
                        RoomFunctionEnum.ROOM_RED_PACKET,
                        RoomFunctionEnum.ROOM_QUIT,
                };
        }
    }


    /**
     * Creates a new bean on each call, stamps it with the stored switches and the entry, then
     * picks the icon and title by entry. Calling it for each element of the getFunctions result
     * yields the menu's items in order.
     */
    public RoomFunctionBean buildFunctionBean(RoomFunctionEnum roomFunctionEnum) {
        RoomFunctionBean roomFunctionBean = new RoomFunctionBean();
        roomFunctionBean.setPublicChatSwitch(this.publicChatSwitch);
        roomFunctionBean.setVehicleSwitch(this.vehicleSwitch);
        roomFunctionBean.setGiftSwitch(this.giftSwitch);
        roomFunctionBean.setFunctionType(roomFunctionEnum);
        switch (roomFunctionEnum) {
            case ROOM_RED_PACKET:
                roomFunctionBean.setImgRes(R.drawable.ic_more_operate_red_packet);
                roomFunctionBean.setTitle("发红包");
                break;
            case ROOM_REPORT:
                roomFunctionBean.setImgRes(R.drawable.ic_more_operate_report);
                roomFunctionBean.setTitle("举报");
                break;
            case ROOM_MINIMIZE:
                roomFunctionBean.setImgRes(R.drawable.ic_room_minimize);
                roomFunctionBean.setTitle("最小化");
                break;
            case ROOM_QUIT:
                roomFunctionBean.setImgRes(R.drawable.ic_quit_room);
                roomFunctionBean.setTitle("退出房间");
                break;
            case ROOM_PK:
                // The icon reflects the PK state at the moment the bean is built. A bean built
                // before PK starts keeps the plain icon until it is built again.
                if (AvRoomDataManager.get().isPkOpen()) {
                    roomFunctionBean.setImgRes(R.drawable.ic_more_operate_pk_cancel);
                } else {
                    roomFunctionBean.setImgRes(R.drawable.ic_more_operate_pk);
                }
                roomFunctionBean.setTitle("PK");
                break;
            case ROOM_COUNT_DOWN:
                if (AvRoomDataManager.get().isCountDownOpen()) {
                    roomFunctionBean.setImgRes(R.drawable.ic_room_more_operate_count_down_cancel);
                } else {
                    roomFunctionBean.setImgRes(R.drawable.ic_room_more_operate_count_down);
                }
                roomFunctionBean.setTitle("倒计时");
                break;
            case ROOM_LOTTERY_FULL_NOTICE:
                // Only a full notice switch of exactly 1 shows the open icon; 0 or any other value
                // shows the closed one. mCurrentRoomInfo must be set when this entry is built,
                // because it is dereferenced here.
                if (AvRoomDataManager.get().mCurrentRoomInfo.getFullNoticeSwitch() == 1) {
                    roomFunctionBean.setImgRes(R.drawable.ic_room_more_operate_lottery_full_notice_open);
                } else {
                    roomFunctionBean.setImgRes(R.drawable.ic_room_more_operate_lottery_full_notice_close);
                }
                roomFunctionBean.setTitle("全服通知");
                break;
            case ROOM_SETTING:
                roomFunctionBean.setImgRes(R.drawable.ic_room_setting);
                roomFunctionBean.setTitle("房间管理");
                break;
            // Enum and icon names run opposite here. ROOM_PUBLIC_CLOSE, chosen when
            // publicChatSwitch is 0, gets ic_public_screen_open, and ROOM_PUBLIC_OPEN gets
            // ic_public_screen_close. The vehicle and gift pairs below follow the same pattern;
            // the charm pair does not.
            case ROOM_PUBLIC_CLOSE:
                roomFunctionBean.setImgRes(R.drawable.ic_public_screen_open);
                roomFunctionBean.setTitle("公屏聊天");
                break;
            case ROOM_PUBLIC_OPEN:
                roomFunctionBean.setImgRes(R.drawable.ic_public_screen_close);
                roomFunctionBean.setTitle("公屏聊天");
                break;
            case ROOM_VEHICLE_CLOSE:
                roomFunctionBean.setImgRes(R.drawable.ic_vehicle_open);
                roomFunctionBean.setTitle("座驾效果");
                break;
            case ROOM_VEHICLE_OPEN:
                roomFunctionBean.setImgRes(R.drawable.ic_vehicle_close);
                roomFunctionBean.setTitle("座驾效果");
                break;
            case ROOM_GIFT_CLOSE:
                roomFunctionBean.setImgRes(R.drawable.ic_gift_open);
                roomFunctionBean.setTitle("礼物效果");
                break;
            case ROOM_GIFT_OPEN:
                roomFunctionBean.setImgRes(R.drawable.ic_gift_close);
                roomFunctionBean.setTitle("礼物效果");
                break;
            case ROOM_CHARM_CLOSE:
                roomFunctionBean.setImgRes(R.drawable.ic_room_charm_close);
                roomFunctionBean.setTitle("魅力值");
                break;
            case ROOM_CHARM_OPEN:
                roomFunctionBean.setImgRes(R.drawable.ic_room_charm_open);
                roomFunctionBean.setTitle("魅力值");
                break;
            case ROOM_CHARM_CLEAR:
                roomFunctionBean.setImgRes(R.drawable.ic_room_charm_clean);
                roomFunctionBean.setTitle("清空魅力值");
                break;
            case ROOM_ANMIN_MANAGER:
                roomFunctionBean.setImgRes(R.drawable.ic_admin_manager);
                roomFunctionBean.setTitle("管理员");
                break;
            // Any entry without its own case falls back to the quit icon with a shorter title. A
            // new enum constant therefore still renders, but it looks like quit until it is given
            // a case.
            default:
                roomFunctionBean.setImgRes(R.drawable.ic_quit_room);
                roomFunctionBean.setTitle("退出");
                break;
        }

        return roomFunctionBean;
    }
}
