/*
 * Hosts BlackFriendFragment in this screen's container under a toolbar whose back button finishes
 * the activity.
 */
package com.talvevex.twxq.ui.message.activity;

import android.os.Bundle;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.message.mediator.BlackFriendFragment;

/**
 * <p>  黑名单界面 </p>
 */
public class BlackFriendActivity extends BaseActivity {

    private AppToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_friend);
        toolBar = findViewById(R.id.toolbar);
        toolBar.setOnBackBtnListener(view -> onBackClick(view));
        // Add the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BlackFriendFragment.newInstance(), BlackFriendFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
