/*
 * View callback that InitPresenter calls when the start-up request succeeds.
 */
package com.pelridor.xchat_core.initial;

import com.pelridor.erban.libcommon.base.BaseMarker;

public interface IInitView extends BaseMarker {

    void onInitSuccess(InitInfo info);
}
