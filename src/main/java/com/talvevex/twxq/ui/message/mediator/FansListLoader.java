/*
 * Fetches the current user's fans from the fans-list endpoint twenty at a time and puts each reply
 * into the given adapter. It tells the Screen when to hide loading, show the no-data page or show
 * the network error. load(1) starts over, and loadMore asks for the page after pageNo, which moves
 * only when a reply succeeds.
 */
package com.talvevex.twxq.ui.message.mediator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The user's fans, a page at a time, into a list's adapter: page 1 replaces the list (or shows the
 * screen's no-data page), the next pages add to it and end the load-more once a page comes short.
 */
public class FansListLoader {

    private static final int PAGE_SIZE = 20;

    /** The screen of the list: BaseActivity's and BaseFragment's status methods. */
    public interface Screen {
        void hideLoading();

        void showNoData(String message);

        void hideStatus();

        void showNetworkErr();

        void toast(String message);
    }

    private final BaseQuickAdapter<FansInfo, ?> adapter;
    private final Screen screen;
    /**
     * Holds the last page that loaded successfully. Failures leave it unchanged, so if pageNo is 2
     * and a loadMore for page 3 fails, the next loadMore asks for page 3 again.
     */
    private int pageNo = 1;

    public FansListLoader(BaseQuickAdapter<FansInfo, ?> adapter, Screen screen) {
        this.adapter = adapter;
        this.screen = screen;
    }

    public void loadMore() {
        load(pageNo + 1);
    }

    public void load(int page) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.create();
        // The request carries the logged-in uid and ticket, read from the auth core at call time.
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.getFansList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<FansInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FansInfo>> response) {
                        // Both callbacks hide loading first, before any outcome is handled.
                        screen.hideLoading();
                        if (response == null || !response.isSuccess()) {
                            onLoadFail(page, response == null ? "加载失败" : response.getMessage());
                            return;
                        }
                        List<FansInfo> fans = response.getData();
                        pageNo = page;
                        if (page == 1) {
                            adapter.setNewData(fans);
                            // The check reads the adapter's data rather than fans, so an empty
                            // page 1 shows the no-data page and returns without touching
                            // load-more.
                            if (adapter.getData().isEmpty()) {
                                screen.showNoData("暂无粉丝");
                                return;
                            }
                            screen.hideStatus();
                        } else if (fans != null) {
                            adapter.addData(fans);
                        }
                        // A null page counts as short. With 20 per page, a page of 13 ends
                        // load-more, while a full 20 keeps it open and a following page of 0 then
                        // ends it.
                        if (fans == null || fans.size() < PAGE_SIZE) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        screen.hideLoading();
                        onLoadFail(page, "网络异常，请稍后重试");
                    }
                });
    }

    private void onLoadFail(int page, String message) {
        // A failed first page shows the network error page. A failed later page keeps the loaded
        // rows, marks load-more as failed and toasts the message.
        if (page == 1) {
            screen.showNetworkErr();
        } else {
            adapter.loadMoreFail();
            screen.toast(message);
        }
    }
}
