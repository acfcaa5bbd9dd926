/*
 * Callbacks for the three outcomes (done, failed, cancelled) of a room share and of a picture
 * share.
 */
package com.pelridor.xchat_core.share;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IShareCoreClient extends ICoreClient {

    void onShareRoom();

    void onShareRoomFail();

    void onShareRoomCancel();

    void onSharePicture();

    void onSharePictureFail();

    void onSharePictureCancel();
}
