package com.talvevex.twxq.ui.market.fragment

import com.talvevex.twxq.base.dialog.BaseFragment

/*
 * The market pages' names for their base page's status page.
 */

fun BaseFragment.showEmpty() = showNoData()

fun BaseFragment.showContent() = hideStatus()
