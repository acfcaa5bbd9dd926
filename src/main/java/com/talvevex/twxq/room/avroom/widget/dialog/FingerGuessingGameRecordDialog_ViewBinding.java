/*
 * Generated binding that finds the record dialog's refresh layout, list and close button by id in
 * the source view and assigns them to the dialog's fields. unbind nulls those fields and can run
 * only once.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FingerGuessingGameRecordDialog_ViewBinding implements Unbinder {

    private FingerGuessingGameRecordDialog target;

    public FingerGuessingGameRecordDialog_ViewBinding(FingerGuessingGameRecordDialog target, View source) {
        this.target = target;

        // If the id is missing or the view has a different type, the call throws, and the quoted
        // field name appears in the error message.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        FingerGuessingGameRecordDialog target = this.target;
        // A second unbind reaches this line and throws, because target was cleared on the first
        // call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind fail fast instead of nulling the fields
        // again.
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.ivClose = null;
    }
}
