/*
 * Callbacks for loading the union ranking list; both default to nothing, so screens override only
 * the ones they use.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.union.bean.UnionListBean;

import java.util.List;

public interface IUnionView extends BaseMarker {

    default void requestGetUnionListSucceedView(List<UnionListBean.FamilyListBean> familyList) {
    }

    default void requestGetUnionListFailView(String errorMsg) {
    }
}
