/*
 * Adds no methods of its own; it only combines the marker and follow-view callbacks.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.follow.IFollowView;

public interface IAuctionView extends BaseMarker, IFollowView {
}
