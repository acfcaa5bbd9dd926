/*
 * Every view callback is declared as an empty default method, so an implementing screen overrides
 * only the callbacks it handles and silently ignores the rest. Calls to methods it does not
 * override do nothing.
 */
package com.talvevex.twxq.ui.me.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.user.bean.UserInfo;

public interface MeView extends BaseMarker {

    default void showUserInfo(UserInfo info) {

    }

    default void showMessage(String string) {

    }

    default void showEmpty(String string) {
    }

    default void showContent() {
    }

    default void showWarning(String string) {
    }

    default void showSuccess(String s) {
    }

    default void showFailure(String s) {
    }

    default void showInfo(String s) {
    }

    default void hideContent() {
    }

    default void showRetry() {
    }

    default void onRequestStart() {
    }

    default void onRequestEnd() {
    }

    default void onReset() {
    }

    default void onGetSmsCodeSuccess() {
    }

    default void onBindPhoneSuccess() {
    }
}
