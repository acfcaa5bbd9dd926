package com.talvevex.twxq.ui.promotion.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.promotion.activity.ToDoPayActivity
import com.talvevex.twxq.ui.promotion.adapter.JoinPromotionRecAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.promotion.bean.PromotionListBean
import com.pelridor.xchat_core.promotion.presenter.FragJoinPromotionPresenter
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView

@CreatePresenter(FragJoinPromotionPresenter::class)
class JoinPromotionFragment : BaseMvpFragment<IFragJoinPromotionView, FragJoinPromotionPresenter>(),
    IFragJoinPromotionView {

    /**
     * Read from the fragment arguments in onCreate. It stays -1 without arguments, and getInt
     * gives 0 if the key is missing.
     */
    private var pageType: Int? = -1
    private var promotionAdapter:JoinPromotionRecAdapter?= null

    /**
     * Size of a full page. Only a response with exactly this many items sets hasMore.
     */
    private var pageSize: Int = 20
    private var pageIndex:Int = 0
    private var hasMore: Boolean = true
    companion object{
        const val PAGE_TYPE = "pageType"
        /**
         * Stores pageType in the arguments bundle, so it is kept across fragment re-creation and
         * read back in onCreate.
         */
        fun newInstance(pageType: Int): JoinPromotionFragment {
            val args: Bundle = Bundle()
            args.apply {
                putInt(PAGE_TYPE,pageType)
            }
            return JoinPromotionFragment().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int = com.talvevex.twxq.R.layout.fragment_join_promotion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            pageType = it.getInt(PAGE_TYPE)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFindViews() {
        super.onFindViews()
        // The adapter must exist before the first fetch, because the response callback writes into
        // it.
        initRecycler()

        fetchActionList()
    }

    private fun fetchActionList() {
        mvpPresenter.getMyAllActionList(pageIndex.toString())
    }

    private fun initRecycler() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh animation is ended right away rather than when the response arrives.
                pageIndex = 0
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).finishRefresh()
                fetchActionList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).finishLoadMore()
                // Skips the request only when the last page was partial and at least one full page
                // came before it. Example: a first page of 5 items leaves hasMore false and
                // pageIndex 0, so load more fetches page 0 again and the list is replaced.
                if (!hasMore && pageIndex > 0) return
                fetchActionList()
            }
        })
        promotionAdapter = JoinPromotionRecAdapter(null)
        promotionAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
               // Items are read back as MissionListDTO. Missions with baoStatus 2 do not open the
               // pay screen.
               val wrap = adapter?.data?.get(position) as PromotionListBean.MissionListDTO
                if(wrap.baoStatus != 2) ToDoPayActivity.launch(hostContext as Activity,wrap.missionId)
            }

        })
        view!!.findViewById<RecyclerView>(R.id.rv_join_promotion).apply {
            layoutManager = LinearLayoutManager(hostContext)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_join_promotion).adapter = promotionAdapter
    }

    override fun requestGetMyAllActionListSuccessView(bean: PromotionListBean?) {
        if(bean == null) return
        if(pageIndex==0){
            promotionAdapter?.setNewData(bean.missionList)
        }else{
            promotionAdapter?.addData(bean.missionList)
        }
        // A full page means there may be more to load
        hasMore = pageSize == bean.missionList?.size
        if(hasMore){
            pageIndex++
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).finishLoadMore()
        updateEmptyState()
    }

    override fun requestGetMyAllActionListFailView(message: String?) {
        ToastUtils.showShort(message)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_join_promotion).finishLoadMore()
        updateEmptyState()
    }
    /**
     * Does nothing before initRecycler has created the adapter. After that, any item hides the
     * status view and an empty list shows the no-data view.
     */
    private fun updateEmptyState() {
        promotionAdapter?.let {
            if(it.data.size >0){
                hideStatus()
            }else{
               showNoData()
            }
        }
    }


}
