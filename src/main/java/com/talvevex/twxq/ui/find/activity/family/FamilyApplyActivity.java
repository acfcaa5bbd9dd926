/*
 * Lists the join applications of the user's own family, taken from IFamilyCore.getFamilyInfo,
 * through FamilyPresenter. loadData asks the presenter for them, showApplications fills the
 * adapter, and a tap on one of a row's buttons shows a progress dialog and sends a review. Whether
 * a review succeeds or fails, the list is loaded again so the rows reflect the server's state.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.family.presenter.FamilyView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.find.adapter.ApplyMsgAdapter;
import com.pelridor.erban.databinding.RefreshListBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.ApplyMsgInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

/**
 * 申请消息
 * The applications to join my family, newest first, for its 族长 and 副族长: 同意 takes the
 * applicant in, 忽略 passes; each row then shows how it was answered.
 */
@CreatePresenter(FamilyPresenter.class)
public class FamilyApplyActivity extends BaseMvpActivity<FamilyView, FamilyPresenter> implements FamilyView {

    private RefreshListBinding binding;
    private ApplyMsgAdapter adapter;
    private FamilyInfo familyInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyApplyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_member_manager);
        binding.toolbar.setTitle("申请消息");
        initTitleBar(binding.toolbar);
        // Read only once here; when it is null, loadData never reaches the presenter and the page
        // says the user has not joined a family.
        familyInfo = CoreManager2.getCore(IFamilyCore.class).getFamilyInfo();

        adapter = new ApplyMsgAdapter();
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            getDialogManager().showProgressDialog(this);
            // The confirm button sends 1 and any other child view sends 2, together with the
            // clicked row's application id as a string.
            getMvpPresenter().reviewApplication(familyInfo, view.getId() == R.id.confirm ? 1 : 2,
                    String.valueOf(adapter.getData().get(position).getId()));
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this::loadData);
        loadData();
    }

    @Override
    protected void loadData() {
        if (familyInfo == null) {
            // Stops the pull-down spinner, since no request is made that would stop it later.
            binding.refreshLayout.setRefreshing(false);
            showNoData("你还没有加入家族");
        } else {
            getMvpPresenter().loadApplications(0, familyInfo);
        }
    }

    @Override
    public void showApplications(List<ApplyMsgInfo> list) {
        binding.refreshLayout.setRefreshing(false);
        adapter.setNewData(list);
        // A null or empty list clears the adapter and shows the empty state; otherwise any status
        // view is hidden.
        if (CollectionUtils.isEmpty(list)) {
            showNoData("暂无申请");
        } else {
            hideStatus();
        }
    }

    @Override
    public void onApplicationsError(String message) {
        binding.refreshLayout.setRefreshing(false);
        toast(message);
    }

    @Override
    public void onReviewSuccess(String text) {
        getDialogManager().dismissDialog();
        loadData();
    }

    @Override
    public void onReviewError(String message) {
        getDialogManager().dismissDialog();
        toast(message);
        // Reloads even after a failure, so each row shows its state on the server.
        loadData();
    }
}
