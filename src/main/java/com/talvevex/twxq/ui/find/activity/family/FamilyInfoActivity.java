/*
 * Shows a family from IFamilyCore's cached info and, when it is the user's own family, refreshes
 * it through FamilyPresenter. onCreate reads isMyFamily from the intent, sets up the views and
 * draws the cached family; loadData then fetches the first page of members and, for the user's own
 * family, the latest family info. familyInfo and isMyFamily are the shared state: showFamily,
 * onClick and applyFamily read them, while showFamilyInfo and a successful direct join replace
 * them and redraw the screen. Notice edits go to the presenter and reload the family on success.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.family.presenter.FamilyView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.model.find.family.FamilyModel;
import com.talvevex.twxq.ui.find.adapter.AvatarMemberAdapter;
import com.pelridor.erban.databinding.ApplyToolbarBaseBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;

/**
 * 家族资料
 * The family the list cached (IFamilyCore.getCacheInfo): its logo, background, name, ID, members
 * (the first page's avatars; a tap opens the member list) and notice. Someone outside the family
 * can apply to join it; a member sees the management entry (族长 and 副族长 open the family
 * settings), and the 族长 or a 副族长 can edit the notice and answer applications.
 */
@CreatePresenter(FamilyPresenter.class)
public class FamilyInfoActivity extends BaseMvpActivity<FamilyView, FamilyPresenter>
        implements FamilyView, View.OnClickListener {

    /**
     * Intent extra that tells whether the family shown is the user's own; it is false when absent.
     */
    private static final String EXTRA_IS_MY_FAMILY = "is_my_family";

    private ApplyToolbarBaseBinding binding;
    private AvatarMemberAdapter memberAdapter;
    private FamilyInfo familyInfo;
    private boolean isMyFamily;
    /**
     * Used directly only for the join request; every other call goes through the presenter.
     */
    private final FamilyModel familyModel = new FamilyModel();

    public static void start(Context context, boolean isMyFamily) {
        Intent intent = new Intent(context, FamilyInfoActivity.class);
        intent.putExtra(EXTRA_IS_MY_FAMILY, isMyFamily);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMyFamily = getIntent().getBooleanExtra(EXTRA_IS_MY_FAMILY, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_info);
        initTitleBar(binding.toolbar);

        memberAdapter = new AvatarMemberAdapter();
        binding.familyInfoContent.recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.familyInfoContent.recyclerView.setAdapter(memberAdapter);
        binding.familyInfoContent.setClickListener(this);
        // The joined state and the apply button both follow isMyFamily: outsiders see the button
        // and members do not.
        binding.familyInfoContent.setJoined(isMyFamily);

        binding.applyButton.setVisibility(isMyFamily ? View.GONE : View.VISIBLE);
        binding.applyButton.setText("申请加入");
        binding.applyButton.setOnClickListener(v -> applyFamily());
        // The right title opens the applications list; showFamily makes it visible only to a 族长 or
        // 副族长 viewing their own family.
        binding.toolbar.setOnRightBtnClickListener(v -> FamilyApplyActivity.start(this));

        // A null cache leaves the title and content blank, and showFamily and loadData then skip
        // their work that depends on familyInfo.
        familyInfo = CoreManager2.getCore(IFamilyCore.class).getCacheInfo();
        showFamily();
        loadData();
    }

    private void showFamily() {
        if (familyInfo == null) {
            return;
        }
        binding.toolbar.setTitle(familyInfo.getFamilyName());
        binding.familyInfoContent.setFamilyInfo(familyInfo);
        // 申请消息: the 族长 and 副族长 answer my family's applications.
        binding.toolbar.getTvRightTitle().setText("申请消息");
        // A role of 1 or 2 is required along with isMyFamily, so a leader who is viewing another
        // family does not see the entry.
        binding.toolbar.getTvRightTitle().setVisibility(isMyFamily
                && (familyInfo.getRoleStatus() == 1 || familyInfo.getRoleStatus() == 2) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadData() {
        // Members are fetched from page 0 of the family shown; for the user's own family, its info
        // is fetched as well and showFamilyInfo redraws the screen with it.
        if (familyInfo != null) {
            getMvpPresenter().loadMembers(0, familyInfo);
        }
        if (isMyFamily) {
            getMvpPresenter().loadMyFamily();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click needs the family, so nothing happens until one is known.
        if (familyInfo == null) {
            return;
        }
        if (v == binding.familyInfoContent.titleText) {
            // 家族管理: only the 族长 (1) and 副族长 (2) manage the family.
            if (familyInfo.getRoleStatus() == 1 || familyInfo.getRoleStatus() == 2) {
                FamilySettingsActivity.start(this, false);
            } else {
                toast("只有族长和副族长可以管理家族");
            }
        } else if (v == binding.familyInfoContent.editLayout) {
            // A member without role 1 or 2, or anyone outside the family, gets no response from
            // tapping the notice.
            if (isMyFamily && (familyInfo.getRoleStatus() == 1 || familyInfo.getRoleStatus() == 2)) {
                showNoticeInput();
            }
        } else {
            // Any other view given this listener opens the member list.
            MemberListActivity.start(this);
        }
    }

    private void showNoticeInput() {
        EditText input = new EditText(this);
        // The input starts with the current notice so it can be edited in place.
        input.setText(familyInfo.getFamilyNotice());
        new AlertDialog.Builder(this)
                .setTitle("家族公告")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String notice = input.getText().toString().trim();
                    // An empty trimmed notice only shows a toast, and the dialog still closes,
                    // because an AlertDialog button dismisses it.
                    if (TextUtils.isEmpty(notice)) {
                        toast("公告不能为空");
                        return;
                    }
                    getDialogManager().showProgressDialog(this);
                    getMvpPresenter().updateAnnouncement(familyInfo, notice);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 申请加入: a family that verifies applications answers later; one that does not takes the
     * user in at once.
     */
    private void applyFamily() {
        if (familyInfo == null) {
            return;
        }
        getDialogManager().showProgressDialog(this);
        familyModel.applyFamily(familyInfo, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                getDialogManager().dismissDialog();
                // Success requires a code of 200 in the response; any other code shows the
                // response's message.
                if (response != null && response.getInt("code") == 200) {
                    // The screen switches to member mode in place: isMyFamily is set, the apply
                    // button is hidden, and showFamily and loadData run again, so the user's own
                    // family is now fetched as well.
                    if (familyInfo.getVerification() == 0) {
                        toast("已加入家族");
                        isMyFamily = true;
                        binding.applyButton.setVisibility(View.GONE);
                        binding.familyInfoContent.setJoined(true);
                        showFamily();
                        loadData();
                    } else {
                        toast("申请已提交，请等待审核");
                    }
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
        if (info != null) {
            // Only the members from the response go to the avatar row; a null response leaves the
            // previous avatars.
            memberAdapter.setNewData(info.getFamilyUsersDTOS());
        }
    }

    @Override
    public void onMemberListError(String message) {
        toast(message);
    }

    /** My family as it stands now (role, notice, members). */
    @Override
    public void showFamilyInfo(FamilyInfo info) {
        if (info == null) {
            return;
        }
        familyInfo = info;
        // The fresh info is written to both the cached slot and the own-family slot in IFamilyCore
        // before the screen redraws.
        CoreManager2.getCore(IFamilyCore.class).setCacheInfo(info);
        CoreManager2.getCore(IFamilyCore.class).setFamilyInfo(info);
        showFamily();
    }

    @Override
    public void onFamilyInfoError(String message) {
        toast(message);
    }

    @Override
    public void onAnnouncementSuccess() {
        getDialogManager().dismissDialog();
        toast("公告已更新");
        // The family is loaded again, so the new notice is shown from the server's copy.
        getMvpPresenter().loadMyFamily();
    }

    @Override
    public void onAnnouncementError(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }
}
