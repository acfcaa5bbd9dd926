/*
 * Three independent GET requests fill or report state: checkVersion forwards a successful answer
 * to VersionsCoreClient, getConfig replaces configData and sets newConfigData, and
 * requestSensitiveWord replaces sensitiveWordData. Every failure, network errors included, is
 * ignored. The getters then keep returning the previous values, which start as an empty JsonMap,
 * false and the empty string.
 */
package com.pelridor.xchat_core.user;

import android.content.Context;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.Map;

public class VersionsCoreImpl extends BaseCore implements VersionsCore {

    private JsonMap configData = new JsonMap();
    private boolean newConfigData;
    private String sensitiveWordData = "";

    @Override
    public void checkVersion() {
        Map<String, String> params = RequestParams.create();
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Without an app context the version is sent as an empty string instead of failing on a
        // null context.
        params.put("version", context == null ? "" : BasicConfig.getLocalVersionName(context));
        params.put("os", "android");
        HttpClient.getInstance().get(UriProvider.checkUpdate(), params, new HttpClient.ResponseCallback<ServiceResult<CheckUpdataBean>>() {
            @Override
            public void onResponse(ServiceResult<CheckUpdataBean> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    notifyClients(VersionsCoreClient.class, "onVersionUpdataDialog", response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void getConfig() {
        HttpClient.getInstance().get(UriProvider.getConfigUrl(), RequestParams.create(), new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                // This endpoint is read as a raw JsonMap, so success is checked by its code field
                // equalling 200 rather than through ServiceResult.
                if (response == null || response.getInt("code") != 200) {
                    return;
                }
                JsonMap data = response.getJson("data");
                // Only a present data object replaces configData; nothing ever sets newConfigData
                // back to false once it is true.
                if (data != null) {
                    configData = data;
                    newConfigData = true;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public JsonMap getConfigData() {
        return configData;
    }

    @Override
    public boolean isGetNewConfigData() {
        return newConfigData;
    }

    @Override
    public void requestSensitiveWord() {
        HttpClient.getInstance().get(UriProvider.getSensitiveWord(), RequestParams.create(), new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // A null data field keeps the previous pattern instead of clearing it.
                    sensitiveWordData = response.getData();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public String getSensitiveWordData() {
        return sensitiveWordData;
    }
}
