// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit) as the app's maker extended it: the event of a fan
// accepting a room invitation shown in a conversation.
package com.netease.nim.uikit.session.module;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IShareFansCoreClient extends ICoreClient {

    /** The user accepted an invitation to the room of roomId (its owner's uid). */
    void onShareFansJoin(long roomId);
}
