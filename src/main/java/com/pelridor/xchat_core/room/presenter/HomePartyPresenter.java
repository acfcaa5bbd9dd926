/*
 * Adds two things to the inherited room presenter: when a view attaches while a room is current,
 * the finger-guessing game entry is shown, and getSmallgameList fetches the mini games for the
 * signed-in uid and hands them to the view as a menu whose items each open their own game page.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the party room: the CP room presenter's mic seat, menu, chat and contribution
 * handling, plus the room's H5 mini games and the finger-guessing game entry.
 */
public class HomePartyPresenter extends CPRoomPresenter<IHomePartyView> {

    @Override
    public void attachMvpView(IHomePartyView mvpView) {
        super.attachMvpView(mvpView);
        // The finger-guessing game is offered in every party room.
        if (mvpView != null && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            mvpView.showFingerGuessingGame(true);
        }
    }

    /**
     * 房间小游戏: the room's mini games as a menu; the one picked opens.
     */
    public void getSmallgameList() {
        Map<String, String> params = RequestParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // Each element of the list is a map, and only two keys are read from it: name is the menu
        // label and url is the game page.
        HttpClient.getInstance().get(UriProvider.getSmallGameList(), params, new HttpClient.ResponseCallback<ServiceResult<List<Map<String, String>>>>() {
            @Override
            public void onResponse(ServiceResult<List<Map<String, String>>> response) {
                if (response != null && response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                    List<MenuItem2> games = new ArrayList<>();
                    for (Map<String, String> game : response.getData()) {
                        // The lambda captures this iteration's map, so each item opens its own
                        // game. The view is checked again at click time because it may have
                        // detached after the list arrived.
                        games.add(new MenuItem2(game.get("name"), () -> {
                            if (getMvpView() != null) {
                                getMvpView().h5Game(game.get("url"));
                            }
                        }));
                    }
                    if (getMvpView() != null) {
                        getMvpView().showMicAvatarClickDialog(games);
                    }
                } else {
                    // This branch runs on a null reply, a failure, or a success with a null or
                    // empty list. A null reply or a success shows the no-games text, and only a
                    // server failure shows the server's own message.
                    ToastUtil.showToast(response == null || response.isSuccess() ? "暂无小游戏" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }
}
