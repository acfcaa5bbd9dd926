/*
 * Fills ten view fields of a SpeedDatingFragment by looking up resource ids inside a given root
 * view, and sets them all back to null on unbind. The constructor does the binding and unbind
 * undoes it; unbind works once per instance.
 */
package com.talvevex.twxq.ui.find.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.cloud.TagCloudView;
import com.talvevex.twxq.ui.widget.marqueeview.MarqueeView;

public class SpeedDatingFragment_ViewBinding implements Unbinder {
    private SpeedDatingFragment target;

    /**
     * findRequiredViewAsType searches source for each id and casts the view to the class given; if
     * a view is missing, ButterKnife throws IllegalStateException, and the quoted field name
     * appears in the message.
     */
    public SpeedDatingFragment_ViewBinding(SpeedDatingFragment target, View source) {
        this.target = target;

        target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.tagCloudView, "field 'mTagCloudView'", TagCloudView.class);
        target.flSpeedFriend = Utils.findRequiredViewAsType(source, R.id.ic_speed_friend, "field 'flSpeedFriend'", FrameLayout.class);
        target.flSpeedSquare = Utils.findRequiredViewAsType(source, R.id.ic_speed_square, "field 'flSpeedSquare'", FrameLayout.class);
        target.errorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", TextView.class);
        target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.userNick, "field 'nick'", TextView.class);
        target.refreshContent = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshContent'", FrameLayout.class);
        target.icRefresh = Utils.findRequiredViewAsType(source, R.id.ic_refresh, "field 'icRefresh'", ImageView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
    }

    @Override
    public void unbind() {
        SpeedDatingFragment target = this.target;
        // A second unbind call fails here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's fields no longer point at the old view tree, and any later
        // use of them gives null.
        target.mTagCloudView = null;
        target.flSpeedFriend = null;
        target.flSpeedSquare = null;
        target.errorContent = null;
        target.mMarqueeView = null;
        target.avatar = null;
        target.nick = null;
        target.refreshContent = null;
        target.icRefresh = null;
        target.mToolBar = null;
    }
}
