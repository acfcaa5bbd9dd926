/*
 * Binds an IActToDoPayView to the base presenter; it issues no requests and calls no view methods.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.promotion.view.IActToDoPayView;

public class ActToDoPayPresenter extends BasePresenter<IActToDoPayView> {

    private int test;

    private void test() {
    }
}
