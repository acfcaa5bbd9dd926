package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of the carrot ("exploring the moon") game.
 */
public interface ILotteryBoxClient extends ICoreClient {

    /** The room's shared energy is full: the countdown round begins. */
    void onReceiveMsgFullEnergy(ExploringTheMoonAttachment attachment);
}
