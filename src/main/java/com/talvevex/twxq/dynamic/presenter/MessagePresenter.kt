/*
 * Loads dynamic-message records and marks a message read through a DynamicModel, reporting to a
 * MessageView2. Each method sends a request with an anonymous callback. Success delivers the
 * result's data or a bare confirmation. A null or failed result and a transport error both reach
 * the same string-based error callback, carrying the server message or a fixed fallback text.
 */
package com.talvevex.twxq.dynamic.presenter

import com.talvevex.twxq.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BaseMarker
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class MessagePresenter : BasePresenter<MessageView2>(), BaseMarker {

    /**
     * Assigned in init and dereferenced with !! by both request methods.
     */
    private var momentModel: DynamicModel? = null
    init {
        if (momentModel == null) {
            momentModel = DynamicModel()
        }
    }

    /**
     * titleIndex and type pass to queryMsgListRecord unchanged; on success result.data, which may
     * be null, goes straight to showMessages.
     */
    fun loadMessages(titleIndex: Int, type: Int) {
        momentModel!!.queryMsgListRecord(titleIndex, type, object : HttpClient.ResponseCallback<ServiceResult<MutableList<DynamicMsgInfo>>>() {
            override fun onResponse(result: ServiceResult<MutableList<DynamicMsgInfo>>?) {
                if (result == null || !result.isSuccess ) {
                    mvpView?.showLoadError(result?.message ?: "数据异常")
                }else {
                    mMvpView?.showMessages(result.data)
                }
            }

            // e.message can be null, which is why the view's error callbacks take a nullable
            // String.
            override fun onError(e: Exception) {
                mMvpView?.showLoadError(e.message)
            }
        })
    }

    /**
     * id goes to clearMsg, but showMarkedRead carries no id, so the view must remember which
     * message it asked to clear.
     */
    fun markMessageRead(id: Long) {
        momentModel!!.clearMsg(id, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null || !result.isSuccess) {
                    mvpView?.showActionError(result?.message ?: "数据异常")
                }else {
                    mMvpView?.showMarkedRead()
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showActionError(e.message)
            }
        })
    }
}
