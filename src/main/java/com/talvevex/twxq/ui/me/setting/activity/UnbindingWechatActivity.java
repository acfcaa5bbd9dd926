/*
 * Unbinding screen for WeChat that reuses the whole UnbindingQQActivity flow; it changes only the
 * toolbar title and the third-party type it sends to the presenter.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvevex.twxq.ui.me.setting.presenter.UnbindingPresenter;
import com.talvevex.twxq.ui.me.setting.view.SettingFlagView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;

/**
 * <p> 解绑微信界面</p>
 */
@PresenterBinding(UnbindingPresenter.class)
public class UnbindingWechatActivity extends UnbindingQQActivity implements SettingFlagView {

    /**
     * Started with startActivityForResult, so the caller gets requestCode back in onActivityResult
     * when this screen closes.
     */
    public static void launch(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, UnbindingWechatActivity.class), requestCode);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        appToolBar.setTitle("解绑微信");
    }

    @Override
    protected void sendVerifyCode(String phone) {
        // The second argument, 1, is the type the presenter passes to unbind once the code is
        // verified.
        getPresenter().verifyCode(phone, 1);
    }
}
