/*
 * Constants only, with no fields or methods. Each switchable setting (public, vehicle, gift,
 * charm) has separate CLOSE and OPEN constants, and charm also has CLEAR.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * The entries of the room's function menu.
 */
public enum RoomFunctionEnum {
    ROOM_SETTING,
    ROOM_ANMIN_MANAGER,
    ROOM_PUBLIC_CLOSE,
    ROOM_PUBLIC_OPEN,
    ROOM_VEHICLE_CLOSE,
    ROOM_VEHICLE_OPEN,
    ROOM_GIFT_CLOSE,
    ROOM_GIFT_OPEN,
    ROOM_CHARM_CLOSE,
    ROOM_CHARM_OPEN,
    ROOM_CHARM_CLEAR,
    ROOM_MINIMIZE,
    ROOM_LOTTERY_FULL_NOTICE,
    ROOM_RED_PACKET,
    ROOM_QUIT,
    ROOM_REPORT,
    ROOM_PK,
    ROOM_COUNT_DOWN
}
