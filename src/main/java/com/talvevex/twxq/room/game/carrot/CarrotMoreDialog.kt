/*
 * Shows a bottom-anchored options panel for the carrot game, with a back button, two rows that
 * open the rule and reward-pool dialogs, and a switch for animation effects. The switch reads and
 * writes the boolean preference "isOpenAnimationEffect" through PrefsUtils, and starts on when
 * nothing is stored yet. Window styling happens in onCreateView, and listeners are attached in
 * onViewCreated once the synthetic view references resolve against the inflated layout.
 */
package com.talvevex.twxq.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_framework.util.util.PrefsUtils
import kotlinx.android.synthetic.main.dialog_protect_carrot_more.*

class CarrotMoreDialog : BaseDialogFragment(), View.OnClickListener {

    private val labels = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, so that the R.style.dialog theme
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        // The layout is inflated with attachToRoot false, and the returned view is attached by the
        // dialog itself.
        val view = inflater.inflate(R.layout.dialog_protect_carrot_more, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // The width fills the screen and the height follows the content, so with BOTTOM gravity
        // the dialog sits as a panel along the lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener(this)
        ll_rule.setOnClickListener(this)
        ll_reward_pool.setOnClickListener(this)
        // The default of true means the switch starts checked when the preference has never been
        // written.
        sbn_anim_effect.isChecked = PrefsUtils.get(activity, "isOpenAnimationEffect", true) as Boolean
        // The listener is set after isChecked is assigned, so the initial state does not trigger a
        // write back to the preferences.
        sbn_anim_effect.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                PrefsUtils.put(activity, "isOpenAnimationEffect", true)
            } else {
                PrefsUtils.put(activity, "isOpenAnimationEffect", false)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here falls through with no action.
        when (v?.id) {
            R.id.iv_back -> dismiss()
            R.id.ll_rule -> {
                // 玩法规则
                ProtectCarrotRuleDialog().show(childFragmentManager, null)
            }
            R.id.ll_reward_pool -> {
                // 奖池
                CarrotRewardPoolDialog().show(childFragmentManager, null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
