/*
 * Shows the family ranking plus a top-right button whose action depends on whether a family was
 * stored. onCreate binds listeners and calls loadData, which asks the presenter for family info;
 * the reply sets the button icon, stores the family and puts a fresh UnionSortFragment in the
 * container. Searching by id reuses the same presenter callbacks, and the searching flag decides
 * whether a reply is a search result or the default load. Returning with RESULT_OK from the create
 * screen runs loadData again.
 */
package com.talvevex.twxq.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.StringUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.presenter.UnionInfoPresenter
import com.pelridor.xchat_core.union.view.IUnionInfoView

/*
* 家族排行界面
*/
@PresenterBinding(UnionInfoPresenter::class)
class UnionSortActivity : BaseMvpActivity<IUnionInfoView, UnionInfoPresenter>(),View.OnClickListener, IUnionInfoView {
    companion object {
        /**
         * Request code for the create screen; onActivityResult reloads only for this code together
         * with RESULT_OK.
         */
        private const val REQUEST_CODE_CREATE_UNION = 62
    }
    /**
     * Set by a search and cleared only in loadData, so after a search every later info reply is
     * handled as a search result until loadData runs again.
     */
    private var searching = false
    /**
     * Written only by a non-search success reply, which may store null;
     * requestGetUnionInfo4201View leaves it as it was.
     */
    private var family: UnionListBean.FamilyListBean?=null
    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_sort)
        bindListeners()
        loadData()
    }

    private fun bindListeners() {

        findViewById<ImageView>(com.pelridor.erban.R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(com.pelridor.erban.R.id.iv_function).setOnClickListener(this)
        //点击搜索
        findViewById<EditText>(com.pelridor.erban.R.id.et_union_search).setOnEditorActionListener { v, actionId, event ->
            val edInput = v?.text.toString()
            // Both branches return true, which marks the editor action as handled.
            if(StringUtils.isEmpty(edInput)){
                ToastUtils.showShort("请输入正确id")
                true
            } else{
                // Raised before the request so the reply takes the search branch.
                searching = true
                presenter.getUnionInfoById(edInput)
                true
            }
        }

    }

    override fun loadData() {
        searching = false
        showLoading()
        presenter.getUnionInfo()
    }

    override fun onClick(v:View?){
        if (v == null) {
            return
        }
        if(v == findViewById<ImageView>(com.pelridor.erban.R.id.iv_back)){
            finish()
        }else if(v == findViewById<ImageView>(com.pelridor.erban.R.id.iv_function)){
            // A stored family opens its page; without one the create screen is opened for a
            // result, which onActivityResult turns into a reload.
            if(family!=null){
                //跳转到我的家族
                UnionInfoActivity.start()
            }else{
                //跳转成为族长
                UnionModifyActivity.startCreate(this,REQUEST_CODE_CREATE_UNION)
            }

        }
    }
    override fun onActivityResult(requestCode:Int,resultCode:Int,data:Intent?){
        super.onActivityResult(requestCode,resultCode,data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CREATE_UNION -> loadData()
        }
    }
    override fun requestGetUnionInfo4201View(){
        // Both branches hide the loading view; only the default load shows the create icon and the
        // fragment.
        if(searching){
            hideLoading()
        }else{
            hideLoading()
            findViewById<ImageView>(com.pelridor.erban.R.id.iv_function).visibility = View.VISIBLE
            findViewById<ImageView>(com.pelridor.erban.R.id.iv_function).setImageResource(R.drawable.ic_union_create)
            showFragment()
        }
    }
    override fun requestGetUnionInfoSucceedView(user:UnionListBean.FamilyListBean?){
        // A search result opens the found family's page, passing the stored family's id first; a
        // null result or empty id does nothing beyond hiding the loading view.
        if(searching){
            hideLoading()
            if(user!=null){
                val unionId = user.familyId.toString()
                if(!StringUtils.isEmpty(unionId)){
                    UnionInfoActivity.start(this.family?.familyId.toString(),unionId)
                }
            }
        }else{
            hideLoading()
            this.family = user
            findViewById<ImageView>(com.pelridor.erban.R.id.iv_function).visibility = View.VISIBLE
            findViewById<ImageView>(com.pelridor.erban.R.id.iv_function).setImageResource(R.drawable.ic_union_manager)
            showFragment()
        }
    }

    override fun requestGetUnionInfoFailView(errorMsg: String?) {
        hideLoading()
        ToastUtils.showShort(errorMsg)
    }
    private fun showFragment(){
        val familyId = this.family?.familyId.toString()
        // replace swaps out any earlier ranking fragment in flt_contain, so each non-search reply
        // rebuilds the list.
        supportFragmentManager.beginTransaction().replace(R.id.flt_contain, UnionSortFragment.newInstance(familyId)).commit()
    }
}
