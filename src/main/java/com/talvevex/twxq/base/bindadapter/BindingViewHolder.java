package com.talvevex.twxq.base.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A row holder that carries the data binding of its row's layout (null for a row that is not a
 * bound layout, such as a header or the empty view).
 */
public class BindingViewHolder extends BaseViewHolder {

    private final ViewDataBinding binding;

    public BindingViewHolder(View view) {
        super(view);
        Object tag = view.getTag();
        binding = tag instanceof String && ((String) tag).startsWith("layout/")
                ? DataBindingUtil.bind(view) : DataBindingUtil.getBinding(view);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
