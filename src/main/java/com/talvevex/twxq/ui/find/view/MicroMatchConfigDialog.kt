/*
 * Lets the user pick a gender filter for micro matching and hands the choice to a listener when OK
 * is tapped. convertView reads the stored filter, checks the matching radio button, then tracks
 * changes in gender. onStart sizes the window. The dialog only reads the preference key and never
 * writes it.
 */
package com.talvevex.twxq.ui.find.view

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.hncxco.library_ui.widget.DialogViewHolder
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment
import com.talvevex.twxq.R
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.PrefsUtils
import com.pelridor.xchat_framework.util.util.ScreenUtil

class MicroMatchConfigDialog : BaseDialogFragment() {

    var gender: Int = 0
    var listener: OnGenderSelectListener? = null
        private set

    fun setGenderSelectListener(listener: OnGenderSelectListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_micro_match_config
    }

    /**
     * Runs after super.onStart so the dialog window exists. The window gets a transparent
     * background and a fixed width of 323dp, with its height wrapping the content.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val context = context
        if (window != null && context != null) {
            window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)))
            window.setLayout(ScreenUtil.dpToPx(window.context, 323f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun convertView(helper: DialogViewHolder?) {
        if (helper != null) {
            val llMain: LinearLayout = helper.getView(R.id.ll_main)
            val llContent: LinearLayout = helper.getView(R.id.ll_content)
            val tvOk: TextView = helper.getView(R.id.tv_ok)

            val rbMan: RadioButton = helper.getView(R.id.rb_man)
            val rbFemale: RadioButton = helper.getView(R.id.rb_female)
            val rbAll: RadioButton = helper.getView(R.id.rb_all)
            val radioGroup: RadioGroup = helper.getView(R.id.radioGroup)


            llMain.setOnClickListener {
                dismiss()
            }
            // A click listener makes the inner card clickable, so taps inside it are consumed and
            // never reach llMain, whose click dismisses the dialog.
            llContent.setOnClickListener(noOpClickListener)

            tvOk.setOnClickListener {
                listener?.onGenderSelected(gender)
                dismiss()
            }

            // The stored value must be an Int, because the cast throws otherwise. The codes are 0
            // for all, 1 for female and 2 for male. Any other value checks no button but still
            // stays in gender.
            gender = PrefsUtils.get(BasicConfig.INSTANCE.appContext, "micro_match_filter_gender", 0) as Int
            when (gender) {
                0 -> rbAll.isChecked = true
                1 -> rbFemale.isChecked = true
                2 -> rbMan.isChecked = true
            }

            // This listener is registered after the initial check, so checking the starting button
            // does not pass through it; gender already holds the stored value at that point.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_all -> gender = 0
                    R.id.rb_female -> gender = 1
                    R.id.rb_man -> gender = 2
                }
            }
        }
    }

    interface OnGenderSelectListener {
        fun onGenderSelected(gender: Int)
    }
}
