package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * Events of {@link IUserCore} (and of the profile screens' gift wall), sent by name through
 * notifyClients.
 */
public interface IUserClient extends ICoreClient {

    void onRequestUserInfo(UserInfo userInfo);

    void onCurrentUserInfoUpdate(UserInfo userInfo);

    void onCurrentUserInfoUpdateFail(String error);

    /** The current user has no nick yet: the profile must be completed. */
    void onNeedCompleteInfo();

    void onCurrentUserInfoComplete(UserInfo userInfo);

    void onCurrentUserInfoCompleteFaith(String error);

    void isShowTeenagerModelDialog();

    void onRequestGiftWall(List<GiftWallInfo> giftWallInfoList);

    void onRequestGiftWallFail(String msg);
}
