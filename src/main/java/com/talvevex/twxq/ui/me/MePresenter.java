package com.talvevex.twxq.ui.me;

import com.talvevex.twxq.ui.me.view.MeView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * 我的: shows my profile as cached at once and asks for it again; the fresh profile arrives as
 * IUserClient.onCurrentUserInfoUpdate.
 */
public class MePresenter extends BasePresenter<MeView> {

    public void loadUserInfo() {
        UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null && getMvpView() != null) {
            getMvpView().showUserInfo(userInfo);
        }
        long uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        if (uid > 0) {
            CoreManager2.getCore(IUserCore.class).requestUserInfo(uid);
        }
    }
}
