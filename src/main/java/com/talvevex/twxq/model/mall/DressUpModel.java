package com.talvevex.twxq.model.mall;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 装扮商城: headwear (type 0) and cars (type 1), in the mall and owned, bought with gold.
 */
public class DressUpModel {

    /**
     * The mall's tabs: 挚友 goods, headwear, cars.
     */
    public List<TabInfo> fetchTabs() {
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "挚友"));
        tabs.add(new TabInfo(2, "头饰"));
        tabs.add(new TabInfo(3, "座驾"));
        return tabs;
    }

    /**
     * One page of the mall's items of a type, or of the signed-in user's own when isMine. Pages
     * count from 1.
     */
    public void fetchDressUp(boolean isMine, int type, int page, int pageSize,
                             HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>> callback) {
        Map<String, String> params = authParams();
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HttpClient.getInstance().get(isMine ? UriProvider.DressUp.getMyDressUpList() : UriProvider.DressUp.getDressUpList(),
                params, callback);
    }

    /**
     * The items of a type that a user owns, for that user's profile.
     */
    public void fetchUserDressUp(long queryUid, int type, HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>> callback) {
        Map<String, String> params = authParams();
        params.put("queryUid", String.valueOf(queryUid));
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().get(UriProvider.DressUp.getUserDressUpList(), params, callback);
    }

    /**
     * Buys (buyType 1) or renews (buyType 2) an item for its price in gold: the mall's confirm
     * button, which GiftPresenter.equipDressUp sends.
     */
    public void equipDressUp(int type, int buyType, int goodsId, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = authParams();
        params.put("type", String.valueOf(type));
        params.put("buyType", String.valueOf(buyType));
        params.put("goodsId", String.valueOf(goodsId));
        HttpClient.getInstance().post(UriProvider.DressUp.purchaseDressUp(), params, callback);
    }

    /**
     * Puts an owned item in use; goodsId -1 stops using the one of that type in use: the use
     * button, which GiftPresenter.purchaseDressUp sends.
     */
    public void purchaseDressUp(int type, int goodsId, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = authParams();
        params.put("type", String.valueOf(type));
        params.put("goodsId", String.valueOf(goodsId));
        HttpClient.getInstance().post(UriProvider.DressUp.equipDressUp(), params, callback);
    }

    /**
     * Buys an item for a friend (it goes to targetUid's items).
     */
    public void giveDressUp(int type, int goodsId, long targetUid, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = authParams();
        params.put("type", String.valueOf(type));
        params.put("goodsId", String.valueOf(goodsId));
        params.put("targetUid", String.valueOf(targetUid));
        HttpClient.getInstance().post(UriProvider.DressUp.giveDressUp(), params, callback);
    }

    /**
     * Sets the charm-level and wealth-level prices of an item.
     */
    public void updateDressUp(int goodsId, String charmPrice, String richPrice, HttpClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = authParams();
        params.put("goodsId", String.valueOf(goodsId));
        params.put("charmPrice", charmPrice);
        params.put("richPrice", richPrice);
        HttpClient.getInstance().post(UriProvider.DressUp.updateDressUp(), params, callback);
    }

    private Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
