/*
 * Butter Knife binding for FriendListActivity: the constructor fills the recyclerView and mToolBar
 * fields from views under source, and unbind clears them.
 */
package com.talvevex.twxq.ui.message.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class FriendListActivity_ViewBinding implements Unbinder {
    private FriendListActivity target;

    public FriendListActivity_ViewBinding(FriendListActivity target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type fails here with an exception naming the
        // field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
    }

    @Override
    public void unbind() {
        FriendListActivity target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mToolBar = null;
    }
}
