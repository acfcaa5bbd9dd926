/*
 * Starts make-friend requests whose results arrive as IMakeFriendClient callbacks, and offers
 * getters for the label and region data cached from earlier successful replies.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

import java.util.List;

public interface IMakeFriendCore extends CoreProxy {

    void getLabel(String pageType);

    /**
     * All filter and paging values are passed as strings and sent unchanged.
     */
    void getFriendList(String hobbyId, String typeId, String regionCode, String gender, String pageNum, String pageSize);

    void getRegionList();

    void getLocalRegion(String pageType);

    List<LabelBean.HobbyListBean> getFirstLabel();

    List<LabelBean.TypeListBean> getSecondLabel();

    List<RegionListBean.AllBean> getCacheAllRegionList();

    List<RegionListBean.CommonBean> getCacheHotRegionList();
}
