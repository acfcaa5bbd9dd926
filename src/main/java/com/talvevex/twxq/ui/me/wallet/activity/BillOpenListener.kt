/*
 * Stateless singleton click listener that opens BillActivity; ChargeActivity attaches it to its
 * toolbar's right button.
 */
package com.talvevex.twxq.ui.me.wallet.activity

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.twxq.ui.me.bills.activity.BillActivity

object BillOpenListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityUtils.startActivity(BillActivity::class.java)
    }

}
