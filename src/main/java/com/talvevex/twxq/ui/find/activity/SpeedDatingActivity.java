/*
 * Hosts SpeedDatingFragment in the window's content view. The fragment is added only on a fresh
 * start. After the activity is re-created, the fragment manager restores the existing fragment, so
 * the savedInstanceState check keeps a second copy from being stacked on top.
 */
package com.talvevex.twxq.ui.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.find.fragment.SpeedDatingFragment;

/**
 * 速配: the screen that holds SpeedDatingFragment (whose toolbar's back closes it).
 */
public class SpeedDatingActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SpeedDatingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SpeedDatingFragment.newInstance()).commit();
        }
    }
}
