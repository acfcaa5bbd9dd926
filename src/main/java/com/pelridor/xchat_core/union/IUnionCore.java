package com.pelridor.xchat_core.union;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

public interface IUnionCore extends CoreProxy {

    /**
     * 创建公会; the signed-in user becomes its president. Answers with IUnionClient
     * onCreateUnionSucceed / onCreateUnionFail.
     */
    void createUnion(String logo, String name, String intro);

    /**
     * 修改公会信息; answers with onUpdateUnionSucceed / onUpdateUnionFail.
     */
    void updateUnion(String unionId, String logo, String name, String intro);
}
