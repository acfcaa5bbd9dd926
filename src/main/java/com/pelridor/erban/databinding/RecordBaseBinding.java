/*
 * Abstract data-binding holder whose constructor takes fourteen views in a fixed order and keeps
 * each in a public final field. Its sole bindable variable is clickListener, assigned through
 * setClickHandler by the concrete subclass. Screen code drives recording state through these
 * fields, for instance the chronometer and the state text.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;

/**
 * Holder for the voice record layout (activity_audiorecord). The subclass binds the click handler
 * onto the three images and the two side layouts.
 */
public abstract class RecordBaseBinding extends ViewDataBinding {
    public final RelativeLayout container;
    public final FrameLayout flRecord;
    public final ImageView leadingImage;
    public final ImageView trailingImage;
    public final ImageView middleImage;
    public final ImageView ivRetryRecord;
    public final ImageView ivTryListen;
    public final LinearLayout llRecord;
    public final LinearLayout trailingLayout;
    /**
     * The shared AppToolBar; its back button finishes the hosting Activity unless the screen sets
     * its own listener.
     */
    public final AppToolBar toolbar;
    public final LinearLayout leadingLayout;
    /**
     * Chronometer extends TextView, so text styling applies, but its text is driven by its base
     * time and start/stop calls.
     */
    public final Chronometer tvChronometer;
    public final TextView tvState;
    public final TextView tvTryListen;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Parameters follow the field order. Five are ImageViews and three are LinearLayouts, so
     * swapping two of the same type compiles and silently binds the wrong view.
     */
    protected RecordBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                RelativeLayout container, FrameLayout flRecord, ImageView leadingImage,
                                ImageView trailingImage, ImageView middleImage, ImageView ivRetryRecord,
                                ImageView ivTryListen, LinearLayout llRecord, LinearLayout trailingLayout,
                                AppToolBar toolbar, LinearLayout leadingLayout, Chronometer tvChronometer,
                                TextView tvState, TextView tvTryListen) {
        // localFieldCount goes unchanged to ViewDataBinding, which sizes its table of observed
        // local fields with it.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.flRecord = flRecord;
        this.leadingImage = leadingImage;
        this.trailingImage = trailingImage;
        this.middleImage = middleImage;
        this.ivRetryRecord = ivRetryRecord;
        this.ivTryListen = ivTryListen;
        this.llRecord = llRecord;
        this.trailingLayout = trailingLayout;
        this.toolbar = toolbar;
        this.leadingLayout = leadingLayout;
        this.tvChronometer = tvChronometer;
        this.tvState = tvState;
        this.tvTryListen = tvTryListen;
    }

    /**
     * One listener serves the three images and the two side layouts, so it must distinguish them
     * by the View passed to onClick.
     */
    public abstract void setClickHandler(View.OnClickListener ClickHandler);
}
