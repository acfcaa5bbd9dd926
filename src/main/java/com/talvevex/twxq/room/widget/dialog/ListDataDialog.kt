/*
 * Bottom-sheet container that shows a title and hosts a PK history screen chosen by a type string
 * from its arguments. Factory.create stores the title and type, onCreate reads them back, and
 * onResume swaps PkHistoryFragment or PkHistoryFragment2 into fl_container. Both children close
 * the dialog through close(): the first as this dialog's Listener, the second through an
 * OnSavePkListener. show is overridden so the dialog is added to the back stack with an open
 * transition.
 */
package com.talvevex.twxq.room.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.avroom.chatroom.RoomAvCallbacks
import com.talvevex.twxq.room.pk.PkHistoryFragment
import com.talvevex.twxq.room.pk.PkHistoryFragment2

class ListDataDialog : BaseDialogFragment(), RoomAvCallbacks.RoomAvCallbackListener, PkHistoryFragment.Listener {

    private var title: String? = null
    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys become empty strings, but only when arguments exist. Without arguments,
            // both fields stay null.
            title = it.getString(KEY_TITLE) ?: ""
            type = it.getString(KEY_TYPE) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog!!
        val window: Window? = dialog.window
        val view: View = inflater.inflate(R.layout.dialog_new_list_data, window!!.findViewById(android.R.id.content), false)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
        setCancelable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            close()
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. Because replace swaps out whatever child is already in
        // fl_container, a new child instance is created each time the dialog returns to the
        // foreground.
        activity!!.let { activity ->
            if (!activity.isFinishing) {
                // An unrecognized type, including the empty string, leaves fl_container empty.
                when (type) {
                    ROOM_PK_HISTORY -> {
                        PkHistoryFragment().apply {
                            setListener(this@ListDataDialog)
                        }.let {
                            // The child is tagged with the type string. commitAllowingStateLoss
                            // lets the transaction go through even after state has been saved.
                            childFragmentManager.beginTransaction().replace(R.id.fl_container, it, type).commitAllowingStateLoss()
                        }
                    }
                    ROOM_PK_HISTORY_SINGLE -> {
                        PkHistoryFragment2().apply {
                            setOnSavePkListener(object : PkHistoryFragment2.OnSavePkListener {
                                override fun onSave() = close()
                            })
                        }.let {
                            childFragmentManager.beginTransaction().replace(R.id.fl_container, it, type).commitAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    fun showDialog(manager: FragmentManager) {
        // The type from arguments becomes the fragment tag, falling back to the field when the key
        // is absent.
        this.show(manager, arguments?.getString(KEY_TYPE) ?: type)
    }

    override fun show(transaction: FragmentTransaction, tag: String): Int {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Because the transaction is added to the back stack, the int returned by
        // commitAllowingStateLoss is the back stack entry's id.
        transaction.add(this, tag).addToBackStack(null)
        return transaction.commitAllowingStateLoss()
    }

    /**
     * This is the single exit path used by the back icon and both child fragments.
     */
    override fun close() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        fun createPkHistory(): ListDataDialog {
            // Opens the PK history with the title "记录". The single-PK variant has no shortcut and
            // must go through create with ROOM_PK_HISTORY_SINGLE.
            return create("记录", ROOM_PK_HISTORY)
        }

        fun create(title: String?, type: String?): ListDataDialog {
            val dialog = ListDataDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_TYPE, type)
            dialog.arguments = bundle
            return dialog
        }

        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_TYPE = "KEY_TYPE"

        // 房间PK记录
        const val ROOM_PK_HISTORY = "ROOM_PK_HISTORY"

        const val ROOM_PK_HISTORY_SINGLE = "ROOM_PK_HISTORY_SINGLE"

    }

}
