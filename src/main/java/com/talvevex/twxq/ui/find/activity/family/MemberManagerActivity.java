/*
 * Lists my family's members through FamilyMembersActivity with a MemberListAdapter and handles the
 * buttons in its rows. In kick mode the remove button asks for confirmation and then calls
 * FamilyModel.removeMember directly. In the other mode, remove and appointment go through
 * FamilyPresenter.removeManager and setManager, whose results come back through the onSetManager
 * and onRemoveManager callbacks. Each action shows a progress dialog that its result callbacks
 * dismiss, and each success reloads the list from page 0 instead of editing rows.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.model.find.family.FamilyModel;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.find.adapter.MemberListAdapter;
import com.pelridor.erban.databinding.RefreshListBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;

/**
 * 成员管理 of my family (IFamilyCore.getFamilyInfo), in one of two modes: 踢出成员 (the 族长 removes
 * anyone else, a 副族长 only plain members) or 设置副族长 (the 族长 appoints a member 副族长 or takes
 * the role back).
 */
@CreatePresenter(FamilyPresenter.class)
public class MemberManagerActivity extends FamilyMembersActivity {

    /**
     * Intent extra key; when the extra is missing, the mode defaults to false, which is
     * appointing.
     */
    private static final String EXTRA_KICK_MODE = "kick_mode";

    private RefreshListBinding binding;
    private boolean kickMode;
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
        // Read before the adapter is built, because MemberListAdapter takes the mode in its
        // constructor.
        kickMode = getIntent().getBooleanExtra(EXTRA_KICK_MODE, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_member_manager);
        binding.toolbar.setTitle(kickMode ? "踢出成员" : "设置副族长");
        initTitleBar(binding.toolbar);
        // Uses the user's own family rather than the cached family that MemberListActivity lists.
        familyInfo = CoreManager2.getCore(IFamilyCore.class).getFamilyInfo();

        MemberListAdapter adapter = new MemberListAdapter(kickMode);
        // The adapter gets the user's role only when there is a family; with none, initMembers
        // shows "你还没有加入家族" and loads nothing.
        if (familyInfo != null) {
            adapter.setRoleLevel(familyInfo.getRoleStatus());
        }
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            MemberInfo member = adapter.getData().get(position);
            // The same remove button kicks the member in kick mode and takes back the 副族长 role in
            // the other mode; appointment always sets the role.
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
        initMembers(adapter, binding.recyclerView, binding.refreshLayout, "你还没有加入家族");
    }

    private void confirmRemove(MemberInfo member) {
        // The question names the member by getNike, and removal runs only from onOk.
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
                // Success means code 200 in the JSON reply; the list then reloads from page 0 so
                // the removed member disappears.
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
    public void onSetManagerSuccess(int pos) {
        getDialogManager().dismissDialog();
        toast("已设为副族长");
        // Reloads from page 0 so the row shows its new role.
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
