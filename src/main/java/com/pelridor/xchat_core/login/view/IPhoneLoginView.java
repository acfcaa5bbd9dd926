package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * The password login screen; its results arrive as IAuthClient events.
 */
public interface IPhoneLoginView extends BaseMarker {
}
