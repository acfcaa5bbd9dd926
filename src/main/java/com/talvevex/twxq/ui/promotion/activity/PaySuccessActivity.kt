/*
 * Shows a confirmation page after paying for or signing up to a promotion. Callers get the intent
 * from createIntent with a page type and start it themselves. onCreate reads the type before
 * initViews, because initViews uses it to pick the title and the two hint lines. bindListeners
 * then makes the cancel text close the page.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.presenter.ActPaySuccessPresenter
import com.pelridor.xchat_core.promotion.view.IActPaySuccessView
import kotlinx.android.synthetic.main.activity_pay_success.*

//支付成功
@PresenterBinding(presenter = ActPaySuccessPresenter::class)
class PaySuccessActivity : BaseMvpActivity<IActPaySuccessView, ActPaySuccessPresenter>(), View.OnClickListener, IActPaySuccessView {
    // Stays -1 when the extra is missing.
    private var pageType = -1 //1支付成功    2报名成功

    companion object {
        /**
         * Only builds the intent under the "pageType" key that readPageType reads. The caller
         * decides how to start it.
         */
        fun createIntent(act: Activity, pageType: Int): Intent {
            val intent = Intent(act, PaySuccessActivity::class.java)
            intent.putExtra("pageType", pageType)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        readPageType()
        initViews()
        bindListeners()
    }

    private fun initViews() {
        title_bar_layout.tvTitle.paint.isFakeBoldText = true
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
        // Any value other than 1 or 2, including the default -1, leaves the title and hint texts
        // as the layout defines them.
        when (pageType) {
            1 -> {
                showHint("支付成功", "恭喜您~已经成功支付此活动", "支付成功")
            }
            2 -> {
                showHint("报名成功", "恭喜您~已经成功报名此活动", "报名成功")
            }
        }
    }

    private fun readPageType() {
        if (intent != null) {
            pageType = intent.getIntExtra("pageType", -1)
        }
    }

    /**
     * 显示提示信息
     */
    private fun showHint(hintText1: String, hintText2: String, titleText: String) {
        tv_hint_text_1.text = hintText1
        tv_hint_text_2.text = hintText2
        title_bar_layout.tvTitle.text = titleText
    }

    // Only the cancel text is registered with this listener, so a click on any other view id does
    // nothing.
    override fun onClick(v: View?) {
        val vId = v?.id
        if (vId == tv_hint_cancel.id) {
            finish()
        }
    }

    private fun bindListeners() {
        tv_hint_cancel.setOnClickListener(this)
    }
}
