/*
 * Outcomes of IUnionCore's create and update requests, one success and one failure each.
 */
package com.pelridor.xchat_core.union;

import com.pelridor.xchat_framework.coremanager.CoreClient;

public interface IUnionClient extends CoreClient {

    void onCreateUnionSucceed();

    void onCreateUnionFail();

    void onUpdateUnionSucceed();

    void onUpdateUnionFail();
}
