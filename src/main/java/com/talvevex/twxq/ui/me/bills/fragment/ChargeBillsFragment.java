/*
 * Lists recharge bills for the selected day, 50 per page. loadData sends the page request to the
 * bills core. onGetChargeBills flattens the returned date-keyed groups into rows and appends them
 * to the shared list; page 1 first resets the list. Load-more raises the page number, and
 * onGetChargeBillsError lowers it again.
 */
package com.talvevex.twxq.ui.me.bills.fragment;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.me.bills.adapter.ChargeBillsAdapter;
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

public class ChargeBillsFragment extends BillsFragment implements OnDateSetListener {

    private ChargeBillsAdapter chargeAdapter;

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
        // The adapter wraps the inherited billItems list, so the base class's date headers index
        // the same rows it displays.
        this.chargeAdapter = new ChargeBillsAdapter(billItems);
        this.chargeAdapter.setOnLoadMoreListener(() -> loadMore(), this.recyclerView);
        this.recyclerView.setAdapter(chargeAdapter);
    }

    private void loadMore() {
        // The page number is raised before the request. A failed request lowers it again in the
        // error handler.
        this.pageIndex++;
        this.loadData();
    }

    @Override
    protected void loadData() {
        // The page size of 50 here is also the threshold used below to decide whether more pages
        // exist.
        CoreManager2.getCore(IBillsCore.class).getChargeBills(this.pageIndex, 50, this.selectedTime);
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetChargeBills(ExpendListInfo expendListInfo) {
        this.refreshLayout.setRefreshing(false);
        if (expendListInfo != null) {
            // Page 1 replaces everything: the list is cleared and given to the adapter again
            // before new rows are appended.
            if (this.pageIndex == 1) {
                hideStatus();
                this.billItems.clear();
                this.chargeAdapter.setNewData(this.billItems);
                this.recyclerView.smoothScrollToPosition(0);
            } else {
                this.chargeAdapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> billList = expendListInfo.getBillList();
            if (!billList.isEmpty()) {
                int startIndx = this.billItems.size();
                List<BillItemEntity> billItems = new ArrayList<>();

                // Each map key is a time shared by all entries under it. Example: [{t1: [a, b]},
                // {t2: [c]}] becomes three rows a, b, c with times t1, t1, t2. Keys with null or
                // empty lists add nothing.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<ExpendInfo>> map = billList.get(i);
                    for (String time : map.keySet()) {
                        List<ExpendInfo> expendInfoList = map.get(time);
                        if (CollectionUtils.isEmpty(expendInfoList)) {
                            continue;
                        }
                        for (ExpendInfo expendInfo : expendInfoList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mChargeExpendInfo = expendInfo;
                            item.time = time;
                            billItems.add(item);
                        }
                    }
                }
                // Only a short first page turns load-more off. A later short page leaves it on
                // until a request returns an empty page, which hits loadMoreEnd.
                if (billItems.size() < 50 && this.pageIndex == 1) {
                    this.chargeAdapter.setEnableLoadMore(false);
                }
                this.chargeAdapter.addData(billItems);
            } else {
                // An empty result shows the no-data state on page 1. On later pages it ends
                // load-more.
                if (this.pageIndex == 1) {
                    showNoData(this.getResources().getString(R.string.bill_no_data_text));
                } else {
                    this.chargeAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetChargeBillsError(String error) {
        // A failure on page 1 shows the network error. On later pages only the load-more footer is
        // marked failed, and pageIndex steps back so a retry requests the same page.
        if (this.pageIndex == 1) {
            showNetworkErr();
        } else {
            this.pageIndex--;
            this.chargeAdapter.loadMoreFail();
        }
    }
}
