package com.talvevex.twxq.room.avroom.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hncxco.library_ui.widget.AppToolBar;

/**
 * The content of the room's list screens: a toolbar titled title (its back button closes the
 * screen) over a list.
 */
final class ListScreen {

    private ListScreen() {
    }

    /** Sets activity's content and returns its list. */
    static RecyclerView setUp(Activity activity, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        AppToolBar toolbar = new AppToolBar(activity);
        toolbar.setTitle(title);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        return recyclerView;
    }
}
