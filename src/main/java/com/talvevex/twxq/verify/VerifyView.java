package com.talvevex.twxq.verify;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * View for requesting a verification code.
 */
public interface VerifyView extends BaseMarker {

    /**
     * Show error message.
     *
     * @param error 错误信息
     */
    void showError(String error);

    /**
     * Shows a message to user.
     *
     * @param message 消息内容
     */
    void showMessage(String message);

    /**
     * Called when the verification code was requested successfully.
     */
    void showVerifySent();
}
