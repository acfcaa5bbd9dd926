/*
 * Fetches a page of home rooms through a HomeModel and hands the full ServiceResult to the view.
 * Failures reach the view as an Exception, and a null reply gets a fixed message text.
 */
package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.model.home.HomeModel;

import java.util.List;

public class HomeRoomPresenter extends BasePresenter<HomeRoomView> {

    /**
     * Package-private and assigned only in the constructor.
     */
    HomeModel model;

    public HomeRoomPresenter() {
        // No initializer sets the field, so this check always passes and a new HomeModel is
        // created.
        if (model == null) {
            model = new HomeModel();
        }
    }

    /**
     * offset and pageCount are forwarded unchanged; the presenter keeps no paging state of its
     * own.
     */
    public void loadHomeRooms(int offset,int pageCount) {
        model.getHomeRooms(offset,pageCount,new HttpClient.ResponseCallback<ServiceResult<List<HomeRoom>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeRoom>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showHomeRooms(response);
                        }
                    } else {
                        if (getMvpView() != null) {
                            // The server's message is wrapped in an Exception so the view handles
                            // server and transport failures the same way.
                            getMvpView().onHomeRoomsError(new Exception(response.getMessage()));
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onHomeRoomsError(new Exception("数据异常！"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onHomeRoomsError(error);
                }
            }
        });
    }

}
