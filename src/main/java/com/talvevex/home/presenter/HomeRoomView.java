package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Both methods are abstract, so every implementer must handle success, which receives the full
 * ServiceResult, and failure, which receives an Exception.
 */
public interface HomeRoomView extends BaseMarker {
    void showHomeRooms(ServiceResult<List<HomeRoom>> response);

    void onHomeRoomsError(Exception error);

}
