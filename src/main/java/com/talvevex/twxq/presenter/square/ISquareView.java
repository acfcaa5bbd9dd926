package com.talvevex.twxq.presenter.square;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.home.HeadlinesInfo;

/**
 * View of the square and its paid headline (SquarePresenter).
 */
public interface ISquareView extends BaseMarker {

    /**
     * headlinesInfo is null when no headline is running.
     */
    void onGetHeadlinesSuccess(HeadlinesInfo headlinesInfo);

    void onGetHeadlinesFailed(String err);

    /**
     * The headline is bought; goldNum is the gold it cost.
     */
    void onGrabHeadlinesSuccess(int goldNum);

    void onGrabHeadlinesFailed(String err);
}
