package com.pelridor.xchat_core.pk;

import com.pelridor.xchat_core.pk.bean.PkVoteInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Room PKs: the multi-person mic PK (set up, vote, cancel, history) and the one-to-one PK (start
 * again from the history). Results come back through {@link IPKCoreClient}.
 */
public interface IPkCore extends CoreProxy {

    /**
     * 开启多人PK
     *
     * @param pkType   {@link com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo#PK_TYPE_PERSON_NUM} or PK_TYPE_GIFT_PRICE
     * @param accounts the contestants as "uid*micPosition", joined by ","
     * @param seconds  the PK's length
     */
    void saveMicPk(long roomId, long uid, int pkType, String accounts, int seconds);

    /** 投票给 targetUid */
    void onMicPkVote(long roomId, long uid, long targetUid);

    /** 取消房间当前的多人PK */
    void cancelMicPK(long roomId, long uid);

    void getMicPkHistoryList(long roomId);

    void getMicPkHistoryDetail(long recordId);

    /** 以历史记录中的两人再开一轮1对1 PK */
    void savePK(long roomId, PkVoteInfo info);

    /** 1对1 PK 历史，page 从 1 开始 */
    void getPkHistoryList(long roomId, int page);
}
