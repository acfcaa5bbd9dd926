/*
 * Shows the sub-families of one family as a paged list. Two ids come from the arguments:
 * dstFamilyId chooses whose sub-families are requested, while selfFamilyId is only passed on with
 * the tapped row's id when UnionInfoActivity opens. Paging starts at 0; the success callback
 * replaces the rows for page 0, appends for later pages and marks the end when a page comes back
 * empty.
 */
package com.talvevex.twxq.ui.union

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.base.dialog.RefreshListFragment
import com.talvevex.twxq.ui.common.widget.StatusLayout
import com.talvevex.twxq.ui.union.adapter.UnionSubAdapter
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.bean.UnionSubListBean
import com.pelridor.xchat_core.union.presenter.UnionSubPresenter
import com.pelridor.xchat_core.union.view.IUnionSubView

/*
下属家族
*/
@PresenterBinding(UnionSubPresenter::class)
class UnionSubFragment: RefreshListFragment<BaseQuickAdapter<*, *>, UnionSubPresenter>(), IUnionSubView {
    /**
     * Passed to UnionInfoActivity on a tap; never sent in the list request.
     */
    private var selfFamilyId:String? = null
    /**
     * The family whose sub-families are loaded; null when the key was missing, and then null is
     * what loadData sends.
     */
    private var dstFamilyId:String? = null
    companion object Factory {
        private const val SELF_FAMILY_ID_KEY = "self_family_id_extra"
        private const val DST_FAMILY_ID_KEY = "dst_family_id_extra"

        fun newInstance(selfFamilyId: String?,dstFamilyId:String?): UnionSubFragment {
            val fragment = UnionSubFragment()
            val bundle = Bundle()
            bundle.putString(SELF_FAMILY_ID_KEY,selfFamilyId)
            bundle.putString(DST_FAMILY_ID_KEY,dstFamilyId)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun createAdapter(): BaseQuickAdapter<UnionSubListBean, BaseViewHolder> {
        return createUnionSubAdapter()
    }
    override fun beforeInitViews(){
        super.beforeInitViews()
        // Pages count from 0, which the pageIndex==0 checks in requestUnionSubSucceedView depend
        // on.
        firstPage = 0
        arguments?.apply {
            selfFamilyId = getString(SELF_FAMILY_ID_KEY)
            dstFamilyId = getString(DST_FAMILY_ID_KEY)
        }
    }
    override fun setupList() {
        autoLoad = false
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        // Margins are zeroed, unlike the 10 dp top margin of the ranking list.
        params.setMargins(0, 0, 0, 0)
        refreshLayout.layoutParams = params
        // A parent that is not a StatusLayout makes the cast throw; the exception is dropped and
        // the backgrounds below are still cleared.
        try {
            (refreshLayout.parent as StatusLayout).background = null
        } catch (e: Exception) {
        }

        refreshLayout.setBackground(null)
        recyclerView.setBackground(null)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    protected fun createUnionSubAdapter():UnionSubAdapter{
        return UnionSubAdapter()
    }
    override fun onItemClick(adapter:BaseQuickAdapter<Any,BaseViewHolder>?,view:View?,position:Int){
        super.onItemClick(adapter, view, position)
        try {
            // Reads from the fragment's adapter rather than the parameter; an exception from the
            // lookup or the cast is caught and the tap then does nothing.
            val familyBean = this.adapter.getItem(position) as UnionListBean.FamilyListBean
            val unionId = familyBean.familyId.toString()
            UnionInfoActivity.start(selfFamilyId,unionId)

        } catch (e: Exception) {
        }
    }

    override fun loadData(){
        super.loadData()
        // The page index and size are sent as strings along with dstFamilyId.
        selfPresenter().getUnionSubList(dstFamilyId,pageIndex.toString(),pageSize.toString())
    }
    /**
     * Stops both indicators and shows the error state without changing the rows.
     */
    override fun requestUnionSubFailView(errorMsg:String?){
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showError()
    }
    override fun requestUnionSubSucceedView(user:List<UnionSubListBean>){
        showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Page 0 replaces the list and later pages append. When this check fails, page 0 clears
        // the rows and refreshLayout.finishLoadMoreWithNoMoreData() is called instead.
        if(!CollectionUtils.isEmpty(user)){
            if(pageIndex==0){
                adapter.setNewData(user)
            }else{
                adapter.addData(user)
            }
        }else{
            if(pageIndex==0){
                adapter.setNewData(user)
            }
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
    override fun initRefreshLayout() {
        //这里给空实现,放在setupList 处理
    }

    override fun onDestroyView(){
        super.onDestroyView()
    }
}
