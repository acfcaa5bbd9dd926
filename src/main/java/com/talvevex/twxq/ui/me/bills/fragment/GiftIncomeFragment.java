/*
 * Lists gift income for the selected day, 50 per page, split across two tabs in the type row. The
 * selected tab decides which bills-core request loadData sends, and the adapter mode changes with
 * it. Replies for either tab are turned by onGetIncomeBills into rows holding the income record,
 * with page 1 resetting the shared list. Switching tabs clears the rows and loads page 1 of the
 * new kind at once.
 */
package com.talvevex.twxq.ui.me.bills.fragment;

import android.view.View;

import android.support.v4.content.ContextCompat;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.me.bills.adapter.GiftIncomeAdapter;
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

public class GiftIncomeFragment extends BillsFragment implements OnDateSetListener {

    private GiftIncomeAdapter giftIncomeAdapter;
    public static final String TAG = GiftIncomeFragment.class.getSimpleName();

    private static final int SELECTED_TAB_0 = 0;//个人收礼
    private static final int SELECTED_TAB_1 = 1;//房间分成
    /**
     * Starts at 0, so the personal tab is the one loaded first.
     */
    private int selectedTab;

    @Override
    public void initiate() {
        super.initiate();
        // The adapter wraps the inherited billItems list, so clearing that list in
        // reloadSelectedType also empties the adapter.
        this.giftIncomeAdapter = new GiftIncomeAdapter(billItems);
        this.giftIncomeAdapter.setOnLoadMoreListener(() -> loadMore(), this.recyclerView);
        this.recyclerView.setAdapter(this.giftIncomeAdapter);

        // The tabs are set up after the adapter exists, because a tab click calls setMode on it.
        initTypeTabs();
    }

    private void loadMore() {
        this.pageIndex++;
        this.loadData();
    }

    private void initTypeTabs() {
        // The type row is made visible here. Its two labels come from the base class.
        this.typeLayout.setVisibility(View.VISIBLE);
        this.typeViews[0].setText("个人收礼");
        this.typeViews[1].setText("房间分成");
        this.typeViews[0].setOnClickListener(v -> onPersonalTabClick(v));
        this.typeViews[1].setOnClickListener(v -> onRoomTabClick(v));
    }

    private void onPersonalTabClick(View v) {
        // Tapping the tab that is already selected still reloads it from page 1.
        this.selectedTab = SELECTED_TAB_0;
        this.selectTab(SELECTED_TAB_0);
        this.reloadSelectedType();
    }

    private void onRoomTabClick(View v) {
        this.selectedTab = SELECTED_TAB_1;
        this.selectTab(SELECTED_TAB_1);
        this.reloadSelectedType();
    }

    private void selectTab(int position) {
        // Every tab is reset to the unselected look first, then the chosen one is highlighted, so
        // exactly one appears selected.
        for (int i = 0; i < this.typeViews.length; i++) {
            this.typeViews[i].setBackground(null);
            this.typeViews[i].setTextColor(ContextCompat.getColor(this.mContext, R.color.color_ff7550FF));
        }
        this.typeViews[position].setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
        this.typeViews[position].setBackgroundResource(R.drawable.shape_r14_7550ff_rect);
    }

    private void reloadSelectedType() {
        this.pageIndex = 1;
        // Clears the old tab's rows before the mode changes, so rows of one kind are never drawn
        // in the other mode. No loading overlay is shown.
        this.billItems.clear();
        this.giftIncomeAdapter.setMode(this.selectedTab);
        this.giftIncomeAdapter.setNewData(this.billItems);
        this.recyclerView.smoothScrollToPosition(0);
        this.loadData();
    }

    @Override
    protected void loadData() {
        // Any value other than 0 requests room income.
        if (this.selectedTab == SELECTED_TAB_0) {
            CoreManager2.getCore(IBillsCore.class).getGiftIncomeBills(this.pageIndex, 50, this.selectedTime);
        } else {
            CoreManager2.getCore(IBillsCore.class).getRoomIncomeBills(this.pageIndex, 50, this.selectedTime);
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetIncomeBills(IncomeListInfo incomeListInfo) {
        this.refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            // Page 1 clears and resets the list. Later pages only complete the load-more footer.
            if (this.pageIndex == 1) {
                this.hideStatus();
                this.billItems.clear();
                this.giftIncomeAdapter.setNewData(this.billItems);
                this.recyclerView.smoothScrollToPosition(0);
            } else {
                this.giftIncomeAdapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeListInfo.getBillList();
            if (!billList.isEmpty()) {
                List<BillItemEntity> billItems = new ArrayList<>();
                // Each income entry becomes one row carrying its group's time key, in the order
                // the maps are iterated. Null or empty groups are skipped.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<IncomeInfo>> map = billList.get(i);
                    for (String time : map.keySet()) {
                        List<IncomeInfo> incomeInfoList = map.get(time);
                        if (CollectionUtils.isEmpty(incomeInfoList)) {
                            continue;
                        }
                        for (IncomeInfo incomeInfo : incomeInfoList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mGiftInComeInfo = incomeInfo;
                            item.time = time;
                            billItems.add(item);
                        }
                    }
                }
                // A first page shorter than 50 turns load-more off. Later pages stop only when a
                // reply comes back empty.
                if (billItems.size() < 50 && this.pageIndex == 1) {
                    this.giftIncomeAdapter.setEnableLoadMore(false);
                }
                this.giftIncomeAdapter.addData(billItems);
            } else {
                if (this.pageIndex == 1) {
                    showNoData(this.getResources().getString(R.string.bill_no_data_text));
                } else {
                    this.giftIncomeAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetIncomeBillsError(String error) {
        // Page-1 failures stop the spinner and show the network error. Later failures lower
        // pageIndex so a retry repeats the same page.
        if (this.pageIndex == 1) {
            this.refreshLayout.setRefreshing(false);
            this.showNetworkErr();
        } else {
            this.pageIndex--;
            this.giftIncomeAdapter.loadMoreFail();
        }
    }
}
