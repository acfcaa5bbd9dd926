/*
 * Binds MicroMatchingActivity's view fields to the views inside a given root view, and clears them
 * again on unbind. The constructor looks up each required id and casts it to the field's type.
 * unbind drops the activity reference first, so a second call fails with IllegalStateException
 * instead of clearing twice.
 */
package com.talvevex.twxq.ui.find.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;

public class MicroMatchingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind call; unbind uses null as its
     * already-cleared marker.
     */
    private MicroMatchingActivity target;

    public MicroMatchingActivity_ViewBinding(MicroMatchingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is absent or the
        // view has another type, so a layout change shows up here rather than later as a null
        // field.
        target.tsl_matchs = Utils.findRequiredViewAsType(source, R.id.tsl_matchs, "field 'tsl_matchs'", TinderStackLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.errorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", TextView.class);
    }

    @Override
    public void unbind() {
        MicroMatchingActivity target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tsl_matchs = null;
        target.mToolBar = null;
        target.errorContent = null;
    }
}
