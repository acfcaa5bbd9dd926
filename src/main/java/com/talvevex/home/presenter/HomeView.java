package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.home.HomeInfo;

/**
 * Both methods are abstract; failures always arrive wrapped as an Exception.
 */
public interface HomeView extends BaseMarker {

    void showHomeInfo(HomeInfo homeInfo);

    void onHomeInfoError(Exception error);
}
