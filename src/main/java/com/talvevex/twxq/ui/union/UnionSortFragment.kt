/*
 * Shows the ranking of families as a paged list. Requests carry only the page index and size; the
 * familyId from the arguments is not sent but passed on, together with the tapped row's family id,
 * when a row opens UnionInfoActivity. Paging starts at 0, and the success callback replaces rows
 * for page 0 and appends them for later pages.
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
import com.talvevex.twxq.ui.union.adapter.UnionSortAdapter
import com.talvevex.twxq.ui.union.adapter.decoration.UnionItemDecoration
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.presenter.UnionPresenter
import com.pelridor.xchat_core.union.view.IUnionView
import me.jessyan.autosize.utils.AutoSizeUtils

/*
家族排行榜
*/
@PresenterBinding(UnionPresenter::class)
class UnionSortFragment:RefreshListFragment<BaseQuickAdapter<*, *>, UnionPresenter>(), IUnionView {
    /**
     * Read from the arguments in beforeInitViews and used only when a row is tapped; null if the
     * key was missing.
     */
    private var familyId:String? = null
    companion object Factory {
        private const val FAMILY_ID_KEY = "family_Id_extra"

        fun newInstance(familyId: String?): UnionSortFragment {
            val fragment = UnionSortFragment()
            val bundle = Bundle()
            bundle.putString(FAMILY_ID_KEY,familyId)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun createAdapter(): BaseQuickAdapter<UnionListBean.FamilyListBean, BaseViewHolder> {
        return createUnionSortAdapter()
    }
    override fun beforeInitViews(){
        super.beforeInitViews()
        // Pages count from 0, matching the pageIndex==0 checks in requestGetUnionListSucceedView.
        firstPage = 0
        arguments?.apply {
            familyId = getString(FAMILY_ID_KEY)
        }
    }
    override fun setupList() {
        autoLoad = false
        // 10 dp of top space converted to pixels, e.g. 30 px at a density of 3, placed above the
        // list.
        val showMarginSpace = AutoSizeUtils.dp2px(context, 10f)
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, showMarginSpace, 0, 0)
        refreshLayout.layoutParams = params
        // A parent that is not a StatusLayout makes the cast throw; the exception is dropped and
        // only the two background resets below apply.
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
    override fun createItemDecoration():RecyclerView.ItemDecoration{
        return UnionItemDecoration()
    }
    protected fun createUnionSortAdapter():UnionSortAdapter{
        return UnionSortAdapter()
    }
    override fun loadData(){
        super.loadData()
        // Only the page values are sent, both as strings.
        selfPresenter().getUnionList(pageIndex.toString(),pageSize.toString())
    }
    override fun onItemClick(adapter:BaseQuickAdapter<Any, BaseViewHolder>?,view:View?,position:Int){
        super.onItemClick(adapter, view, position)
        try {
            // Uses the fragment's own adapter, not the parameter; a failed lookup or cast is
            // caught and the tap then does nothing.
            val familyBean = this.adapter.getItem(position) as UnionListBean.FamilyListBean
            val unionId = familyBean.familyId.toString()
                //跳转到家族详情
                UnionInfoActivity.start(familyId,unionId)
        } catch (e: Exception) {
        }
    }

    /**
     * Both indicators are stopped first so a finished refresh or load-more never leaves a spinner
     * running.
     */
    override fun requestGetUnionListSucceedView(user:List<UnionListBean.FamilyListBean>){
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
    /**
     * Stops both indicators and switches to the error state without changing the rows.
     */
    override fun requestGetUnionListFailView(errorMsg:String?){
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showError()
    }
    override fun initRefreshLayout() {
        //这里给空实现,放在setupList 处理
    }

    override fun onDestroyView(){
        super.onDestroyView()
    }
}
