package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.login.view.IResetPwView;

/**
 * Presenter of the reset-password screen, which calls IAuthCore itself.
 */
public class ResetPwPresenter extends BasePresenter<IResetPwView> {
}
