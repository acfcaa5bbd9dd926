/*
 * Issues the requests for sound matching: saving and reading the gender filter, reading the lobby
 * chat info, and fetching a random or charm user. Every method sends the current uid and ticket
 * from IAuthCore. The first three call HttpClient directly, and the last two go through the
 * inherited getRequest. Nothing is cached, so each result reaches the caller only through the
 * callback passed in.
 */
package com.talvevex.twxq.misc;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class SoundMatchModel extends BaseMvpModel {

    /**
     * 保存声音匹配配置
     *
     * @param filterGender
     * @param response
     */
    public void saveSoundMatchConfig(int filterGender, HttpClient.ResponseCallback response) {
        // filterGender is posted as a decimal string with no range check.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("filterGender", filterGender + "");
        HttpClient.getInstance().post(UriProvider.saveSoundMatchConfig(), params, response);
    }


    /**
     * 声音匹配配置
     *
     * @param response
     */
    public void getSoundMatchConfig(HttpClient.ResponseCallback response) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.getSoundMatchConfig(), params, response);
    }


    /**
     * 匹配房间状态
     *
     * @param response
     */
    public void getLobbyChatInfo(HttpClient.ResponseCallback response) {
        // Uses get and carries no parameters beyond the credentials.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.getLobbyChatInfo(), params, response);
    }



    public void getRandomUser(HttpClient.ResponseCallback callback) {
        // The filters are fixed: minAge 0, maxAge 99 and gender 0, so callers cannot narrow the
        // match through this method.
        Map<String, String> param = RequestParams.create();
        param.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        param.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        param.put("minAge", String.valueOf(0));
        param.put("gender", String.valueOf(0));
        param.put("maxAge", String.valueOf(99));
        getRequest(UriProvider.randomUser(), param, callback);
    }


    /**
     * Sends only the credentials; any selection of the returned user is left to the charmUser
     * endpoint.
     */
    public void getCharmUser(HttpClient.ResponseCallback callback) {
        Map<String, String> param = RequestParams.create();
        param.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        param.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        getRequest(UriProvider.charmUser(), param, callback);
    }

}
