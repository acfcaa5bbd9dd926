/*
 * Shows the game rules as a bottom-anchored, full-width dialog with a transparent window
 * background, and closes only from its back button or by being cancelled. It holds no state and
 * loads no data; all content comes from the inflated layout.
 */
package com.talvevex.twxq.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

class ProtectCarrotRuleDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialogWindow = getDialog()!!.window
        val contentView = inflater.inflate(
            R.layout.dialog_protect_carrot_rule,
            dialogWindow.findViewById(android.R.id.content),
            false
        )
        setCancelable(true)
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This window also gets an enter and exit animation style, which the exchange dialog does
        // not set.
        dialogWindow.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        dialogWindow.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialogWindow.setGravity(Gravity.BOTTOM)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back icon is the only in-layout control; cancel via back press or outside touch
        // depends on setCancelable(true) above.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
