/*
 * Callbacks for loading a list of UnionSubListBean items; both default to nothing, so implementers
 * override only what they need.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.union.bean.UnionSubListBean;

import java.util.List;

public interface IUnionSubView extends BaseMarker {

    default void requestUnionSubSucceedView(List<UnionSubListBean> subList) {
    }

    default void requestUnionSubFailView(String errorMsg) {
    }
}
