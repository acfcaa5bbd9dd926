/*
 * Passes the current room's blacklist between RoomBaseModel and the view: queryNormalList loads
 * the members on it, markBlackList adds or removes one member, and each reply becomes one success
 * or fail call on the view.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.room.model.RoomBaseModel;
import com.pelridor.xchat_core.room.view.IRoomBlackView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * The current room's blacklist (the owner's or an admin's): who is on it, and putting a member on
 * it or taking them off.
 */
public class RoomBlackPresenter extends BasePresenter<IRoomBlackView> {

    /**
     * The model's requests carry the signed-in uid, the ticket and the current room id, so both
     * calls act on whichever room is current when they run.
     */
    private final RoomBaseModel model = new RoomBaseModel();

    /** The members on the blacklist. */
    public void queryNormalList() {
        model.getBlackList(new HttpClient.ResponseCallback<ServiceResult<List<IMChatRoomMember>>>() {
            @Override
            public void onResponse(ServiceResult<List<IMChatRoomMember>> response) {
                // A reply can arrive after the view has detached, and then nothing is reported.
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().queryNormalListSuccess(response.getData());
                } else {
                    // A null reply and a server failure both report failure, and neither passes a
                    // message to the view.
                    getMvpView().queryNormalListFail();
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().queryNormalListFail();
                }
            }
        });
    }

    /** Puts account on the blacklist (isAdd) or takes them off. */
    public void markBlackList(String account, final boolean isAdd) {
        model.markBlackList(account, isAdd, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (getMvpView() != null) {
                    // isAdd is final so that the callback can tell the view which way the change
                    // went and pick the matching toast text.
                    getMvpView().makeBlackListSuccess(isAdd ? "已拉黑" : "已移出黑名单", isAdd);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getMvpView() != null) {
                    getMvpView().makeBlackListFail(msg == null ? "操作失败" : msg);
                }
            }
        });
    }
}
