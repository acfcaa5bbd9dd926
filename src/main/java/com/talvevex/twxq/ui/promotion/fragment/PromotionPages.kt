package com.talvevex.twxq.ui.promotion.fragment

import android.content.Context
import com.talvevex.twxq.base.dialog.BaseFragment

/*
 * The event pages' names for their base page's status page and context.
 */

fun BaseFragment.showEmptyView() = showNoData()

fun BaseFragment.hideEmptyView() = hideStatus()

val BaseFragment.hostContext: Context?
    get() = context
