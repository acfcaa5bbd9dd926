/*
 * Sends the two best-friend goods requests, a paged list fetch by GET and a purchase by POST. Each
 * starts from authParams, which puts the signed-in user's uid and ticket from IAuthCore into a
 * fresh RequestParams map, and then adds its own fields before HttpClient sends it with the
 * caller's callback.
 */
package com.talvevex.twxq.model.mall;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 挚友商城: the best-friend goods, bought with gold.
 */
public class MallFriendApi {

    /**
     * One page of the goods; pages count from 1.
     */
    public void fetchFriendGoods(int page, int pageSize, HttpClient.ResponseCallback<ServiceResult<List<MallFriendGoodsBean>>> callback) {
        // A new map per call, so the fields of one request never carry into another.
        Map<String, String> params = authParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HttpClient.getInstance().get(UriProvider.DressUp.getFriendGoods(), params, callback);
    }

    /**
     * Buys quantity pieces of the goods; the reply's data is the gold left.
     */
    public void sendGoods(int goodsId, int quantity, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = authParams();
        params.put("goodsId", String.valueOf(goodsId));
        // The server names this field "count"; the method's quantity goes in unchanged, e.g.
        // quantity 3 is sent as count=3.
        params.put("count", String.valueOf(quantity));
        HttpClient.getInstance().post(UriProvider.DressUp.buyFriendGoods(), params, callback);
    }

    /**
     * Both values are read from the auth core when the request is built, so a request always
     * carries whoever is signed in at that moment.
     */
    private Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
