/*
 * Lists gift expense bills for the selected day, 50 per page. loadData asks the bills core for a
 * page. onGetExpendBills turns the date-keyed groups into rows that carry the gift expense record
 * and appends them to the shared list; page 1 clears the list first. Load-more raises the page
 * number, and onGetExpendBillsError lowers it.
 */
package com.talvevex.twxq.ui.me.bills.fragment;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.me.bills.adapter.GiftExpendAdapter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftExpendFragment extends BillsFragment implements OnDateSetListener {

    private GiftExpendAdapter giftExpendAdapter;

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
    }

    @Override
    public void initiate() {
        super.initiate();
        // Built over the inherited billItems list, which the date-header decoration also reads.
        this.giftExpendAdapter = new GiftExpendAdapter(billItems);
        this.giftExpendAdapter.setOnLoadMoreListener(() -> loadMore(), this.recyclerView);
        this.recyclerView.setAdapter(giftExpendAdapter);

    }

    private void loadMore() {
        // The page number goes up before the request, so the reply handler sees the page it asked
        // for.
        this.pageIndex++;
        this.loadData();
    }

    @Override
    protected void loadData() {
        // The page size must match the 50 in the short-page check in onGetExpendBills.
        CoreManager2.getCore(IBillsCore.class).getGiftExpendBills(this.pageIndex, 50, this.selectedTime);
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetExpendBills(ExpendListInfo expendListInfo) {
        this.refreshLayout.setRefreshing(false);
        if (expendListInfo != null) {
            // A page-1 reply resets the list and scrolls to the top. Any other page only closes
            // the load-more footer before rows are added.
            if (this.pageIndex == 1) {
                hideStatus();
                this.billItems.clear();
                this.giftExpendAdapter.setNewData(this.billItems);
                this.recyclerView.smoothScrollToPosition(0);
            } else {
                this.giftExpendAdapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> billList = expendListInfo.getBillList();

            if (!billList.isEmpty()) {
                List<BillItemEntity> billItems = new ArrayList<>();
                int startIndx = this.billItems.size();
                // Flattens each map: every entry becomes one row tagged with its group's time key.
                // A key whose list is null or empty is skipped.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<ExpendInfo>> map = billList.get(i);
                    for (String time : map.keySet()) {
                        List<ExpendInfo> expendInfoList = map.get(time);
                        if (CollectionUtils.isEmpty(expendInfoList)) {
                            continue;
                        }
                        for (ExpendInfo expendInfo : expendInfoList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.time = time;
                            item.mGiftExpendInfo = expendInfo;
                            billItems.add(item);
                        }
                    }
                }
                // Fewer than 50 rows on the first page means there is nothing more to load. Later
                // pages end load-more only when they come back empty.
                if (billItems.size() < 50 && this.pageIndex == 1) {
                    this.giftExpendAdapter.setEnableLoadMore(false);
                }
                this.giftExpendAdapter.addData(billItems);
            } else {
                if (this.pageIndex == 1) {
                    showNoData(this.getResources().getString(R.string.bill_no_data_text));
                } else {
                    this.giftExpendAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetExpendBillsError(String error) {
        // A page-1 failure shows the network error, which also stops the swipe spinner. A
        // later-page failure marks only the footer and steps back, so a retry asks for the same
        // page.
        if (this.pageIndex == 1) {
            showNetworkErr();
        } else {
            this.pageIndex--;
            this.giftExpendAdapter.loadMoreFail();
        }
    }
}
