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
import com.talvevex.twxq.model.find.family.FamilyModel;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.find.adapter.MemberListAdapter;
import com.pelridor.erban.databinding.RefreshListBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;

/**
 * 成员管理 of my family (IFamilyCore.getFamilyInfo), in one of two modes: 踢出成员 (the 族长 removes
 * anyone else, a 副族长 only plain members) or 设置副族长 (the 族长 appoints a member 副族长 or takes
 * the role back).
 */
@CreatePresenter(FamilyPresenter.class)
public class MemberManagerActivity extends BaseMvpActivity<FamilyView, FamilyPresenter> implements FamilyView {

    private static final String EXTRA_KICK_MODE = "kick_mode";

    private RefreshListBinding binding;
    private MemberListAdapter adapter;
    private FamilyInfo familyInfo;
    private boolean kickMode;
    /** Pages count from 0. */
    private int page = 0;
    private final FamilyModel familyModel = new FamilyModel();

    /**
     * @param kickMode true: remove members; false: appoint or dismiss 副族长
     */
    public static void start(Context context, boolean kickMode) {
        Intent intent = new Intent(context, MemberManagerActivity.class);
        intent.putExtra(EXTRA_KICK_MODE, kickMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kickMode = getIntent().getBooleanExtra(EXTRA_KICK_MODE, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_member_manager);
        binding.toolbar.setTitle(kickMode ? "踢出成员" : "设置副族长");
        initTitleBar(binding.toolbar);
        familyInfo = CoreManager2.getCore(IFamilyCore.class).getFamilyInfo();

        adapter = new MemberListAdapter(kickMode);
        if (familyInfo != null) {
            adapter.setRoleLevel(familyInfo.getRoleStatus());
        }
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            MemberInfo member = adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.remove:
                    if (kickMode) {
                        confirmRemove(member);
                    } else {
                        getDialogManager().showProgressDialog(this);
                        getMvpPresenter().removeManager(familyInfo, member, position);
                    }
                    break;
                case R.id.appointment:
                    getDialogManager().showProgressDialog(this);
                    getMvpPresenter().setManager(familyInfo, member, position);
                    break;
                default:
                    break;
            }
        });
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getMvpPresenter().loadMembers(page, familyInfo);
        }, binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this::loadData);

        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        if (familyInfo == null) {
            hideLoading();
            binding.refreshLayout.setRefreshing(false);
            showNoData("你还没有加入家族");
            return;
        }
        page = 0;
        getMvpPresenter().loadMembers(page, familyInfo);
    }

    private void confirmRemove(MemberInfo member) {
        getDialogManager().showOkCancelDialog("确定将" + member.getNike() + "踢出家族吗？", true,
                new ConfirmDialog.ConfirmDialogOkAction() {
                    @Override
                    public void onOk() {
                        removeMember(member);
                    }
                });
    }

    private void removeMember(MemberInfo member) {
        getDialogManager().showProgressDialog(this);
        familyModel.removeMember(familyInfo, member, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                getDialogManager().dismissDialog();
                if (response != null && response.getInt("code") == 200) {
                    toast("已踢出家族");
                    loadData();
                } else {
                    toast(response == null ? "数据异常" : response.getString("message"));
                }
            }

            @Override
            public void onError(Exception e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }
        });
    }

    @Override
    public void showMemberList(MemberListInfo info) {
        hideLoading();
        binding.refreshLayout.setRefreshing(false);
        if (page == 0) {
            if (info == null || CollectionUtils.isEmpty(info.getFamilyUsersDTOS())) {
                adapter.setNewData(null);
                showNoData("暂无成员");
            } else {
                hideStatus();
                adapter.setNewData(info.getFamilyUsersDTOS());
            }
        } else if (info == null || CollectionUtils.isEmpty(info.getFamilyUsersDTOS())) {
            page--;
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(info.getFamilyUsersDTOS());
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onMemberListError(String message) {
        hideLoading();
        binding.refreshLayout.setRefreshing(false);
        toast(message);
        if (page > 0) {
            page--;
            adapter.loadMoreFail();
        } else {
            showNetworkErr();
        }
    }

    @Override
    public void onSetManagerSuccess(int pos) {
        getDialogManager().dismissDialog();
        toast("已设为副族长");
        loadData();
    }

    @Override
    public void onSetManagerError(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }

    @Override
    public void onRemoveManagerSuccess(int pos) {
        getDialogManager().dismissDialog();
        toast("已取消副族长");
        loadData();
    }

    @Override
    public void onRemoveManagerError(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }
}
