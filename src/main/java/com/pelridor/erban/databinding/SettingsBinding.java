/*
 * Keeps final references to the settings screen's views, which the protected constructor receives
 * once, plus one @Bindable click listener. Most rows are plain TextViews; the ninth is a
 * DrawableTextView and the sixth is held as its RelativeLayout. That RelativeLayout is exposed a
 * second time as rlyCheck. setActivity and setClickListener set the same property, since the
 * former only forwards to the latter.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Holder for the settings layout (activity_setting): eleven clickable rows that share one click
 * listener, the float-window switch, the toolbar and the version text.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    /**
     * This is the only row held as a DrawableTextView; all the other numbered text rows are plain
     * TextViews.
     */
    @NonNull
    public final DrawableTextView ninthItemText;
    @NonNull
    public final TextView secondItemText;
    @NonNull
    public final TextView firstItemText;
    /**
     * This row is held as its RelativeLayout rather than a TextView, and rlyCheck refers to this
     * same object.
     */
    @NonNull
    public final RelativeLayout sixthItemLayout;
    @NonNull
    public final TextView fifthItemText;
    @NonNull
    public final TextView eighthItemText;
    @NonNull
    public final TextView thirdItemText;
    @NonNull
    public final TextView seventhItemText;
    /**
     * The switch is a separate view from the rows, so the row click listener does not cover its
     * toggle.
     */
    @NonNull
    public final SwitchButton switchBtnFloatWindow;
    @NonNull
    public final AppToolBar toolbar;
    @NonNull
    public final TextView fourthItemText;
    @NonNull
    public final TextView tenthItemText;
    @NonNull
    public final TextView eleventhItemText;
    @NonNull
    public final TextView tvVersion;
    /** The same row as sixthItemLayout (检查更新), under the settings page's name. */
    public final RelativeLayout rlyCheck;
    /**
     * This is the one bindable property; the concrete subclass's setter writes it.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The parameters are not in row order (ninth, second, first, sixth, ...). Several TextView
     * arguments sit side by side, so a swap compiles silently.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DrawableTextView ninthItemText, TextView secondItemText, TextView firstItemText
            , RelativeLayout sixthItemLayout, TextView fifthItemText, TextView eighthItemText
            , TextView thirdItemText, TextView seventhItemText, SwitchButton switchBtnFloatWindow
            , AppToolBar toolbar, TextView fourthItemText, TextView tenthItemText
            , TextView eleventhItemText, TextView tvVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ninthItemText = ninthItemText;
        this.secondItemText = secondItemText;
        this.firstItemText = firstItemText;
        this.sixthItemLayout = sixthItemLayout;
        this.fifthItemText = fifthItemText;
        this.eighthItemText = eighthItemText;
        this.thirdItemText = thirdItemText;
        this.seventhItemText = seventhItemText;
        this.switchBtnFloatWindow = switchBtnFloatWindow;
        this.toolbar = toolbar;
        this.fourthItemText = fourthItemText;
        this.tenthItemText = tenthItemText;
        this.eleventhItemText = eleventhItemText;
        this.tvVersion = tvVersion;
        // rlyCheck is assigned from the parameter, so it is always the same object as
        // sixthItemLayout.
        this.rlyCheck = sixthItemLayout;
    }

    /**
     * The concrete binding implements this; a null listener is allowed.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    /** setClickListener under the settings page's name: the page handles its rows' clicks. */
    public void setActivity(@Nullable View.OnClickListener activity) {
        // The argument is only forwarded; any View.OnClickListener works, not just an activity.
        setClickListener(activity);
    }
}
