// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): how the app sets up conversation screens.
package com.netease.nim.uikit.session;

import com.netease.nim.uikit.session.actions.BaseAction;

import java.util.ArrayList;

public class SessionCustomization {

    /** The actions (image, gift, ...) a conversation offers next to its input. */
    public ArrayList<BaseAction> actions;

    /** Whether the input offers stickers. */
    public boolean withSticker;
}
