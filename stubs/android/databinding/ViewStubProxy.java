// Stand-in for the Android Data Binding runtime library (com.android.databinding:library 3.2.x): ViewStubProxy.
package android.databinding;

import android.view.View;
import android.view.ViewStub;

/**
 * Stands in a binding for a ViewStub of its layout. When the stub inflates, the inflated view is
 * bound as the stub's layout (when that is a bound layout) and the containing binding rebinds.
 */
public class ViewStubProxy {

    private ViewStub mViewStub;

    private ViewDataBinding mViewDataBinding;

    private View mRoot;

    private ViewDataBinding mContainingBinding;

    private final ViewStub.OnInflateListener mProxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            mRoot = inflated;
            mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated,
                    stub.getLayoutResource());
            mViewStub = null;
            mContainingBinding.invalidateAll();
            mContainingBinding.forceExecuteBindings();
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener(mProxyListener);
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /**
     * @return the binding of the inflated layout, or null before inflation or when the layout is
     * not a bound one
     */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }

    /**
     * @return the ViewStub, or null once it has inflated
     */
    public ViewStub getViewStub() {
        return mViewStub;
    }
}
