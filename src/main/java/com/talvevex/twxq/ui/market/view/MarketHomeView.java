package com.talvevex.twxq.ui.market.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * Every callback defaults to nothing.
 */
public interface MarketHomeView extends BaseMarker {

    /**
     * The red pack was used; goldLeft is the user's gold with it added.
     */
    default void onRedPackUsed(long goldLeft) {
    }

    default void onRedPackError(String errorMessage) {
    }
}
