/*
 * Wires the message hub's rows to their destinations. initViews looks up six row views into
 * fields, setListeners attaches one shared debouncing listener to them, and showRecentContacts
 * puts the recent-contacts list in as a child fragment. setListeners reads the lateinit fields, so
 * initViews must run first or an UninitializedPropertyAccessException is thrown. Each list row
 * passes a type string to MsgEntranceActivity.launch, and that string must match one of the
 * activity's branches.
 */
package com.talvevex.twxq.ui.message.mediator

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ClickUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseFragment
import com.talvevex.twxq.ui.dynamic.activity.DynamicMsgActivity
import com.talvevex.twxq.ui.message.activity.MsgEntranceActivity
import com.netease.nim.uikit.recent.RecentContactsFragment

/**
 * Message hub page. A recent-contacts list sits in flt_fragment, and the friend, attention, fan
 * and blacklist rows each open MsgEntranceActivity; the moment messages row opens their inbox.
 */
class MsgMediatorFragment : BaseFragment() {

    private lateinit var ivCancelNotice: ImageView
    private lateinit var tvTurnOnNotice: TextView
    private lateinit var tvFriend : TextView
    private lateinit var tvAttention : TextView
    private lateinit var tvFan : TextView
    private lateinit var tvBlacklist : TextView

    /**
     * One instance serves all six views. OnDebouncingClickListener drops taps that come too soon
     * after the previous one, so a double tap opens one page. The when block matches the clicked
     * view against the stored fields.
     */
    private val clickListener = object : ClickUtils.OnDebouncingClickListener() {

        // The notice views do nothing here; each list entry opens its own page
        override fun onDebouncingClick(view: View?) {
            when (view) {
                null -> return
                ivCancelNotice,
                tvTurnOnNotice -> return
                tvFriend -> {
                    MsgEntranceActivity.launch("friend")
                    return
                }
                tvAttention -> {
                    MsgEntranceActivity.launch("attention")
                    return
                }
                tvFan -> {
                    MsgEntranceActivity.launch("fan")
                    return
                }
                tvBlacklist -> {
                    MsgEntranceActivity.launch("blacklist")
                    return
                }
            }
        }

    }

    /**
     * Each cast assumes the layout view has this type; a mismatch throws ClassCastException.
     */
    override fun initViews()  {
        ivCancelNotice = mView.findViewById<View>(R.id.iv_cancel_notice) as ImageView
        tvTurnOnNotice = mView.findViewById<View>(R.id.tv_turn_on_notice) as TextView
        tvFriend       = mView.findViewById<View>(R.id.tv_friend) as TextView
        tvAttention    = mView.findViewById<View>(R.id.tv_attention) as TextView
        tvFan          = mView.findViewById<View>(R.id.tv_fan) as TextView
        tvBlacklist    = mView.findViewById<View>(R.id.tv_blacklist) as TextView
    }

    override fun setListeners() {
        ivCancelNotice.setOnClickListener(clickListener)
        tvTurnOnNotice.setOnClickListener(clickListener)
        tvFriend.setOnClickListener(clickListener)
        tvAttention.setOnClickListener(clickListener)
        tvFan.setOnClickListener(clickListener)
        tvBlacklist.setOnClickListener(clickListener)
        // This row has a plain listener, so unlike the others it is not debounced. It opens
        // DynamicMsgActivity with an intent that carries no extras.
        mView.findViewById<View>(R.id.tv_dynamic_msg).setOnClickListener { startActivity(Intent(context, DynamicMsgActivity::class.java)) }
    }

    override fun showRecentContacts() {
        // Using childFragmentManager ties the list to this fragment's lifecycle rather than to the
        // host activity's.
        childFragmentManager.beginTransaction().add(R.id.flt_fragment, RecentContactsFragment()).commit()
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_msg_mediator

}
