package com.pelridor.xchat_core.find;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * <p> 发现页事件 </p>
 * The find page asks its moment lists to refresh ("onRefreshByFind"); a list whose own pull-to-refresh
 * is off answers "onRefreshEnd" when its first page has come back.
 */
public interface IFindCoreClient extends ICoreClient {

    void onRefreshByFind();

    void onRefreshEnd();
}
