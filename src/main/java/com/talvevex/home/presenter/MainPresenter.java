package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.room.model.AvRoomModel;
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
}
