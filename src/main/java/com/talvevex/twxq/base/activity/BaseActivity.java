package com.talvevex.twxq.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.view.StatusView;
import com.talvevex.twxq.ui.common.permission.PermissionActivity;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.common.widget.dialog.DialogManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * 基础Activity
 * Registers the screen for its @CoreEvent methods while it lives, hands out its dialogs
 * (getDialogManager), shows toasts, the loading dialog and the status page (no data, network error
 * with retry), and finishes on a swipe from the left edge unless that is turned off.
 */
public class BaseActivity extends PermissionActivity implements View.OnClickListener {

    private DialogManager dialogManager;
    private StatusView statusView;
    private boolean swipeBackEnable = true;
    private boolean swipeTracking;
    private float swipeDownX;
    private float swipeDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
    }

    @Override
    protected void onDestroy() {
        CoreManager.removeClient(this);
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(this);
        }
        return dialogManager;
    }

    public ConfirmDialog getConfirmDialog() {
        return getDialogManager();
    }

    public void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        toast(message);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Shows this screen full screen, over the status bar.
     */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // -- title bar --

    /**
     * Makes the toolbar's back button finish this screen.
     */
    public void back(AppToolBar toolBar) {
        if (toolBar != null) {
            toolBar.setOnBackBtnListener(v -> finish());
        }
    }

    public void initTitleBar(AppToolBar toolBar) {
        back(toolBar);
    }

    public void setToolBar(AppToolBar toolBar) {
        back(toolBar);
    }

    /**
     * Titles the layout's toolbar (id toolbar) and makes its back button finish this screen.
     */
    public void initTitleBar(String title) {
        View view = findViewById(R.id.toolbar);
        if (view instanceof AppToolBar) {
            ((AppToolBar) view).setTitle(title);
            back((AppToolBar) view);
        }
    }

    // -- swipe back --

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * Whether this screen takes part in swipe-back at all; setSwipeBackEnable turns it off and on.
     */
    protected boolean enableBackSwipe() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable && enableBackSwipe()) {
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeDownX = ev.getRawX();
                    swipeDownY = ev.getRawY();
                    swipeTracking = swipeDownX < width / 20f;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getRawX() - swipeDownX;
                    float dy = Math.abs(ev.getRawY() - swipeDownY);
                    if (swipeTracking && dx > width / 3f && dy < dx / 2) {
                        swipeTracking = false;
                        finish();
                        return true;
                    }
                    swipeTracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // -- loading and status page --

    public void showLoading() {
        getDialogManager().showProgressDialog(this);
    }

    public void hideLoading() {
        getDialogManager().dismissDialog();
    }

    public void showNoData() {
        showNoData(0, null);
    }

    public void showNoData(String message) {
        showNoData(0, message);
    }

    public void showNoData(int drawableRes, String message) {
        hideLoading();
        statusView().showNoData(drawableRes, message);
    }

    public void showEmptyView(int drawableRes, String message) {
        showNoData(drawableRes, message);
    }

    /**
     * Shows the network-error page; a tap on it runs getLoadListener.
     */
    public void showNetworkErr() {
        hideLoading();
        statusView().showNetworkErr(getLoadListener());
    }

    public void showErrorView() {
        showNetworkErr();
    }

    public void hideStatus() {
        hideLoading();
        if (statusView != null) {
            statusView.hide();
        }
    }

    /**
     * What a tap on the network-error page does: hide it and reload.
     */
    public View.OnClickListener getLoadListener() {
        return v -> {
            hideStatus();
            onReloadData();
        };
    }

    public void onReloadData() {
    }

    private StatusView statusView() {
        if (statusView == null) {
            statusView = new StatusView(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return statusView;
    }
}
