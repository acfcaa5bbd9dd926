/*
 * Hosts a FanFragment, created with the argument 101, under a toolbar whose back button finishes
 * the activity.
 */
package com.talvevex.twxq.ui.message.activity;

import android.os.Bundle;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.message.mediator.FanFragment;

/**
 * <p>  粉丝列表 </p>
 */
public class FansListActivity extends BaseActivity {
    private AppToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        toolBar = findView(R.id.toolbar);
        toolBar.setOnBackBtnListener(view -> onBackClick(view));
        // Only add on first creation, because a recreated activity gets the earlier fragment back
        // from the fragment manager; commitAllowingStateLoss avoids an exception if state is
        // already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, FanFragment.newInstance(101), FanFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
