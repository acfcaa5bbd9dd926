package com.pelridor.erban.libcommon.base;

import android.os.Bundle;

/**
 * <p> MVP 的 Presenter 基类 </p>
 * The view activity or fragment creates the presenter (see {@code PresenterBinding} /
 * {@code CreatePresenter}), then calls onCreatePresenter, attachMvpView when its view is up,
 * detachMvpView when it goes, and onDestroyPresenter when it is destroyed.
 */
public class BasePresenter<V> {

    /** The attached view, null while none is attached. */
    protected V mMvpView;

    public BasePresenter() {
    }

    /**
     * Runs once after the presenter is created; savedState is what onSaveInstanceState wrote
     * before the view was recreated, or null.
     */
    public void onCreatePresenter(Bundle savedState) {
    }

    public void attachMvpView(V mvpView) {
        this.mMvpView = mvpView;
    }

    public void detachMvpView() {
        this.mMvpView = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs when the view is destroyed; the view is detached here, so later callbacks see
     * a null getMvpView().
     */
    public void onDestroyPresenter() {
        detachMvpView();
    }

    public V getMvpView() {
        return mMvpView;
    }
}
