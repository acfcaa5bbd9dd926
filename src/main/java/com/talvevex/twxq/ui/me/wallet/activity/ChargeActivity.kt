/*
 * Hosts ChargeFragment under a toolbar whose back button finishes the activity and whose right
 * button opens the bill list through BillOpenListener.
 */
package com.talvevex.twxq.ui.me.wallet.activity

import android.os.Bundle
import android.view.View
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.me.wallet.fragment.ChargeFragment

class ChargeActivity : BaseActivity() {

    private lateinit var toolBar: AppToolBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
        toolBar = findViewById<View>(R.id.toolbar) as AppToolBar
        toolBar.setOnBackBtnListener(View.OnClickListener { finish() })
        toolBar.setOnRightBtnClickListener(BillOpenListener)
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing ChargeFragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fr_content, ChargeFragment())
                    .commit()
        }
    }
}
