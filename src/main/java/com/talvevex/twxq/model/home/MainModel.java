package com.talvevex.twxq.model.home;

import com.pelridor.xchat_core.manager.BaseMvpModel;

/**
 * The main screen's model; leaving the room goes through AvRoomModel.
 */
public class MainModel extends BaseMvpModel {
}
