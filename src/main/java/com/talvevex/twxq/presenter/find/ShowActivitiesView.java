package com.talvevex.twxq.presenter.find;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.find.AlertInfo;

import java.util.List;

/**
 * View of the activities list (ShowActivitiesPresenter).
 */
public interface ShowActivitiesView extends BaseMarker {

    /**
     * alertList is a modifiable list, possibly null or empty.
     */
    void onGetActivities(List<AlertInfo> alertList);

    void onGetActivitiesFail(String message);
}
