/*
 * Callbacks that DynamicListPresenter invokes, with one success and one failure method for each
 * request kind: list loading, deletion, room lookup and like changes.
 */
package com.talvevex.twxq.dynamic.presenter

import com.pelridor.erban.libcommon.base.BaseMarker
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

interface DynamicListView : BaseMarker {
    fun showDynamicList(result: ServiceResult<List<DynamicInfo>>)
    fun showLoadError(e: Exception?)
    fun showDeleteError(e: Exception?)
    fun onDeleted(id: Int)
    fun showRoomError(e: Exception?)
    fun showRoomInfo(index: Int, room: RoomInfo?)
    fun onFollowChanged(id: Int)
    /**
     * code is the server's code, or -1 when the result was null or a transport error occurred.
     */
    fun onFollowFailed(id: Int, code: Int, message: String?)

}
