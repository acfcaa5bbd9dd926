package com.talvevex.twxq.base.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvevex.twxq.base.view.StatusView;
import com.talvevex.twxq.ui.common.widget.dialog.DialogManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import butterknife.ButterKnife;

/**
 * 基础Fragment
 * Inflates the layout that getLayoutResId names, else getRootLayoutId (or getLayoutId), into mView and
 * binds its ButterKnife views, then
 * runs the subclass's hooks in this order: find views (onFindViews, bindViews, findViews), the
 * views found (onViewsBound), set them up (initViews, initView, initClipboard), set listeners (onSetListener, initListeners, initListener,
 * setListeners, bindListeners), start (initiate, initList, initData, showRecentContacts). The first time the page is visible to
 * the user it runs lazyLoad, onLazyLoad and onLazyInit. While its view lives it receives its
 * @CoreEvent methods. It hands out its dialogs, toasts, the loading dialog and the status page
 * (no data, network error with retry).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    /** The inflated layout (the root of getRootLayoutId). */
    protected View mView;
    /** The same view as mView. */
    protected View rootView;
    protected Context mContext;
    protected Context context;
    /** The dialogs of this page, the same object as getDialogManager(); set once attached. */
    protected DialogManager loadingDialog;

    private StatusView statusView;
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
        this.loadingDialog = getDialogManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitArguments(getArguments());
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId() != 0 ? getLayoutResId() : getRootLayoutId();
        mView = inflater.inflate(layoutId, container, false);
        rootView = mView;
        ButterKnife.bind(this, mView);
        // The status page lies over the layout, so the layout is held in a frame.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CoreManager.addClient(this);
        onFindViews();
        bindViews();
        findViews();
        onViewsBound();
        initViews();
        initView();
        initClipboard();
        onSetListener();
        initListeners();
        initListener();
        setListeners();
        bindListeners();
        initiate();
        initList();
        initData();
        showRecentContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        CoreManager.removeClient(this);
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        lazyLoaded = false;
        statusView = null;
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && mView != null && isResumed() && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            lazyLoad();
            onLazyLoad();
            onLazyInit();
        }
    }

    /**
     * The view of this page; throws before onCreateView and after onDestroyView.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view now.");
        }
        return view;
    }

    // -- hooks --

    protected void onInitArguments(Bundle bundle) {
    }

    protected void readArguments(Bundle bundle) {
    }

    /**
     * The layout of this page; by default getLayoutId().
     */
    protected int getRootLayoutId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void onFindViews() {
    }

    protected void bindViews() {
    }

    protected void findViews() {
    }

    protected void onViewsBound() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initClipboard() {
    }

    protected void onSetListener() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void initiate() {
    }

    /**
     * The list pages of this package (PagedListFragment) set up their list here, before initData.
     */
    void initList() {
    }

    protected void initData() {
    }

    /**
     * The messages tab puts its recent-contacts list in here, after initData.
     */
    protected void showRecentContacts() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void onLazyInit() {
    }

    /**
     * The host activity hands its new intent to its pages.
     */
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }

    // -- reload --

    /**
     * What a tap on the network-error page does: onReload.
     */
    public View.OnClickListener getLoadListener() {
        return v -> onReload();
    }

    /**
     * Hides the status page and reloads (onReloadData).
     */
    protected void onReload() {
        hideStatus();
        onReloadData();
    }

    protected void onReloadData() {
    }

    // -- dialogs and toasts --

    public DialogManager getDialogManager() {
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(getActivity());
        }
        return loadingDialog;
    }

    public DialogManager getDialog() {
        return getDialogManager();
    }

    public DialogManager getActionDialog() {
        return getDialogManager();
    }

    public void toast(String message) {
        if (!TextUtils.isEmpty(message) && mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        if (mContext != null) {
            toast(mContext.getString(resId));
        }
    }

    public void toastRes(int resId) {
        toast(resId);
    }

    public void showToast(String message) {
        toast(message);
    }

    // -- loading and status page --

    public void showLoading() {
        if (getActivity() != null) {
            getDialogManager().showProgressDialog(getActivity());
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    public void showNoData() {
        showNoData(0, null);
    }

    public void showNoData(String message) {
        showNoData(0, message);
    }

    public void showNoData(int drawableRes, String message) {
        hideLoading();
        StatusView status = statusView();
        if (status != null) {
            status.showNoData(drawableRes, message);
        }
    }

    public void showEmptyMessage(String message) {
        showNoData(message);
    }

    /**
     * Shows the network-error page; a tap on it runs getLoadListener.
     */
    public void showNetworkErr() {
        hideLoading();
        StatusView status = statusView();
        if (status != null) {
            status.showNetworkErr(getLoadListener());
        }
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
     * A view for a list's empty state: the text centred in the list's area.
     */
    public View getEmptyView(RecyclerView recyclerView, String text) {
        TextView emptyView = new TextView(recyclerView.getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(text);
        return emptyView;
    }

    private StatusView statusView() {
        if (statusView == null && getView() instanceof ViewGroup) {
            statusView = new StatusView(getView().getContext());
            ((ViewGroup) getView()).addView(statusView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return statusView;
    }
}
