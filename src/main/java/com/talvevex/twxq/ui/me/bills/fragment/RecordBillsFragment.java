package com.talvevex.twxq.ui.me.bills.fragment;

import android.os.Bundle;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.me.bills.adapter.BillBaseAdapter;
import com.talvevex.twxq.ui.me.bills.adapter.ChatBillsAdapter;
import com.talvevex.twxq.ui.me.bills.adapter.RedBagBillsAdapter;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红包记录 (RED_BAG: the red bags the user was given) or 聊天记录 (CHAT: the gifts the user sent or
 * received in private chats) for the selected day, PAGE_SIZE records a page.
 */
public class RecordBillsFragment extends BillsFragment {

    public static final int RED_BAG = 1;
    public static final int CHAT = 2;
    private static final int PAGE_SIZE = 50;
    private static final String KEY_KIND = "kind";

    private BillBaseAdapter adapter;

    /** Puts a record into the row's field that the adapter reads. */
    private interface Fill<T> {
        void into(BillItemEntity row, T record);
    }

    public static RecordBillsFragment newInstance(int kind) {
        RecordBillsFragment fragment = new RecordBillsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isChat() {
        return getArguments() != null && getArguments().getInt(KEY_KIND) == CHAT;
    }

    @Override
    public void initiate() {
        super.initiate();
        // The adapters leave their row layout (item type 2) to their user; a red-bag row shows the
        // same three texts as a top-up row.
        adapter = isChat() ? new ChatBillsAdapter() {
            {
                addItemType(2, R.layout.list_chat_bills_item);
            }
        } : new RedBagBillsAdapter() {
            {
                addItemType(2, R.layout.list_charge_bills_item);
            }
        };
        adapter.setNewData(billItems);
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadData();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if (isChat()) {
            CoreManager2.getCore(IBillsCore.class).getChatBills(pageIndex, PAGE_SIZE, selectedTime);
        } else {
            CoreManager2.getCore(IBillsCore.class).getRedBagBills(pageIndex, PAGE_SIZE, selectedTime);
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetRedBagBills(RedBagListInfo info) {
        if (!isChat()) {
            showBills(info.getBillList(), (row, record) -> row.mRedBagInfo = record);
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetChatBills(IncomeListInfo info) {
        if (isChat()) {
            showBills(info.getBillList(), (row, record) -> row.mChatInComeInfo = record);
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetRedBagBillsError(String error) {
        if (!isChat()) {
            showBillsError();
        }
    }

    @CoreEvent(value = IBillsCoreClient.class)
    public void onGetChatBillsError(String error) {
        if (isChat()) {
            showBillsError();
        }
    }

    /**
     * A page the core answered with, its records grouped by day; fill puts a record into its row.
     * Page 1 replaces the list.
     */
    private <T> void showBills(List<Map<String, List<T>>> billList, Fill<T> fill) {
        refreshLayout.setRefreshing(false);
        if (pageIndex == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<BillItemEntity> rows = new ArrayList<>();
        for (Map<String, List<T>> day : billList) {
            for (Map.Entry<String, List<T>> records : day.entrySet()) {
                for (T record : records.getValue()) {
                    BillItemEntity row = new BillItemEntity(2);
                    row.time = records.getKey();
                    fill.into(row, record);
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty() && pageIndex == 1) {
            showNoData(getResources().getString(R.string.bill_no_data_text));
        } else if (rows.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            if (rows.size() < PAGE_SIZE && pageIndex == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(rows);
        }
    }

    /** A failed first page shows the network error; a failed later page is asked again on retry. */
    private void showBillsError() {
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }
}
