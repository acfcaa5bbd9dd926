/*
 * Shows a bottom-anchored dialog with two ranking tabs, each backed by a CarrotRankFragment built
 * with type 1 or 2. initTabs builds a list of TabInfo and a list of fragments in the same order,
 * and that order is what ties tab n to pager page n. Tab labels are drawn by a
 * TabInfoNavigatorAdapter inside a CommonNavigator set on the indicator. Pages come from a
 * FragmentListAdapter over the child fragment manager, so the rank fragments live inside this
 * dialog's fragment.
 */
package com.talvevex.twxq.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvevex.twxq.R
import com.talvevex.twxq.base.adapter.FragmentListAdapter
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.game.carrot.rank.CarrotRankFragment
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter
import com.pelridor.xchat_core.home.TabInfo
import kotlinx.android.synthetic.main.dialog_protect_carrot_ranking.*

class CarrotRankingDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_protect_carrot_ranking, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { dismiss() }
        initTabs()
    }

    private fun initTabs() {
        // The TabInfo ids 1 and 2 match the arguments passed to CarrotRankFragment.newInstance
        // below. Reordering one list without the other would show a tab over the wrong page.
        val tabInfoList = arrayListOf(
                TabInfo(1, "今日榜单"),
                TabInfo(2, "昨日榜单"))
        val fragmentList = arrayListOf<Fragment>(
                CarrotRankFragment.newInstance(1),
                CarrotRankFragment.newInstance(2))

        val tabAdapter = TabInfoNavigatorAdapter(context, tabInfoList)
        // A tap on the tab at position 1 sets view_pager.currentItem to 1, which shows the second
        // fragment in fragmentList.
        tabAdapter.onItemSelectListener = object : TabInfoNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                view_pager.currentItem = position
            }

        }
        // These are color resource ids and not ARGB values.
        tabAdapter.selectedColor = R.color.color_F980BE
        tabAdapter.normalColor = R.color.text_color_secondary
        tabAdapter.underlineColor = R.color.color_FFA8DD
        tabAdapter.textSize = 18
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = tabAdapter
        // With adjust mode off, the tabs are not stretched to share the indicator width equally.
        commonNavigator.isAdjustMode = false
        indicator.navigator = commonNavigator

        // childFragmentManager is used because the pages are nested inside this dialog fragment.
        val viewPagerAdapter = FragmentListAdapter(childFragmentManager, fragmentList)
        view_pager.adapter = viewPagerAdapter
        // MagicIndicatorHelper keeps the indicator in step with swipes. The listener above covers taps
        // in the other direction.
        MagicIndicatorHelper.bind(indicator, view_pager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
