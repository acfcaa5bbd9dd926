/*
 * Implements the make-friend requests with HttpClient. Each request method builds a parameter map
 * from RequestParams.create and sends it to a UriProvider.MakeFriend address. It reports the
 * outcome to IMakeFriendClient listeners through notifyClients rather than by a return value.
 * Label and region-list replies are also kept in two fields, so the synchronous getters return
 * data from the last successful reply, or null before one has arrived. A failed request leaves the
 * cached value as it was.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class MakeFriendCoreImpl extends BaseCore implements IMakeFriendCore{
    /**
     * Last successful label reply; it stays null until getLabel succeeds, and getFirstLabel and
     * getSecondLabel read from it.
     */
    private LabelBean labelBean;
    /**
     * Last successful region-list reply, read by the two cache getters.
     */
    private RegionListBean regionListBean;

    @Override
    public void getLabel(final String pageType) {
        Map<String, String> param = RequestParams.create();
        param.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().post(UriProvider.MakeFriend.getLabel(), param, new HttpClient.ResponseCallback<ServiceResult<LabelBean>>() {
            @Override
            public void onError(Exception e) {
                // Transport errors and unsuccessful replies both end in the same fail callback,
                // with no error detail passed on.
                notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_LABEL_FAIL);
            }

            @Override
            public void onResponse(ServiceResult<LabelBean> response) {
                if (response != null && response.isSuccess()) {
                    // The cache is replaced before listeners are notified, so a listener that
                    // calls getFirstLabel inside onLabelSucceed sees the new data. If getData is
                    // null, the field becomes null as well.
                    labelBean = response.getData();
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_LABEL_SUCCEED, response.getData(), pageType);
                } else {
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_LABEL_FAIL);
                }
            }
        });
    }

    @Override
    public void getFriendList(final String hobbyId, final String typeId, String regionCode, String gender, String pageNum, String pageSize) {
        Map<String, String> param = RequestParams.create();
        param.put("hobbyId", hobbyId);
        param.put("typeId", typeId);
        param.put("regionCode", regionCode);
        param.put("gender", gender);
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        HttpClient.getInstance().get(UriProvider.MakeFriend.getFriendList(), param, new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_FRIEND_LIST_FAIL);
            }

            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // Both branches send the same callback, so a success reply without data
                    // reaches listeners as a null list, not as a failure.
                    if (response.getData() != null) {
                        notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_FRIEND_LIST_SUCCEED,
                                response.getData(), hobbyId, typeId);
                    } else {
                        notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_FRIEND_LIST_SUCCEED,
                                null, hobbyId, typeId);
                    }
                } else {
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_FRIEND_LIST_FAIL);
                }
            }
        });
    }

    @Override
    public void getRegionList() {
        // Sends only the map from RequestParams.create, with nothing added.
        Map<String, String> param = RequestParams.create();
        HttpClient.getInstance().get(UriProvider.MakeFriend.getRegionList(), param, new HttpClient.ResponseCallback<ServiceResult<RegionListBean>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_REGION_LIST_FAIL);
            }

            @Override
            public void onResponse(ServiceResult<RegionListBean> response) {
                if (response != null && response.isSuccess()) {
                    // Cached before notifying, as in getLabel, so the cache getters already return
                    // this reply during the callback.
                    regionListBean = response.getData();
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_REGION_LIST_SUCCEED, response.getData());
                } else {
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_REGION_LIST_FAIL);
                }
            }
        });
    }

    @Override
    public void getLocalRegion(final String pageType) {
        // Unlike the label and region-list fetches, this result is not cached; it is only passed
        // to listeners together with pageType.
        Map<String, String> param = RequestParams.create();
        HttpClient.getInstance().get(UriProvider.MakeFriend.getLocalRegion(), param, new HttpClient.ResponseCallback<ServiceResult<LocalRegionBean>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_LOCAL_REGION_FAIL);
            }

            @Override
            public void onResponse(ServiceResult<LocalRegionBean> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_LOCAL_REGION_SUCCEED, response.getData(), pageType);
                } else {
                    notifyClients(IMakeFriendClient.class, IMakeFriendClient.METHOD_ON_LOCAL_REGION_FAIL);
                }
            }
        });
    }

    /**
     * Returns the hobby list from the cached label reply, or null if no successful label reply has
     * arrived yet.
     */
    @Override
    public List<LabelBean.HobbyListBean> getFirstLabel() {
        if (labelBean != null) {
            List<LabelBean.HobbyListBean> list = labelBean.getHobbyList();
            return list;
        } else {
            return null;
        }
    }

    @Override
    public List<LabelBean.TypeListBean> getSecondLabel() {
        if (labelBean != null) {
            List<LabelBean.TypeListBean> list = labelBean.getTypeList();
            return list;
        } else {
            return null;
        }
    }

    @Override
    public List<RegionListBean.AllBean> getCacheAllRegionList() {
        List<RegionListBean.AllBean> list = null;
        if (regionListBean != null) {
            list = regionListBean.getAll();
        }
        return list;
    }

    @Override
    public List<RegionListBean.CommonBean> getCacheHotRegionList() {
        List<RegionListBean.CommonBean> list = null;
        if (regionListBean != null) {
            list = regionListBean.getHotList();
        }
        return list;
    }

}
