/*
 * Forwards list, like, delete and room requests from a DynamicListView to a DynamicModel, and
 * turns each asynchronous ServiceResult into one view callback. Each method passes an anonymous
 * HttpClient.ResponseCallback. A null or unsuccessful result becomes an error callback carrying
 * the server message or a fixed fallback text, and transport exceptions go to that same error
 * callback. The view is read with safe calls, so if the view reference is null when a response
 * arrives, that response is silently skipped.
 */
package com.talvevex.twxq.dynamic.presenter

import com.talvevex.twxq.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BaseMarker
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class DynamicListPresenter : BasePresenter<DynamicListView>(), BaseMarker {

    /**
     * Assigned once in init, and every request method dereferences it with !!, so it must stay
     * non-null for the presenter's lifetime.
     */
    private var momentModel: DynamicModel? = null

    init {
        if (momentModel == null) {
            momentModel = DynamicModel()
        }
    }

    /**
     * On success the whole ServiceResult, not just its data, goes to showDynamicList, so the view
     * unwraps the list itself; a successful result with null data still takes this path.
     */
    fun loadDynamicList(titleType: Int, uid: Long, page: Int, pageSize: Int, momentOption: Int) {
        momentModel!!.queryDynamicList(titleType, uid, page, pageSize, momentOption, object : HttpClient.ResponseCallback<ServiceResult<List<DynamicInfo>>>() {
            override fun onResponse(result: ServiceResult<List<DynamicInfo>>?) {
                if (result == null || !result.isSuccess) {
                    mvpView?.showLoadError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.showDynamicList(result)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showLoadError(e)
            }
        })
    }

    /**
     * Every branch reports the same id back. A failed non-null result passes the server code and
     * message, while a null result or a transport error passes -1 as the code.
     */
    fun setFollowState(id: Int, follow: Boolean) {
        momentModel!!.sendDynamicLike(id, follow, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result != null && result.isSuccess) {
                    mMvpView?.onFollowChanged(id)
                } else if (result != null) {
                    mvpView?.onFollowFailed(id, result.code, result.message)
                } else {
                    mMvpView?.onFollowFailed(id, -1, "数据异常")
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.onFollowFailed(id, -1, e.message)
            }
        })
    }

    /**
     * The value passed to deleteMoment is echoed back through onDeleted, so the view can find the
     * item to remove.
     */
    fun deleteDynamic(titleType: Int) {
        momentModel!!.deleteMoment(titleType, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null || !result.isSuccess) {
                    mvpView?.showDeleteError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.onDeleted(titleType)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showDeleteError(e)
            }
        })
    }

    /**
     * index is never sent; it stays in the closure and returns with the room, e.g. loadRoomInfo(3,
     * 500L) ends in showRoomInfo(3, data), where data may be null.
     */
    fun loadRoomInfo(index: Int, titleType: Long) {
        momentModel!!.queryUserRoom(titleType, object : HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            override fun onResponse(result: ServiceResult<RoomInfo>?) {
                if (result == null || !result.isSuccess) {
                    mvpView?.showRoomError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.showRoomInfo(index, result.data)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showRoomError(e)
            }
        })
    }
}
