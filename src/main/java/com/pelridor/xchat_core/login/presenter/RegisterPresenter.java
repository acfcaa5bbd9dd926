package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.login.view.IRegisterView;

/**
 * Presenter of the register screen, which calls IAuthCore itself.
 */
public class RegisterPresenter extends BasePresenter<IRegisterView> {
}
