/*
 * Callbacks MomentPresenter drives: one shared showError for every failed request and one success
 * method per action, most echoing back the id or type the request was made with.
 */
package com.talvevex.twxq.dynamic.presenter

import com.pelridor.erban.libcommon.base.BaseMarker
import com.pelridor.xchat_core.find.dynamic.DynamicInfo

interface MomentView : BaseMarker {
    fun showError(e: Exception)
    fun showPraised(type: Int)
    fun showRemoved(uid: Int)
    fun showDynamicInfo(info: DynamicInfo)
    fun showStatusCleared(uid: Int)
    fun showFollowed(type: Int)
    fun showReplySent()
    fun showStatusChanged(uid: Int, type: Int)
}
