/*
 * Lists withdrawal bills for the selected day, 50 per page. loadData asks the bills core for the
 * current page and day. onGetWithdrawBills flattens the date-keyed groups into rows holding the
 * withdrawal record and appends them to the shared list; page 1 clears it first. Load-more raises
 * the page number, and onGetWithdrawBillsError lowers it after a failed request.
 */
package com.talvevex.twxq.ui.me.bills.fragment;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.me.bills.adapter.WithdrawBillsAdapter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WithdrawBillsFragment extends BillsFragment implements OnDateSetListener {

    private WithdrawBillsAdapter withdrawAdapter;
    public static final String TAG = WithdrawBillsFragment.class.getSimpleName();

    @Override
    public void initiate() {
        super.initiate();
        // Wraps the inherited billItems list, the same list the date-header decoration reads.
        this.withdrawAdapter = new WithdrawBillsAdapter(billItems);
        this.withdrawAdapter.setOnLoadMoreListener(() -> loadMore(), this.recyclerView);
        this.recyclerView.setAdapter(withdrawAdapter);
    }

    private void loadMore() {
        // The page number is raised before the request and lowered again in the error handler if
        // the request fails.
        this.pageIndex++;
        this.loadData();
    }

    @Override
    protected void loadData() {
        CoreManager2.getCore(IBillsCore.class).getWithdrawBills(this.pageIndex, 50, this.selectedTime);
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetWithdrawBills(IncomeListInfo incomeListInfo) {
        this.refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            // A page-1 reply clears the rows and scrolls to the top. Later pages close the
            // load-more footer.
            if (this.pageIndex == 1) {
                hideStatus();
                this.billItems.clear();
                this.withdrawAdapter.setNewData(this.billItems);
                this.recyclerView.smoothScrollToPosition(0);
            } else {
                this.withdrawAdapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeListInfo.getBillList();
            if (!billList.isEmpty()) {
                List<BillItemEntity> billItems = new ArrayList<>();
                // Each withdrawal entry becomes a row that keeps its group's time key, which the
                // base class later parses as milliseconds for the header.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<IncomeInfo>> map = billList.get(i);
                    for (String time : map.keySet()) {
                        List<IncomeInfo> incomeInfoList = map.get(time);
                        if (CollectionUtils.isEmpty(incomeInfoList)) {
                            continue;
                        }
                        for (IncomeInfo incomeInfo : incomeInfoList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mWithdrawInfo = incomeInfo;
                            item.time = time;
                            billItems.add(item);
                        }
                    }
                }
                // Only a short first page disables load-more. After that, an empty reply triggers
                // loadMoreEnd.
                if (billItems.size() < 50 && this.pageIndex == 1) {
                    this.withdrawAdapter.setEnableLoadMore(false);
                }
                this.withdrawAdapter.addData(billItems);
            } else {
                if (this.pageIndex == 1) {
                    showNoData(this.getResources().getString(R.string.bill_no_data_text));
                } else {
                    this.withdrawAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetWithdrawBillsError(String error) {
        // The spinner is stopped on every failure, including a failed load-more that follows a
        // pull-to-refresh.
        this.refreshLayout.setRefreshing(false);
        if (this.pageIndex == 1) {
            this.refreshLayout.setRefreshing(false);
            this.showNetworkErr();
        } else {
            // Stepping back means the next load-more asks for the page that failed.
            this.pageIndex--;
            this.withdrawAdapter.loadMoreFail();
        }
    }
}
