/*
 * Callbacks for room PK requests, raised by PKCoreImpl when each request finishes. Every request
 * has a success method and a matching Fail method that gets a message text. The onMicPk methods
 * serve the multi-person mic PK; onSavePk and onPkHistoryList serve the one-to-one PK.
 */
package com.pelridor.xchat_core.pk;

import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo;
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IPKCoreClient extends ICoreClient {

    void onMicPkSaveSuccess();

    /**
     * error is the server's message, the fixed 数据异常 text when no response came back, or the
     * exception's message, which can be null.
     */
    void onMicPkSaveFail(String error);

    void onMicPkVoteSuccess();

    void onMicPkVoteFail(String error);

    void onMicPkCancelSuccess();

    void onMicPkCancelFail(String error);

    void onMicPkHistoryListSuccess(List<MultiplePkHistoryInfo> list);

    void onMicPkHistoryListFail(String error);

    void onMicPkHistoryDetailSuccess(List<MultiplePkSingleUserInfo> list);

    void onMicPkHistoryDetailFail(String error);

    /**
     * Gets the round the server returns, not the history entry that was handed to savePK.
     */
    void onSavePk(PkVoteInfo pkVoteInfo);

    void onSavePkFail(String error);

    void onPkHistoryList(List<PkVoteInfo> list);

    void onPkHistoryListFail(String error);
}
