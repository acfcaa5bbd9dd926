/*
 * Shows one of four social lists (friend, attention, fan or blacklist) under a matching toolbar
 * title, picked by the "type" extra that launch puts into the starting intent. onCreate must store
 * that extra in type before initToolbar reads it. The list itself is a fragment added to
 * fragment_container.
 */
package com.talvevex.twxq.ui.message.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.message.mediator.AttentionFragment
import com.talvevex.twxq.ui.message.mediator.BlackFriendFragment
import com.talvevex.twxq.ui.message.mediator.FanFragment
import com.talvevex.twxq.ui.message.mediator.FriendListFragment

class MsgEntranceActivity : BaseActivity() {

    /**
     * Holds the "type" extra. A value that matches no branch in initToolbar leaves the toolbar
     * untitled and the container empty.
     */
    private var type : String = ""

    companion object {

        /**
         * Any caller can start the activity here through ActivityUtils, passing type under the key
         * "type" that onCreate reads back.
         */
        fun launch(type : String) {
            val bundle = Bundle()
            bundle.putString("type",type)
            ActivityUtils.startActivity(bundle,MsgEntranceActivity::class.java)
        }

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_msg_entrance)
        // Expects extras to be present, as launch supplies them; a start without extras throws
        // here.
        val type = intent?.extras!!.getString("type")
        this.type = type
        initToolbar()
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as AppToolBar
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // would stack a second list over it.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) != null
        when (type) {
            "friend" -> {
                toolbar.setTitle("好友")
                if (!restored) supportFragmentManager.beginTransaction().add(R.id.fragment_container, FriendListFragment()).commit()
            }
            "attention" -> {
                toolbar.setTitle("关注")
                if (!restored) supportFragmentManager.beginTransaction().add(R.id.fragment_container, AttentionFragment()).commit()
            }
            "fan" -> {
                toolbar.setTitle("粉丝")
                if (!restored) supportFragmentManager.beginTransaction().add(R.id.fragment_container, FanFragment()).commit()
            }
            "blacklist" -> {
                toolbar.setTitle("黑名单")
                if (!restored) supportFragmentManager.beginTransaction().add(R.id.fragment_container, BlackFriendFragment()).commit()
            }
        }
    }

}
