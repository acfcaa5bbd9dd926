/*
 * Asks RoomModel for the activity list and passes the outcome to the attached ShowActivitiesView,
 * either the reply's data or a failure message. Replies that arrive after the view has detached
 * are dropped.
 */
package com.talvevex.twxq.presenter.find;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.find.AlertInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.misc.RoomModel;

import java.util.List;

/**
 * Loads the activities list.
 */
public class ShowActivitiesPresenter extends BasePresenter<ShowActivitiesView> {

    private final RoomModel roomModel = new RoomModel();

    public void requestActivities() {
        roomModel.getActivityQuery(new HttpClient.ResponseCallback<ServiceResult<List<AlertInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AlertInfo>> response) {
                // The reply is asynchronous, so the view may already be gone; nothing is delivered
                // then.
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().onGetActivities(response.getData());
                } else {
                    // A null reply has no message of its own and gets the fixed "数据异常".
                    getMvpView().onGetActivitiesFail(response != null ? response.getMessage() : "数据异常");
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // The exception's message is passed as it is and may be null.
                    getMvpView().onGetActivitiesFail(e.getMessage());
                }
            }
        });
    }
}
