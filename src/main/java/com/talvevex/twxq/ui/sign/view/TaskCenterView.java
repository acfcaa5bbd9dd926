/*
 * Callbacks the task center screen exposes for results, errors, toasts and the count of sign-in
 * days.
 */
package com.talvevex.twxq.ui.sign.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;

public interface TaskCenterView extends BaseMarker {

    void showError(String msg);

    void showToast(String msg);

    void showTaskResult(MengCoinTaskBean data);

    void showSignInDays(int signInDays);

}
