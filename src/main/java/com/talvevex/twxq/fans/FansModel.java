/*
 * Sends two fan-related HTTP requests through the shared HttpClient: a post that likes a user, and
 * a paged get of a user's fans. Both build a fresh parameter map and add the ticket from
 * IAuthCore, and no state is kept.
 */
package com.talvevex.twxq.fans;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class FansModel extends BaseMvpModel {

    /**
     * type is always "1" here; the liked user goes in likedUid and the current user in uid.
     */
    public void praise(String fansid, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("type", String.valueOf(1));
        params.put("likedUid", String.valueOf(fansid));
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.praise(), params, callback);
    }

    /**
     * uid comes from the caller rather than the logged-in user, yet the ticket is the current
     * user's; paging uses the key pageNo, not pageNum.
     */
    public void getAllFans( String uid,int pageNo, int pageSize,HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();

        params.put("uid", uid);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.getAllFans(), params, callback);
    }
}
