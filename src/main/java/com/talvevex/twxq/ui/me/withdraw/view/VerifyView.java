package com.talvevex.twxq.ui.me.withdraw.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * Hooks that VerifyPresenter reports to; each has an empty default body, so an implementer
 * overrides only the results it shows.
 */
public interface VerifyView extends BaseMarker {
    default void showError(String message) {
    }

    default void showBindSuccess(int type) {
    }

    default void showBindError(String message) {
    }

    default void onVerifySuccess() {
    }

    default void onSendSuccess() {
    }
}
