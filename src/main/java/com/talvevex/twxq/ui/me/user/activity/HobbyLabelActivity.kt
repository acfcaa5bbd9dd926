/*
 * Lets the user pick hobby labels grouped by category and hands the picks back to the caller as
 * one comma-joined string. The caller's current string comes in through the "data" extra. The
 * presenter loads the categories, and showHobbyList builds one HobbyLabelView per category,
 * binding each with that string. The toolbar's right button gathers every view's selections,
 * returns them with RESULT_OK and closes the screen.
 */
package com.talvevex.twxq.ui.me.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.widget.HobbyLabelView
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_framework.util.util.LogUtil2
import kotlinx.android.synthetic.main.activity_hobby_label.*

/**
 * 兴趣爱好标签
 */
@PresenterBinding(ProfilePresenter::class)
class HobbyLabelActivity : BaseMvpActivity<ProfileView, ProfilePresenter>(), ProfileView {

    // 每一个类别
    private val categoryViews: ArrayList<HobbyLabelView> = ArrayList()
    private var context: Context? = null

    // The selection string passed in by the caller, handed to each category view when it is bound.
    private var hobbyStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hobby_label)
        initView()
    }

    private fun initView() {
        context = this@HobbyLabelActivity
        setToolBar(appToolBar)
        appToolBar.setOnRightBtnClickListener {
            submitSelection()
        }
        hobbyStr = intent.getStringExtra("data")

        presenter.loadHobbies()
    }

    /**
     * 提交选择
     */
    private fun submitSelection() {
        // Joins the value of every selected item in category order. For example, selections x and
        // y in one category and z in the next give "x,y,z".
        val hobbys = StringBuilder()
        for (item in categoryViews) {
            for (info in item.getSelectData()) {
                hobbys.append(info.value).append(",")
            }
        }
        // Drops the trailing comma left by the loop. With nothing selected the builder stays
        // empty, and an empty string is returned.
        if (hobbys.isNotEmpty()) {
            hobbys.deleteCharAt(hobbys.length - 1)
        }
        LogUtil2.log("HobbyLabelActivity", hobbys.toString())

        val data = Intent()
        data.putExtra("data", hobbys.toString())
        setResult(RESULT_OK, data)
        finish()
    }

    override fun showHobbyList(result: List<HobbyListInfo>) {
        if (result.isNotEmpty()) {
            for (item in result) {
                // Each view is added to the layout and also kept in categoryViews, which
                // submitSelection reads back.
                val hobbyItem = HobbyLabelView(this@HobbyLabelActivity)
                ll_content.addView(hobbyItem)
                categoryViews.add(hobbyItem)

                hobbyItem.bindData(item, hobbyStr)
            }
        }
    }

    override fun showHobbyError(error: String?) {
        showToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        categoryViews.clear()
    }

    companion object {

        /**
         * The result arrives in the caller's onActivityResult under requestCode, with the joined
         * string in the "data" extra.
         */
        fun start(mActivity: Activity, requestCode: Int, hobbyStr: String) {
            val intent = Intent(mActivity, HobbyLabelActivity::class.java)
            intent.putExtra("data", hobbyStr)
            mActivity.startActivityForResult(intent, requestCode)
        }
    }
}
