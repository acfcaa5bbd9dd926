/*
 * Shows family management settings bound to the family info held by the family core, and also
 * serves as the join-method screen when launched with is_verify true. Clicks open member
 * management, reopen this activity in join-method mode, or toggle whether joining needs
 * verification. A toggle shows a progress dialog and asks the presenter to change the value. The
 * success callback flips the cached info, writes it back to the core and rebinds, while the error
 * callback only dismisses the dialog and shows the message.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.family.presenter.FamilyView;
import com.pelridor.erban.databinding.FamilyInfoBaseBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * describe 设置
 */
@CreatePresenter(FamilyPresenter.class)
public class FamilySettingsActivity extends BaseMvpActivity<FamilyView, FamilyPresenter> implements View.OnClickListener, FamilyView  {
    /**
     * Read once from the intent in onCreate; it picks the toolbar title and the expanded state of
     * the layout.
     */
    private boolean isVerify;
    private FamilyInfoBaseBinding binding;

    public static void start(Context context, boolean isVerify) {
        Intent intent = new Intent(context, FamilySettingsActivity.class);
        intent.putExtra("is_verify", isVerify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVerify = getIntent().getBooleanExtra("is_verify", false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_setting);
        binding.toolbar.setTitle(getString(isVerify ? R.string.join_method : R.string.family_manager));
        binding.setExpanded(isVerify);
        binding.setClickHandler(this);
        binding.toolbar.setOnBackBtnListener(this::onBackClick);
        // When the core has no family info, the layout is left without it and nothing is requested
        // here.
        FamilyInfo info = getCurrentFamilyInfo();
        if (info != null) {
            binding.setFamilyInfo(info);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_method:
                // Opens a second instance of this activity in join-method mode on top of the
                // current one.
                start(this, true);
                break;
            case R.id.kick_out:
                MemberManagerActivity.start(this, true);
                break;
            case R.id.no_verify_content:
                toggleVerification(false);
                break;
            case R.id.verify_content:
                toggleVerification(true);
                break;
            case R.id.vice_manager:
                MemberManagerActivity.start(this, false);
                break;
        }
    }

    /**
     * 按需开启、关闭验证
     *
     * @param isEnable true 按需开启验证
     */
    private void toggleVerification(boolean isEnable) {
        // Requests a change only when the cached value differs from the wanted one, so tapping the
        // option already selected sends nothing; for example, with verification 1, tapping enable
        // does nothing.
        FamilyInfo info = getCurrentFamilyInfo();
        if (info == null) return;
        if (isEnable) {
            // 当前未开启认证、需要开启
            if (info.getVerification() != 1) requestVerificationChange(info);
        } else {
            // 已经开启认证、需要关闭
            if (info.getVerification() != 0) requestVerificationChange(info);
        }
    }

    /**
     * 请求验证设置发生变化
     *
     * @param familyInfo 族信息
     */
    private void requestVerificationChange(FamilyInfo familyInfo) {
        getDialogManager().showProgressDialog(this);
        // The new value is the flip of the current one: 0 sends 1, and any other value sends 0.
        getMvpPresenter().exitFamily(familyInfo, familyInfo.getVerification() == 0 ? 1 : 0);
    }

    @Override
    public void onExitSuccess() {
        getDialogManager().dismissDialog();
        // Flips the cached value with the same rule as the request, so this relies on the cached
        // info not having changed since the request was sent.
        FamilyInfo info = getCurrentFamilyInfo();
        info.setVerification(info.getVerification() == 0 ? 1 : 0);
        CoreManager2.getCore(IFamilyCore.class).setFamilyInfo(info);
        binding.setFamilyInfo(info);
    }

    @Override
    public void onExitError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    private FamilyInfo getCurrentFamilyInfo() {
        return CoreManager2.getCore(IFamilyCore.class).getFamilyInfo();
    }
}
