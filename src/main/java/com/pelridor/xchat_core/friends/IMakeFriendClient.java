/*
 * Callback contract for listeners of the make-friend core. Each METHOD_ constant holds the name of
 * one callback declared below, and MakeFriendCoreImpl passes these names to notifyClients along
 * with the matching arguments. The label and local-region succeed callbacks hand back the pageType
 * the request was made with.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreClient;

import java.util.List;

public interface IMakeFriendClient extends CoreClient {

    public static final String METHOD_ON_LABEL_SUCCEED = "onLabelSucceed";
    public static final String METHOD_ON_LABEL_FAIL = "onLabelFail";

    public static final String METHOD_ON_FRIEND_LIST_SUCCEED = "onFriendListSucceed";
    public static final String METHOD_ON_FRIEND_LIST_FAIL = "onFriendListFail";

    public static final String METHOD_ON_REGION_LIST_SUCCEED = "onRegionListSucceed";
    public static final String METHOD_ON_REGION_LIST_FAIL = "onRegionListFail";

    public static final String METHOD_ON_LOCAL_REGION_SUCCEED = "onLocalRegionSucceed";
    public static final String METHOD_ON_LOCAL_REGION_FAIL = "onLocalRegionFail";

    /**
     * Values callers pass as pageType, so that a shared label or local-region reply can be told
     * apart by the screen that asked for it.
     */
    public static final String SECOND_PAGE = "second_page";
    public static final String CITY_SELECT_DIALOG = "city_select_dialog";
    public static final String HOME_PAGE = "home_page";
    public static final String MODIFY_USR_INFO_PAGE = "modify_usr_info_page";

    void onLabelSucceed(LabelBean labelBean, String pageType);

    void onLabelFail();

    /**
     * hobbyId and typeId echo the request filters. userInfoList may be null when the server
     * reports success without data.
     */
    void onFriendListSucceed(List<UserInfo> userInfoList, String hobbyId, String typeId);

    void onFriendListFail();

    void onRegionListSucceed(RegionListBean regionListBean);

    void onRegionListFail();

    void onLocalRegionSucceed(LocalRegionBean localRegionBean, String pageType);

    void onLocalRegionFail();

}
