/*
 * Callbacks MessagePresenter uses: a message list or read confirmation on success, and nullable
 * error texts for load and action failures.
 */
package com.talvevex.twxq.dynamic.presenter

import com.pelridor.erban.libcommon.base.BaseMarker
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo

interface MessageView2 : BaseMarker {

    fun showMessages(messages: List<DynamicMsgInfo>?)

    fun showMarkedRead()

    fun showLoadError(message: String?)

    fun showActionError(message: String?)

}
