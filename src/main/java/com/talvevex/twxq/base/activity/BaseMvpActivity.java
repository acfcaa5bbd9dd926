package com.talvevex.twxq.base.activity;

import android.os.Bundle;

import com.talvevex.twxq.base.PresenterFactory;
import com.pelridor.erban.libcommon.base.BasePresenter;

/**
 * MVP 基础Activity
 * Makes the presenter that the class names with @PresenterBinding or @CreatePresenter, attaches
 * this screen to it in onCreate, and detaches and destroys it in onDestroy.
 */
public class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    private P mvpPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = PresenterFactory.create(getClass());
        mvpPresenter.onCreatePresenter(savedInstanceState);
        mvpPresenter.attachMvpView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvpPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvpPresenter.detachMvpView();
        mvpPresenter.onDestroyPresenter();
    }

    /**
     * A tap on the network-error page reloads through loadData.
     */
    @Override
    public void onReloadData() {
        loadData();
    }

    protected void loadData() {
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    public P getPresenter() {
        return mvpPresenter;
    }

    public P getActionPresenter() {
        return mvpPresenter;
    }
}
