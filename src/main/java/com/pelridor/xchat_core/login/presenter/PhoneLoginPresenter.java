package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.login.view.IPhoneLoginView;

/**
 * Presenter of the password login screen, which calls IAuthCore itself.
 */
public class PhoneLoginPresenter extends BasePresenter<IPhoneLoginView> {
}
