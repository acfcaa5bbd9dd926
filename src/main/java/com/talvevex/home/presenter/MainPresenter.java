package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.model.home.MainModel;

public class MainPresenter extends BasePresenter<IMainView> {
    private final MainModel model;
    private AvRoomModel roomModel;

    public MainPresenter() {
        this.model = new MainModel();
        roomModel = new AvRoomModel();
    }

    /**
     * Only a successful exit reaches the view through exitRoom. A failure is ignored, so the view
     * is never told about it.
     */
    public void exitRoom() {
        roomModel.exitRoom(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom();
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * A new user is shown a recommended user, or, when there is none, given the new-user red
     * packet; a user no longer new gets neither.
     */
    public void loadNewUserRecommend() {
        model.getNewUserRecommend(new HttpClient.ResponseCallback<ServiceResult<NewRecommendBean>>() {
            @Override
            public void onResponse(ServiceResult<NewRecommendBean> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (getMvpView() != null) {
                        getMvpView().onNewUserRecommendSuccessView(response.getData());
                    }
                } else {
                    loadNewUserRedPacket();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void loadNewUserRedPacket() {
        model.getNewUserRedPacket(new HttpClient.ResponseCallback<ServiceResult<RedPacketInfoV2>>() {
            @Override
            public void onResponse(ServiceResult<RedPacketInfoV2> response) {
                if (response != null && response.isSuccess() && response.getData() != null && getMvpView() != null) {
                    getMvpView().onNewUserRecommendFailView(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
