/*
 * Presenter for the audio-record view that creates its own AvRoomModel and lets the view leave the
 * room through that model.
 */
package com.pelridor.xchat_core.audio;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.room.model.AvRoomModel;

public class AudioRecordPresenter extends BasePresenter<IAudioRecordView> {

    private final AvRoomModel mAvRoomModel;

    public AudioRecordPresenter() {
        mAvRoomModel = new AvRoomModel();
    }

    public void exitRoom() {
        mAvRoomModel.exitRoom(null);
    }
}
