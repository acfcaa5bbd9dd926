/*
 * When the user confirms the dialog, stamps the vote info with the current user as operator and
 * asks the PK core to save it for the current room.
 */
package com.talvevex.twxq.room.pk

import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.PkVoteInfo
import com.pelridor.xchat_framework.coremanager.CoreManager2

class PkConfirmListener(val info: PkVoteInfo) : ConfirmDialog.ConfirmDialogListener {
    override fun onCancel() {

    }

    override fun onOk() {
        info.opUid = CoreManager2.getCore(IAuthCore::class.java).currentUid
        // Falls back to room id 0 when no room is current.
        val avRoomRoomId = if (AvRoomDataManager.get().mCurrentRoomInfo == null) 0L else AvRoomDataManager.get().mCurrentRoomInfo.roomId
        CoreManager2.getCore(IPkCore::class.java).savePK(avRoomRoomId, info)
    }
}
