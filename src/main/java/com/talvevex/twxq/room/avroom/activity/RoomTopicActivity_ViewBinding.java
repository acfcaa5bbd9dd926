/*
 * Wires three views of a RoomTopicActivity to its fields by resource id when constructed, and
 * nulls those fields again on unbind. The binding keeps the target only until unbind, which may
 * run once.
 */
package com.talvevex.twxq.room.avroom.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class RoomTopicActivity_ViewBinding implements Unbinder {
    private RoomTopicActivity target;

    public RoomTopicActivity_ViewBinding(RoomTopicActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", AppToolBar.class);
        target.edtTopicTitle = Utils.findRequiredViewAsType(source, R.id.edt_topic_title, "field 'edtTopicTitle'", EditText.class);
        target.edtTopicContent = Utils.findRequiredViewAsType(source, R.id.edt_topic_content, "field 'edtTopicContent'", EditText.class);
    }

    @Override
    public void unbind() {
        RoomTopicActivity target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.edtTopicTitle = null;
        target.edtTopicContent = null;
    }
}
