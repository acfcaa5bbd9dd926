package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.union.bean.UnionListBean;

/**
 * Union info and join results. Every callback defaults to nothing, so a screen overrides the ones
 * it shows.
 */
public interface IUnionInfoView extends BaseMarker {

    default void requestGetUnionInfoSucceedView(UnionListBean.FamilyListBean familyInfo) {
    }

    default void requestGetUnionInfoFailView(String errorMsg) {
    }

    /**
     * Code 4201: the user is in no union.
     */
    default void requestGetUnionInfo4201View() {
    }

    default void requestPostJoinUnionSucceedView() {
    }

    default void requestPostJoinUnionFailView(String errorMsg) {
    }
}
