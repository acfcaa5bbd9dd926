/*
 * Posts headline requests to the server with the current user's uid taken from IAuthCore; neither
 * method adds a ticket to its parameters.
 */
package com.talvevex.twxq.misc;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class HeadlinesModel extends BaseMvpModel {

    /**
     * 申请头条
     *
     * @param goldNum
     * @param content
     * @param callback
     */
    public void makeHeadlines(int type, int goldNum, String content, HttpClient.ResponseCallback callback) {
        // type and goldNum go as decimal strings and content unchanged; the request is a post, and
        // the outcome comes only through callback.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("type", type + "");
        params.put("goldNum", goldNum + "");
        params.put("content", content);
        HttpClient.getInstance().post(UriProvider.makeHeadlines(), params, callback);
    }


    /**
     * Fetches headlines by post, not get, sending only the current uid.
     */
    public void getHeadlines(HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "");
        HttpClient.getInstance().post(UriProvider.getHeadlines(), params, callback);
    }
}
