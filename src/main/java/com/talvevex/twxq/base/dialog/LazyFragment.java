package com.talvevex.twxq.base.dialog;

/**
 * A page whose first load waits until it is shown to the user: it overrides lazyLoad, which
 * BaseFragment runs then.
 */
public abstract class LazyFragment extends BaseFragment {
}
