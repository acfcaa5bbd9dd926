package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * The register screen; its results arrive as IAuthClient events.
 */
public interface IRegisterView extends BaseMarker {
}
