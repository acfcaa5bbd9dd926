package com.talvevex.twxq.base.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talvevex.twxq.base.PresenterFactory;
import com.pelridor.erban.libcommon.base.BasePresenter;

/**
 * MVP 基础Fragment
 * Makes the presenter that the class names with @PresenterBinding or @CreatePresenter when it is
 * made (hosts call it before the fragment is added), attaches this page to it once the page has found
 * its views (before they are set up), detaches it when
 * the view is destroyed and destroys it in onDestroy.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter = PresenterFactory.create(getClass());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter.onCreatePresenter(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewsBound() {
        mPresenter.attachMvpView((V) this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachMvpView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    /**
     * A list page sets up its list in setupList when its views are set up (RefreshListFragment,
     * which sets up more, calls it from its own initViews).
     */
    @Override
    protected void initViews() {
        setupList();
    }

    protected void setupList() {
    }

    /**
     * A tap on the network-error page reloads through reload, then onReloadData.
     */
    @Override
    protected void onReload() {
        hideStatus();
        reload();
        onReloadData();
    }

    protected void reload() {
    }

    public P getMvpPresenter() {
        return mPresenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    /** The presenter, as the wallet page reads it (mPresent). */
    public P getMPresent() {
        return mPresenter;
    }
}
