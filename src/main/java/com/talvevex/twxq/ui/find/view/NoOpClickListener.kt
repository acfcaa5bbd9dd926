package com.talvevex.twxq.ui.find.view

import android.view.View

/**
 * 点击不处理的点击事件监听器（用于拦截点击事件，不传递给父布局）
 */
internal val noOpClickListener = View.OnClickListener { view: View ->
    // 不处理点击事件
}
