/*
 * Opens a screen for one action id passed through launch and reads that id back in onCreate after
 * the layout is set. initViews has no body, so the screen shows only its layout.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.promotion.presenter.ActToDoPayPresenter
import com.pelridor.xchat_core.promotion.view.IActToDoPayView

@CreatePresenter(ActToDoPayPresenter::class)
class ToDoPayActivity : BaseMvpActivity<IActToDoPayView, ActToDoPayPresenter>(),
    IActToDoPayView {

    /**
     * Stays -1 when the intent lacks the extra.
     */
    private var actionId:Long = -1

    companion object Launcher{
        /**
         * Stores actionId under the key that onCreate reads.
         */
        fun launch(act: Activity,actionId:Long){
            val intent = Intent(act,ToDoPayActivity::class.java)
            intent.putExtra("actionId",actionId)
            act.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_do_pay)
        val intent = this.intent
        intent?.let{
            actionId = it.getLongExtra("actionId",-1)
        }
        initViews()
    }

    private fun initViews() {

    }

}
