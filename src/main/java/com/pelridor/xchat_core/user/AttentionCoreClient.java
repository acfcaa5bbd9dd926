/*
 * Results of AttentionCore.getAttentionList; both callbacks carry the requested page index back,
 * so a screen can tell which page answered.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface AttentionCoreClient extends ICoreClient {

    void onGetAttentionList(List<AttentionInfo> attentionInfoList, int attentionPageIndex);

    void onGetAttentionListFail(String error, int attentionPageIndex);
}
