/*
 * Supplies the mall tab definitions synchronously from DressUpModel, with no callback and no view
 * interaction.
 */
package com.talvevex.twxq.mall;

import com.talvevex.twxq.model.mall.DressUpModel;
import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * Provides the mall tabs.
 */
public class MallTabPresenter extends BasePresenter<BaseMarker> {

    private DressUpModel mallApi = new DressUpModel();

    /**
     * Returns null only when the model field is null; otherwise it returns whatever fetchTabs
     * returns.
     */
    public List<TabInfo> loadTabs() {
        if (mallApi != null) {
            return mallApi.fetchTabs();
        }
        return null;
    }
}
