/*
 * Lets the user pick which server environment the app uses. onCreate reads the base web address
 * held by UriProvider and checks the radio button that matches it. After that it registers a
 * change listener. Choosing another button stores a numeric environment on the application object,
 * logs the current account out and closes the screen.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvevex.twxq.R;
import com.talvevex.twxq.XChatApplication;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * 实验室
 *
 */
public class LabActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        RadioButton test = findViewById(R.id.test);
        RadioButton product = findViewById(R.id.product);
        RadioButton product18 = findViewById(R.id.product18);
        // Matching uses contains on the configured address, so any address that includes this test
        // host checks the test button.
        if (UriProvider.JAVA_WEB_URL.contains("http://test.app.example")) {
            test.setChecked(true);
            product.setChecked(false);
            product18.setChecked(false);
        } else if (UriProvider.JAVA_WEB_URL.contains("http://api.app.example") || UriProvider.JAVA_WEB_URL.contains("http://api.app.example")) {
            test.setChecked(false);
            product.setChecked(true);
            product18.setChecked(false);
        } else if (UriProvider.JAVA_WEB_URL.contains("http://api.app.example")) {
            test.setChecked(false);
            product.setChecked(false);
            product18.setChecked(true);
        }
        // The listener is set only after the setChecked calls above, so that setting the first
        // state does not call switchEnvironment.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> switchEnvironment(group, checkedId));
    }

    private void switchEnvironment(RadioGroup radioGroup, int checkedRadioButtonId) {
        XChatApplication xChatApplication = (XChatApplication) getApplication();
        // Maps the checked id to the value for setEnvironment: test gives 1, product gives 2, and
        // any other id, product18 included, gives 3.
        if (checkedRadioButtonId == R.id.test) {
            xChatApplication.setEnvironment(1);
        } else if (checkedRadioButtonId == R.id.product) {
            xChatApplication.setEnvironment(2);
        } else {
            xChatApplication.setEnvironment(3);
        }
        // The account is logged out right after the environment is stored, and the screen then
        // closes whatever the choice was.
        CoreManager2.getCore(IAuthCore.class).logout();
        finish();
    }
}
