/*
 * Callbacks for loading a union's member list and removing a member; each defaults to doing
 * nothing, so a screen overrides only what it shows.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.union.bean.MemberListBean;

import java.util.List;

public interface IUnionMemberView extends BaseMarker {

    default void requestUnionMemberSucceedView(List<MemberListBean> memberList) {
    }

    default void requestUnionMemberFailView(String errorMsg) {
    }

    default void requestRemoveUnionMemberSucceedView() {
    }

    default void requestRemoveUnionMemberFailView(String errorMsg) {
    }
}
