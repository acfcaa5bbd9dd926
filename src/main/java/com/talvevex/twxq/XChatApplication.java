package com.talvevex.twxq;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.pelridor.erban.libcommon.util.MmkvUtils;
import com.pelridor.xchat_core.CoreRegisterCenter;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.PrefsUtils;

/**
 * 应用入口
 * Sets the app context, the server environment (1 测试, 2 正式, 3 正式18; LabActivity switches it,
 * and the choice is kept across starts), the local store, the utilcode library's application and the cores.
 */
public class XChatApplication extends Application {

    private static final String KEY_ENVIRONMENT = "environment";

    @Override
    public void onCreate() {
        super.onCreate();
        BasicConfig.INSTANCE.setAppContext(this);
        applyEnvironment((Integer) PrefsUtils.get(this, KEY_ENVIRONMENT, 2));
        MmkvUtils.init(this);
        Utils.init(this);
        CoreRegisterCenter.registerCore();
    }

    /**
     * Switches the server environment: the API and H5 base URLs follow it at once, and it is kept
     * for the next start.
     */
    public void setEnvironment(int environment) {
        PrefsUtils.put(this, KEY_ENVIRONMENT, environment);
        applyEnvironment(environment);
    }

    private void applyEnvironment(int environment) {
        UriProvider.init(environment);
        WebUrl.init(environment);
    }
}
