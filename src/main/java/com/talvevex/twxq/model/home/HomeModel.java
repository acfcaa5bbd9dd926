package com.talvevex.twxq.model.home;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.RecommendBannerInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The home page's lists: hot rooms, category tabs and their rooms, banners, recommended activity
 * banners and the headline. Room lists come in pages of PAGE_SIZE, numbered from 1.
 */
public class HomeModel extends BaseMvpModel {

    public static final int PAGE_SIZE = 20;

    private static Map<String, String> userParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        return params;
    }

    /**
     * Page pageNum of the hot rooms, the busiest first.
     */
    public void getHomeInfo(int pageNum, HttpClient.ResponseCallback<ServiceResult<HomeInfo>> callback) {
        Map<String, String> params = userParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.getHomeHotRooms(), params, callback);
    }

    /**
     * Page pageNum of the rooms of the category tab tabId.
     */
    public void getHomeRooms(int tabId, int pageNum, HttpClient.ResponseCallback<ServiceResult<List<HomeRoom>>> callback) {
        Map<String, String> params = userParams();
        params.put("tabId", String.valueOf(tabId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.getHomeTabRooms(), params, callback);
    }

    public void getTabs(HttpClient.ResponseCallback<ServiceResult<List<TabInfo>>> callback) {
        HttpClient.getInstance().get(UriProvider.getHomeTabs(), userParams(), callback);
    }

    public void getBanners(HttpClient.ResponseCallback<ServiceResult<List<BannerInfo>>> callback) {
        HttpClient.getInstance().get(UriProvider.getHomeBanners(), userParams(), callback);
    }

    public void getRecommendBanners(HttpClient.ResponseCallback<ServiceResult<List<RecommendBannerInfo>>> callback) {
        HttpClient.getInstance().get(UriProvider.getRecommendBanners(), userParams(), callback);
    }

    /**
     * The current headline, from the same place the square's headline bar reads it.
     */
    public void getHeadlines(HttpClient.ResponseCallback<ServiceResult<HeadlinesInfo>> callback) {
        HttpClient.getInstance().post(UriProvider.getHeadlines(), userParams(), callback);
    }
}
