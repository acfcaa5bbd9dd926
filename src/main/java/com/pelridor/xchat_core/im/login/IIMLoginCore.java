package com.pelridor.xchat_core.im.login;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The IM (NetEase) login: it follows the app's login, signing in to IM with the account's uid and
 * IM token when the user logs in and out when the user logs out.
 */
public interface IIMLoginCore extends CoreProxy {
}
