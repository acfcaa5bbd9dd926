/*
 * View callbacks reporting whether a follow or unfollow attempt succeeded.
 */
package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.base.BaseMarker;

public interface IFollowView extends BaseMarker {

    void onFollow(boolean result);

    void onUnFollow(boolean result);
}
