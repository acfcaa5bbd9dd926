package com.pelridor.xchat_core.home;

import java.util.List;

/**
 * A page of the home's hot rooms.
 */
public class HomeInfo {

    public List<HomeRoom> listRoom;
}
