/*
 * Shows the about screen. onCreate inflates the layout, looks up the views and wires back handling
 * and the two link rows, then fills in the version label. initViews must run before showVersion,
 * because showVersion writes to the view that initViews looks up. Tapping either link row opens
 * the shared web-view screen on the user agreement page or the user policy page.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.Locale;

/**
 * 关于界面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    TextView versionText;
    AppToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        showVersion();
    }


    /**
     * 显示版本号
     */
    private void showVersion() {
        // The about_version_name resource is used as a format pattern. The local version name is
        // its argument, and the device's default locale does the formatting.
        versionText.setText(String.format(Locale.getDefault(),
                getString(R.string.about_version_name), BasicConfig.getLocalVersionName(getApplication())));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        versionText = (TextView) findViewById(R.id.versions);
        toolBar = findViewById(R.id.toolbar);
        // Gives the toolbar this screen's back handling.
        back(toolBar);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_user_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs first. The view id then picks which page to open,
        // and any other id does nothing more here.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_user_agreement) {
            CommonWebViewActivity.start(this, WebUrl.getUserAgreement());
        } else if (i == R.id.tv_user_policy) {
            CommonWebViewActivity.start(this, WebUrl.getUserPolicy());
        }
    }
}
