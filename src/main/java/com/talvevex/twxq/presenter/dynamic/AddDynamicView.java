package com.talvevex.twxq.presenter.dynamic;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * Callbacks of AddDynamicPresenter.
 */
public interface AddDynamicView extends BaseMarker {

    /**
     * The moment could not be published; message says why.
     */
    void onUploadFailed(String message);

    void onPublishSuccess();
}
