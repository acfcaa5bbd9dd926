/*
 * Shows a refreshable list of event entries fetched through the bound presenter, and opens a web
 * page or a room when an entry is tapped. onCreate builds the view and starts the first request.
 * The presenter answers through onGetActivities or onGetActivitiesFail, and both clear the loading
 * and refresh indicators. Pull-to-refresh and reload repeat the same request. The list handed to
 * the adapter is changed before display: the first entry is marked as a header and a blank spacer
 * entry is inserted after it.
 */
package com.talvevex.twxq.ui.me.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.presenter.find.ShowActivitiesPresenter;
import com.talvevex.twxq.presenter.find.ShowActivitiesView;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.find.adapter.FindActivityAdapter;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.erban.databinding.RecyclerRefreshBinding;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.find.AlertInfo;
import com.pelridor.xchat_framework.util.util.AccountUtils;

import java.util.List;

@PresenterBinding(ShowActivitiesPresenter.class)
public class ShowActivitiesActivity
        extends BaseMvpActivity<ShowActivitiesView, ShowActivitiesPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
                   BaseQuickAdapter.OnItemClickListener, ShowActivitiesView {

    private RecyclerRefreshBinding binding;
    private FindActivityAdapter activityAdapter;

    /**
     * Launches this screen with no extras; everything it shows comes from the presenter request
     * made in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowActivitiesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before initViews, because initViews reads the toolbar, refresh
        // layout and recycler view from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_show_activities);
        initViews();
        loadActivities();
    }

    private void initViews() {
        initTitleBar(this.binding.toolbar);

        this.binding.refreshLayout.setOnRefreshListener(this);
        this.activityAdapter = new FindActivityAdapter();
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.activityAdapter);
        this.activityAdapter.setOnItemClickListener(this);
    }

    private void loadActivities() {
        // The result comes back asynchronously through onGetActivities on success or
        // onGetActivitiesFail on failure.
        this.getMvpPresenter().requestActivities();
    }

    @Override
    public void onGetActivities(List<AlertInfo> alertList) {
        // Both indicators are cleared before the list is checked, so an empty result does not
        // leave a spinner running.
        hideStatus();
        this.binding.refreshLayout.setRefreshing(false);
        if (CollectionUtils.isEmpty(alertList)) {
            // A null or empty list shows the same toast as a failed request and leaves the current
            // adapter data as it is.
            toast("暂无活动哦");
        } else {
            // The passed list itself is changed. Example: for entries [A, B, C], A gets item type
            // 1 and a new entry of type 2 is inserted at index 1, so the adapter receives [A,
            // spacer, B, C]. A one-entry list gets no spacer.
            alertList.get(0).setItemType(1);
            if (alertList.size() > 1) {
                AlertInfo alertInfo = new AlertInfo();
                alertInfo.setItemType(2);
                alertList.add(1, alertInfo);
            }
            this.activityAdapter.setNewData(alertList);
        }
    }

    @Override
    public void onGetActivitiesFail(String string) {
        hideStatus();
        this.binding.refreshLayout.setRefreshing(false);
        toast("暂无活动哦");
    }

    @Override
    public void onRefresh() {
        showLoading();
        this.getMvpPresenter().requestActivities();
    }

    @Override
    public void onReloadData() {
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a tap that arrives before data exists or after the data has been emptied.
        if (this.activityAdapter == null || CollectionUtils.isEmpty(this.activityAdapter.getData())) {
            return;
        }
        // The position counts the inserted spacer, so it indexes the modified list and not the
        // presenter's original order.
        AlertInfo alertInfo = this.activityAdapter.getData().get(position);
        // Skip type 3 opens skipUrl in the web view. Skip type 2 parses skipUrl as a long room id.
        // Any other skip type does nothing.
        if (alertInfo.getSkipType() == 3) {
            CommonWebViewActivity.start(this, alertInfo.getSkipUrl());
        } else if (alertInfo.getSkipType() == 2) {
            AVRoomActivity.start(this, AccountUtils.parseLong(alertInfo.getSkipUrl()));
        }
    }
}
