/*
 * Lets CollectionUtils.select keep only the hobby entries whose isSelected flag is set.
 */
package com.talvevex.twxq.ui.me.user.activity

import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.friends.bean.LabelBean

internal object HobbySelectedPredicate : CollectionUtils.Predicate<LabelBean.HobbyListBean> {
    override fun evaluate(hobbyBean: LabelBean.HobbyListBean): Boolean {
        return hobbyBean.isSelected
    }
}
