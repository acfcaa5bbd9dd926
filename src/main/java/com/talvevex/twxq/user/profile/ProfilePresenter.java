/*
 * Loads the data of a profile page through FriendModel, DressUpModel and HttpClient and hands each
 * answer to the attached ProfileView. Every callback checks getMvpView() first, so an answer
 * arriving after the view is detached is dropped. Success with data then goes to a show method,
 * and anything else goes to the matching error method with the server message or a fallback. The
 * gift wall is the exception: it bypasses the view and broadcasts to IUserClient listeners through
 * CoreManager2.
 */
package com.talvevex.twxq.user.profile;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.BestFriendDTO;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.pelridor.xchat_core.user.bean.HobbyListInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.friend.model.FriendModel;
import com.talvevex.twxq.model.mall.DressUpModel;

import java.util.List;
import java.util.Map;

/**
 * 个人主页: best friends, hobbies, the user's room, headwear, cars and gift wall.
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {

    /**
     * The type values sent to fetchUserDressUp: loadOwnedDressUps asks for 0 and loadOtherDressUps
     * for 1.
     */
    private static final int TYPE_HEADWEAR = 0;
    private static final int TYPE_CAR = 1;

    private final FriendModel friendModel = new FriendModel();
    private final DressUpModel dressUpModel = new DressUpModel();

    /**
     * The user's best friends now.
     */
    public void fetchBestFriend(long uid) {
        // Current and former best friends share BestFriendCallback, so both end in showBestFriend
        // or showMessage, and the view cannot tell which request answered.
        friendModel.fetchBestFriendInfo(uid, new BestFriendCallback());
    }

    /**
     * The user's former best friends.
     */
    public void fetchBestFriendDetail(long uid) {
        friendModel.fetchHistoryBestFriendInfo(uid, new BestFriendCallback());
    }

    /**
     * 解除挚友.
     */
    public void setBestFriend(long cardId, final int position) {
        // Reports through showResult with an outcome flag rather than showMessage, so the view
        // handles success and failure in one method.
        friendModel.relieveBestFriend(cardId, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // Success passes an empty message; position comes back unchanged with either
                    // outcome.
                    getMvpView().showResult(true, "", position);
                } else {
                    getMvpView().showResult(false, messageOf(response), position);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null.
                    getMvpView().showResult(false, String.valueOf(e.getMessage()), position);
                }
            }
        });
    }

    /**
     * Gives a best friend a new title.
     */
    public void setDressUpTitle(long cardId, final String title, final int position) {
        friendModel.editBestFriendTitle(cardId, title, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // Shows the title that was sent, not one read from the response.
                    getMvpView().showDressUpTitle(title, position);
                } else {
                    getMvpView().showMessage(messageOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showMessage(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void loadHobbies() {
        friendModel.fetchHobbyList(new HttpClient.ResponseCallback<ServiceResult<List<HobbyListInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<HobbyListInfo>> response) {
                if (getMvpView() == null) {
                    return;
                }
                // Success without data counts as a failure and shows the server message or the
                // fallback.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().showHobbyList(response.getData());
                } else {
                    getMvpView().showHobbyError(messageOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // Unlike the calls above, a null exception message is passed on as null here
                    // and in both dress-up error paths.
                    getMvpView().showHobbyError(e.getMessage());
                }
            }
        });
    }

    /**
     * The room of the user shown, if the user has one.
     */
    public void fetchRoomInfo(UserInfo userInfo) {
        friendModel.fetchRoomInfo(userInfo, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // Only a successful answer with data reaches the view; failures and errors leave
                // it unchanged and report nothing.
                if (getMvpView() != null && response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().showRoomInfo(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * The ids of the user's photos, comma-separated, for a report.
     */
    public String getPhotoIds(UserInfo userInfo) {
        // Joins the pids of getPrivatePhoto with commas and no spaces: pids 5 and 9 give "5,9",
        // and a null user or null photo list gives an empty string.
        StringBuilder ids = new StringBuilder();
        List<UserPhoto> photos = userInfo == null ? null : userInfo.getPrivatePhoto();
        if (photos != null) {
            for (UserPhoto photo : photos) {
                // A comma goes before every id but the first, so there is no trailing separator.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(photo.getPid());
            }
        }
        return ids.toString();
    }

    public void loadOwnedDressUps(long uid) {
        // Answers for type 0 go to showDressUpList or showDressUpError; loadOtherDressUps differs
        // only in type 1 and its own show methods.
        dressUpModel.fetchUserDressUp(uid, TYPE_HEADWEAR, new HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<DressUpBean>> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().showDressUpList(response.getData());
                } else {
                    getMvpView().showDressUpError(messageOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showDressUpError(e.getMessage());
                }
            }
        });
    }

    public void loadOtherDressUps(long uid) {
        dressUpModel.fetchUserDressUp(uid, TYPE_CAR, new HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<DressUpBean>> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().showOtherDressUpList(response.getData());
                } else {
                    getMvpView().showOtherDressUpError(messageOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showOtherDressUpError(e.getMessage());
                }
            }
        });
    }

    /**
     * The gifts the user has received; the answer goes to IUserClient onRequestGiftWall /
     * onRequestGiftWallFail.
     */
    public void requestGiftWall(long uid) {
        // uid and ticket identify the signed-in user from IAuthCore, while queryUid is the user
        // whose wall is fetched, which may be someone else.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("queryUid", String.valueOf(uid));
        HttpClient.getInstance().get(UriProvider.getGiftWall(), params, new HttpClient.ResponseCallback<ServiceResult<List<GiftWallInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<GiftWallInfo>> response) {
                // Runs whether or not a view is attached; listeners get the list, or on failure a
                // message from messageOf.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    CoreManager2.notifyClients(IUserClient.class, "onRequestGiftWall", response.getData());
                } else {
                    CoreManager2.notifyClients(IUserClient.class, "onRequestGiftWallFail", messageOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                // The error path also sends the failure event, with String.valueOf so a null
                // message arrives as "null".
                CoreManager2.notifyClients(IUserClient.class, "onRequestGiftWallFail", String.valueOf(e.getMessage()));
            }
        });
    }

    private static String messageOf(ServiceResult<?> response) {
        // A null response, or one without a message, yields a fixed fallback text, so callers
        // always get a non-null string.
        return response == null || response.getMessage() == null ? "数据异常" : response.getMessage();
    }

    /**
     * Inner rather than static, so it can reach getMvpView(); each request gets its own instance,
     * and all behave alike.
     */
    private class BestFriendCallback extends HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>> {
        @Override
        public void onResponse(ServiceResult<BestFriendDTO> response) {
            if (getMvpView() == null) {
                return;
            }
            if (response != null && response.isSuccess() && response.getData() != null) {
                getMvpView().showBestFriend(response.getData());
            } else {
                // Any failure, including success without data, goes to showMessage.
                getMvpView().showMessage(messageOf(response));
            }
        }

        @Override
        public void onError(Exception e) {
            if (getMvpView() != null) {
                getMvpView().showMessage(String.valueOf(e.getMessage()));
            }
        }
    }
}
