/*
 * Base for dialog fragments that inflate getLayoutId() without a title bar, inside a window whose
 * background is made transparent. Once the content view exists, a DialogViewHolder over it is
 * passed to bindViews. While the dialog is started it is registered with the default EventBus and
 * receives PanelEvents on the main thread through onPanelEvent. Registration happens in onStart
 * and is undone in onStop, so the dialog receives no events between onStop and the next onStart.
 */
package com.hncxco.library_ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hncxco.library_ui.widget.PanelEvent;
import com.hncxco.library_ui.widget.DialogViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A panel dialog: its content comes from getLayoutId(), bindViews gets the content's holder, and
 * while it is shown it receives the PanelEvents posted on the EventBus in onPanelEvent.
 */
public abstract class BaseDialog extends DialogFragment {

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // By the time onCreateView runs, getDialog() holds the built Dialog when the fragment
            // is shown as a dialog, and is null when the fragment is embedded as a plain fragment;
            // the check covers the second case.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh holder is made for each created view, so its cached lookups never outlive the
        // view they came from.
        bindViews(new DialogViewHolder(view));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The layout draws its own background.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The guard keeps a repeated onStart from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart; events posted while the dialog is stopped are
        // missed, not queued.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The content view; it throws before onCreateView or after onDestroyView.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    protected void bindViews(DialogViewHolder viewHolder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelEventReceived(PanelEvent event) {
        onPanelEvent(event);
    }

    protected void onPanelEvent(PanelEvent event) {
    }
}
