package com.talvevex.twxq.ui.launch.activity;

import android.os.Bundle;

import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.MainActivity;

/**
 * Pass-through screen opened by the main screen after a login. It shows nothing: it brings the
 * running main screen back to the front, which closes the login screens stacked above it, and
 * finishes.
 */
public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.launch(this);
        finish();
    }
}
