/*
 * Shows the activity_alipay_verify layout and has no behaviour of its own.
 */
package com.talvevex.twxq.ui.me.setting.activity

import android.os.Bundle

import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity

class AlipayVerifyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_verify)
    }
}
