/*
 * Edits a single text field, either the union name or its introduction, for UnionModifyActivity.
 * The field key from the intent chooses which input is shown and fills it with the current value.
 * Both inputs update a character counter as the text changes. The submit button returns non-blank
 * text with RESULT_OK under the result key, while back finishes with no result, so the caller
 * treats it as cancelled.
 */
package com.talvevex.twxq.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.widget.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_union_info_modify.*

/**
 * @function: 公会的昵称、简介修改
 *
 */
class UnionModifyInfoActivity : BaseActivity() {

    // Field being edited (KEY_NAME or KEY_INTRODUCTION) and its starting text, both read from the
    // launch intent.
    private var modifyKey = ""
    private var modifyValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
            modifyKey = intent.getStringExtra(KEY_FIELD)
            modifyValue = intent.getStringExtra(KEY_FIELD_VALUE)
        }

        setContentView(R.layout.activity_union_info_modify)
        // Listeners are attached before initFieldVisibility calls setText, so the counter already
        // reflects the prefilled text.
        initListeners()
        initFieldVisibility()
    }

    private fun initFieldVisibility() {
        if (StringUtils.equals(modifyKey, KEY_NAME)) {
            flt_introduction.visibility = View.GONE
            llt_name.visibility = View.VISIBLE
            et_name.setText(modifyValue)
            // Puts the cursor at the end of the prefilled text.
            et_name.setSelection(modifyValue.length)
        } else if (StringUtils.equals(modifyKey, KEY_INTRODUCTION)) {
            llt_name.visibility = View.GONE
            flt_introduction.visibility = View.VISIBLE
            et_introduction.setText(modifyValue)
            et_introduction.setSelection(modifyValue.length)
        }
    }

    private fun initListeners() {
        et_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // For example, three typed characters show "3/8"; the limit strings are used here
                // only for display.
                tv_name_count.text = s.length.toString() + "/" + MAX_NAME_COUNT
            }
        })
        et_introduction.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                tv_introduction_count.text = s.length.toString() + "/" + MAX_INTRODUCTION_COUNT
            }
        })
        toolbar.setOnBackBtnListener { finish() }
        toolbar.setOnRightBtnClickListener { submitResult() }


    }

    // Reads whichever input matches modifyKey. Whitespace-only text is rejected, but the text is
    // returned as typed, without trimming.
    private fun submitResult() {
        var result = ""
        if (StringUtils.equals(modifyKey, KEY_NAME)) {
            result = et_name.text.toString()
        } else if (StringUtils.equals(modifyKey, KEY_INTRODUCTION)) {
            result = et_introduction.text.toString()
        }
        if (StringUtils.isEmpty(result.trim())) {
            ToastUtils.showShort("请输入内容")
            return
        }

        val intent = Intent()
        intent.putExtra(FINISH_RESULT_KEY, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        /**
         * Possible values of the KEY_FIELD extra; they select which input is shown.
         */
        private const val KEY_NAME = "name_key"
        private const val KEY_INTRODUCTION = "introduction_key"
        private const val KEY_FIELD = "key"
        private const val KEY_FIELD_VALUE = "value"
        /**
         * Appended after the current length in the counter labels.
         */
        private const val MAX_NAME_COUNT = "8"
        private const val MAX_INTRODUCTION_COUNT = "600"


        /**
         * Extra key of the returned text; the caller reads it through getResultKey.
         */
        private const val FINISH_RESULT_KEY = "finish_extra_key"

        /**
         * 启动器
         */
        fun startNameEdit(mActivity: Activity, requestCode: Int, value: String) {
            // The two launchers differ only in the field key they send.
            val intent = Intent(mActivity, UnionModifyInfoActivity::class.java)
            intent.putExtra(KEY_FIELD, KEY_NAME)
            intent.putExtra(KEY_FIELD_VALUE, value)
            mActivity.startActivityForResult(intent, requestCode)
        }

        fun startIntroEdit(mActivity: Activity, requestCode: Int, value: String) {
            val intent = Intent(mActivity, UnionModifyInfoActivity::class.java)
            intent.putExtra(KEY_FIELD, KEY_INTRODUCTION)
            intent.putExtra(KEY_FIELD_VALUE, value)
            mActivity.startActivityForResult(intent, requestCode)
        }

        /**
         * Lets the caller read the result extra without exposing the private constant.
         */
        fun getResultKey(): String {
            return FINISH_RESULT_KEY
        }
    }


}
