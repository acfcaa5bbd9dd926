/*
 * Shows a server-paged list in a RecyclerView with pull-to-refresh and scroll-to-load-more. A
 * caller configures it through the chained setters (adapter, url, params, page size, empty text,
 * filter) before initList runs. Without an adapter, initList does nothing: no listeners are set
 * and no request is made. Refresh resets page to 1 and load-more increments it. loadData then
 * sends the page number, pageSize and the extra params to the URL through HttpClient. The reply
 * replaces the adapter data on page 1 or appends to it on later pages, and load-more is closed
 * when a page is short or empty.
 */
package com.talvevex.twxq.base.dialog;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.List;
import java.util.Map;

/**
 * 通用分页列表页
 */

public class PagedListFragment extends BaseFragment {
    /**
     * When set, builds the item list from the whole response; when null, the list is read from the
     * response's "data" key.
     */
    private DataFilter filter;

    public PagedListFragment setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * 默认每页数量
     */
    public int pageSize = 10;

    /**
     * 页码字段名称
     */
    public String pageNumKey = "pageNum";

    /**
     * Current 1-based page; it is raised before a load-more request and lowered again when the
     * reply code is not 200.
     */
    private int page = 1;
    /**
     * 最大页码
     */
    public int maxPage = 50;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Posts the dialog dismissal from the response callbacks; it is set to null on detach, so
     * later callbacks skip the post.
     */
    private Handler handler = new Handler();
    private BaseQuickAdapter adapter = null;
    private String url = "";
    /**
     * Extra request values copied into every request after the paging keys, so a key equal to
     * pageNumKey or "pageSize" replaces the paging value.
     */
    private JsonMap params = new JsonMap();
    private String emptyText="";
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void bindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_base_list);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_layout_base_list);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initList() {
        // Without an adapter the list stays unbound, no refresh or load-more listener is attached
        // and no first request is sent.
        if (getAdapter() == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(getAdapter());

        getAdapter().setEmptyView(getEmptyView(recyclerView, getEmptyText()));

        getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; handleResponse steps it back if the
                // server code is not 200.
                page++;

                if (NetworkUtil.isNetAvailable(mContext)) {
                    loadData();
                } else {
                    getAdapter().loadMoreEnd(true);
                }

                // With maxPage 50, the request for page 51 is still sent above, and load-more is
                // then marked ended here.
                if (page > maxPage) {
                    getAdapter().loadMoreEnd(true);
                }
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the response replaces the list instead of
                // appending to it.
                page = 1;
                loadData();
                refreshLayout.setRefreshing(true);
            }
        });

        loadData();
    }

    private void loadData() {
        Map<String, String> params = RequestParams.create();
        // The page number goes under the configurable pageNumKey, while the size key is always
        // "pageSize".
        params.put(pageNumKey, page + "");
        params.put("pageSize", pageSize + "");

        JsonMap p = getParams();
        for (int i = 0; i < p.keys().length; i++) {
            String key = p.keys()[i];

            params.put(key, p.getString(key));
        }

        HttpClient.getInstance().request(getUrl(), params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                handleResponse((JsonMap)o);
            }

            @Override
            public void onError(Exception e) {
                refreshLayout.setRefreshing(false);
                // On a transport error the page is not stepped back; load-more is completed and
                // then ended, so paging stops.
                getAdapter().loadMoreComplete();
                getAdapter().loadMoreEnd(true);
                toast("网络异常");
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getDialogManager().dismissDialog();
                        }
                    });
                }
            }

            public void handleResponse(JsonMap response) {
                // Skipped after onDetach, where handler becomes null.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getDialogManager().dismissDialog();
                        }
                    });
                }
                refreshLayout.setRefreshing(false);

                // When the code is not 200, the spinner is stopped and the list stays as it was.
                // A failed load-more is marked failed and its page is stepped back.
                if (response.getInt("code") != 200) {
                    if (page > 1) {
                        page--;
                        getAdapter().loadMoreFail();
                    }
                    toast(response.getString("message", "网络异常"));
                    return;
                }

                // data list
                List<JsonMap> list;
                if (filter != null) {
                    list = filter.dataFilter(response);
                } else {
                    list = response.getList("data");
                }

                // success
                if (page > 1) {
                    if (CollectionUtils.isEmpty(list)) {
                        getAdapter().loadMoreEnd(true);
                    } else {
                        getAdapter().addData(list);
                        getAdapter().loadMoreComplete();
                    }
                } else if (page == 1) {
                    // The first page replaces whatever the adapter held before.
                    getAdapter().setNewData(list);
                }

                // A short page is taken as the last one: with pageSize 10 and 7 items returned,
                // load-more is closed, on page 1 as on later pages.
                if (list.size() < pageSize) {
                    getAdapter().loadMoreEnd(true);
                }
            }
        });
    }

    public PagedListFragment setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public void setDataFilter(DataFilter filter) {
        this.filter = filter;
    }

    public interface DataFilter {
        List<JsonMap> dataFilter(JsonMap data);
    }

    public PagedListFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending dismiss posts and nulls the handler, so callbacks that arrive after detach
        // skip the dismiss post.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public JsonMap getParams() {
        return params;
    }

    /**
     * Replaces the extra-parameter map; loadData reads it on every request, so a change applies
     * from the next load.
     */
    public PagedListFragment setParams(JsonMap params) {
        this.params = params;
        return this;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public PagedListFragment setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }
}
