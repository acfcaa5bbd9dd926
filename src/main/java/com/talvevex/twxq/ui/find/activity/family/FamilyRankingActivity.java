/*
 * Hosts the family ranking list as a single fragment in the activity's container. The toolbar's
 * back button closes the screen and its right button opens the family-creation screen.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.os.Bundle;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.find.fragment.FamilyListFragment;

/**
 * describe 排行榜 列表
 */
public class FamilyRankingActivity extends BaseActivity {
    private AppToolBar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_ranking);
        initToolbar();
        initFragment();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackBtnListener(this::onBackClick);
        toolbar.setOnRightBtnClickListener(v -> FamilyNewBuildActivity.start(this));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initFragment() {
        // After recreation the fragment manager restores the fragment under this tag, so adding it
        // again would stack a second list on top.
        if (getSupportFragmentManager().findFragmentByTag(FamilyListFragment.class.getSimpleName()) != null) {
            return;
        }
        // Commits even if state was already saved, accepting that this add may be lost rather than
        // crashing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, FamilyListFragment.newInstance(), FamilyListFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
