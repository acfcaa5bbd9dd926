package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * The reset-password screen; its results arrive as IAuthClient events.
 */
public interface IResetPwView extends BaseMarker {
}
