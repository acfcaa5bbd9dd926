/*
 * Base for MVP list screens that page data into a RecyclerView through a SmartRefreshLayout.
 * initViews runs the subclass hooks in a fixed order (beforeInitViews, setupList,
 * createItemDecoration, createLayoutManager, createAdapter, onViewsReady), and initListeners
 * routes the layout's refresh and load-more events back to this class. Refresh sets pageIndex to
 * firstPage and load-more adds one; then loadData, which subclasses override, requests that page.
 * Subclasses pass the outcome to handleResult, handleError or handleNetworkError. These fill or
 * extend the adapter, finish the refresh or load-more state, pick an empty or error view, and step
 * pageIndex back when a later page fails.
 */
package com.talvevex.twxq.base.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.AccountUtils;

import java.util.List;

/**
 * RefreshListFragment
 *
 */
public abstract class RefreshListFragment<T extends BaseQuickAdapter, P extends BasePresenter>
        extends BaseMvpFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;

    /**
     * Number of the first page; initViews resets pageIndex to it after beforeInitViews, so a
     * subclass may change it in that hook, for example to 0 for a zero-based API.
     */
    protected int firstPage = 1;
    /**
     * Page the next loadData should request; the result handlers compare it with firstPage to tell
     * a refresh from a load-more.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    //加载时是否显示加载状态
    public boolean autoLoad = true;

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    public void initViews() {
        beforeInitViews();
        // Reset after beforeInitViews so that a firstPage set in that hook is used.
        pageIndex = firstPage;
        refreshLayout = mView.findViewById(R.id.srl_base_refresh);
        recyclerView = mView.findViewById(R.id.rv_base_list);

        setupList();

        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        // The adapter is built once here and kept in the field; its click listeners are this
        // fragment's onItemClick and onItemChildClick, which do nothing unless a subclass
        // overrides them.
        adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // The adapter's own load-more is turned off, so paging is driven only by the refresh
        // layout's onLoadMore.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        onViewsReady();
    }

    /**
     * @MethodName createLayoutManager
     * @Description 创建layoutManager 子类可复写
     * @Return RecyclerView.LayoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void beforeInitViews() {

    }

    /**
     * 子类初始化recyclerView调用
     */
    protected void setupList() {
    }

    /**
     * @MethodName createItemDecoration
     * @Description 创建recyclerView的ItemDecoration
     * @Return RecyclerView.ItemDecoration
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 子类初始化recyclerView调用
     */
    protected abstract T createAdapter();

    /**
     * Returns what createAdapter yields on this call rather than the stored field; getMAdapter
     * reads the adapter bound in initViews.
     */
    protected T getAdapter() {
        return createAdapter();
    }

    public T getMAdapter() {
        return (T) adapter;
    }

    @Override
    public P getPresenter() {
        return (P) mPresenter;
    }

    public P selfPresenter() {
        return getPresenter();
    }

    protected void onViewsReady() {

    }

    @Override
    public void initListeners() {
        initRefreshLayout();
        // initRefreshLayout runs first so a subclass can configure the layout; the listeners are
        // attached only when refreshLayout is non-null.
        if (this.refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
        }
    }

    /**
     * 子类初始化RefreshLayout
     */
    protected abstract void initRefreshLayout();

    @Override
    public void lazyLoad() {
        // Keeps the current pageIndex, unlike onReload, which goes back to firstPage first.
        if (autoLoad) {
            showLoading();
        }
        loadData();
    }

    @Override
    public void onReload() {
        super.onReload();
        pageIndex = firstPage;
        if (autoLoad) {
            showLoading();
        }
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    protected void onLoadRefresh() {
        hideStatus();
    }

    public void showMessage(String message) {
        showNoData(message);
    }

    public void onMessage(String message) {
    }

    public Context getCtx() {
        return mContext;
    }

    public ConfirmDialog confirmDialog() {
        return getDialogManager();
    }

    public void showContent() {
        hideStatus();
    }

    public void showEmpty(int drawableRes, String message) {
        showNoData(drawableRes, message);
    }

    public void showError() {
        showErrorView();
    }

    public void showErrorPage() {
        showErrorView();
    }

    public void handleBannerSkip(int skipType, String skipUri, String title, Object data) {
        // skipType 3 opens skipUri in the web view; 2 parses skipUri with AccountUtils.parseLong
        // and opens that room. Other types do nothing, and title and data are not used.
        if (skipType == 3) {
            CommonWebViewActivity.start(mContext, skipUri);
        } else if (skipType == 2) {
            AVRoomActivity.start(mContext, AccountUtils.parseLong(skipUri));
        }
    }

    /**
     * 子类重写，加载网络接口
     */
    public void loadData() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts from firstPage, so handleResult replaces the list rather than
        // appending to it.
        this.pageIndex = firstPage;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request, and the handlers below step it back on an empty or failed
        // reply: pageIndex 2 becomes 3 here, and an error returns it to 2.
        pageIndex += 1;
        loadData();
    }

    /**
     * @param data         网络接口返回的列表数据
     * @param emptyMessage 无数据时需要显示的文字
     */
    public <D> void handleResult(ServiceResult<List<D>> data, String emptyMessage) {
        hideLoading();
        // A successful reply counts as data, except an empty list on the first page. A null
        // result, a failure and an empty first page all take the else branch.
        if (data != null && data.isSuccess()
                && (pageIndex != firstPage || !CollectionUtils.isEmpty(data.getData()))) {
            // First page: the reply replaces the adapter data.
            if (pageIndex == firstPage) {
                refreshLayout.finishRefresh();
                adapter.setNewData(data.getData());
            } else {
                // An empty later page steps pageIndex back to the last page that had data and
                // marks the layout as having no more data.
                if (CollectionUtils.isEmpty(data.getData())) {
                    pageIndex--;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    adapter.addData(data.getData());
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            // A failed or empty first page shows the empty message and closes load-more, since
            // there is no list to page from.
            if (pageIndex == firstPage) {
                refreshLayout.finishRefresh();
                showEmptyMessage(emptyMessage);
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // A failed later page steps back and reports an unsuccessful load-more, and the
                // items already shown stay in place.
                pageIndex--;
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * 根据不同的异常情况展示不同的状态页
     *
     * @param e 异常信息
     */
    public void handleError(Exception e) {
        hideLoading();
        // On the first page the error view is shown and load-more is closed; later pages keep
        // their items and only toast the exception message.
        if (pageIndex == firstPage) {
            refreshLayout.finishRefresh(false);
            showErrorView();
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageIndex--;
            refreshLayout.finishLoadMore(false);
            showToast(e.getMessage());
        }
    }

    /**
     * @param e              异常信息 非首页时弹出提示
     * @param emptyMesssages 数据为空的文字
     */
    public void handleNetworkError(Exception e, String emptyMesssages) {
        hideLoading();
        if (pageIndex == firstPage) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
            // With the network available, the first-page failure is shown as the empty message;
            // without it, the error view is shown.
            if (NetworkUtil.isNetAvailable(getActivity())) {
                showEmptyMessage(emptyMesssages);
            } else {
                showErrorView();
            }
        } else {
            pageIndex--;
            refreshLayout.finishLoadMore(false);
            showToast(e.getMessage());
        }
    }
}
