/*
 * Shows one family's members as a paged list and lets a row be removed after a confirm dialog. The
 * ids come from the arguments bundle and are read in beforeInitViews, before the adapter is built,
 * because presidentId is handed to the adapter constructor. Loads go to the presenter with
 * familyId and the page values, and the list callback either replaces or appends rows. A removal
 * queues the member before its request is sent, and each removal reply, success or failure, takes
 * the oldest queued member, so replies are paired with requests by order.
 */
package com.talvevex.twxq.ui.union

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.RefreshListFragment
import com.talvevex.twxq.ui.common.widget.StatusLayout
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.ui.union.adapter.UnionMemberAdapter
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.union.bean.MemberListBean
import com.pelridor.xchat_core.union.presenter.UnionMemberPresenter
import com.pelridor.xchat_core.union.view.IUnionMemberView

/*
公会成员列表
*/
@PresenterBinding(UnionMemberPresenter::class)
class UnionMemberFragment: RefreshListFragment<BaseQuickAdapter<*, *>, UnionMemberPresenter>(), IUnionMemberView {
    /**
     * Both ids travel in the fragment's arguments under the keys below; beforeInitViews reads them
     * back with the same keys, and a missing key gives null.
     */
    companion object Factory {
        private const val FAMILY_ID_KEY = "family_Id_extra"
        private const val PRESIDENT_ID_KEY = "union_president_id_extra"

        fun newInstance(presidentId: String?, familyId: String?): UnionMemberFragment {
            val fragment = UnionMemberFragment()
            val bundle = Bundle()
            bundle.putString(FAMILY_ID_KEY, familyId)
            bundle.putString(PRESIDENT_ID_KEY, presidentId)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var presidentId:String?=null
    private var familyId:String? = null
    /**
     * Members waiting for a removal reply, oldest first. The success and the failure callback each
     * take the oldest one.
     */
    private val pendingRemoveMembers = mutableListOf<MemberListBean>()
    override fun createAdapter(): BaseQuickAdapter<MemberListBean, BaseViewHolder> {
        return createUnionMemberAdapter()
    }

    override fun beforeInitViews(){
        super.beforeInitViews()
        // Pages count from 0 here; requestUnionMemberSucceedView compares pageIndex with 0 to
        // decide between replacing and appending rows.
        firstPage = 0
        // presidentId must be set before createUnionMemberAdapter runs, because the adapter receives its
        // value at construction.
        arguments?.apply {
            familyId = getString(FAMILY_ID_KEY)
            presidentId = getString(PRESIDENT_ID_KEY)
        }
    }
    override fun setupList() {
        autoLoad = false
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        refreshLayout.layoutParams = params
        // If the parent is not a StatusLayout the cast throws, the exception is dropped, and only
        // the two background resets below take effect.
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

    protected fun createUnionMemberAdapter(): UnionMemberAdapter {
        return UnionMemberAdapter(presidentId)
    }
    override fun onItemClick(adapter:BaseQuickAdapter<Any,BaseViewHolder>?,view:View?,position:Int){
        super.onItemClick(adapter, view, position)
    }
    /**
     * Only taps on tv_remove inside a row are handled; a null view or any other child id does
     * nothing beyond the base call.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view != null) {
            when (view.id) {
                R.id.tv_remove -> {
                    confirmRemoveMember(position)
                }
            }
        }
    }

    /**
     * The position is captured at tap time, but the item is looked up only when OK is pressed; if
     * that lookup or cast throws, nothing is queued and no request is sent.
     */
    private fun confirmRemoveMember(position: Int) {
        confirmDialog().show("确认移出", "确认移除该成员？", "确认", "取消", object : ConfirmDialog.ConfirmDialogListener {

            override fun onOk() {
                try {
                    val info = adapter.getItem(position) as MemberListBean
                    // Queued before the request goes out so the member is already waiting when
                    // either reply callback runs.
                    pendingRemoveMembers.add(info)
                    selfPresenter().postRemoveUnionMember(familyId, info.uid.toString())
                } catch (e: Exception) {
                }

            }
        })
    }

    override fun loadData(){
        super.loadData()
        // familyId, page index and page size are all sent as strings; familyId is null if the
        // argument was missing.
        selfPresenter().getUnionMemberList(familyId,pageIndex.toString(),pageSize.toString())
    }

    override fun requestUnionMemberFailView(errorMsg:String?){
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showError()
    }
    override fun requestUnionMemberSucceedView(user:List<MemberListBean>){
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
     * Drops the oldest queued member so the next reply pairs with the next request; the size check
     * keeps an unexpected extra reply from throwing.
     */
    override fun requestRemoveUnionMemberFailView(msg: String?) {
        ToastUtils.showShort("移除失败!")
        if (pendingRemoveMembers.isNotEmpty()) pendingRemoveMembers.removeAt(0)
    }

    override fun requestRemoveUnionMemberSucceedView() {
        ToastUtils.showShort("移除成功!")
        // Drops the row of the member saved on confirm, wherever that row is now.
        if (pendingRemoveMembers.isEmpty()) return
        // indexOf matches by equals and gives -1 when no row matches, and then nothing is removed.
        // Example: queue [A, B] and rows [X, A, B]; this removes A at index 1, leaving rows [X, B]
        // and queue [B].
        val position = adapter.data.indexOf(pendingRemoveMembers.removeAt(0))
        if (position >= 0) adapter.remove(position)
    }

    override fun initRefreshLayout() {
        //这里给空实现,放在setupList 处理
    }
    override fun onDestroyView(){
        super.onDestroyView()
    }
}
