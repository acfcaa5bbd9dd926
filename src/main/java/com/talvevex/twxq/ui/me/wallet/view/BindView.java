/*
 * Bind result callbacks with empty defaults, so implementers override only what they need.
 */
package com.talvevex.twxq.ui.me.wallet.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * 绑定接口
 */
public interface BindView extends BaseMarker {

    /**
     * 展示绑定
     */
    default void onBindSucceeded() {
    }

    default void onBindFailed(String msg) {
    }
}
