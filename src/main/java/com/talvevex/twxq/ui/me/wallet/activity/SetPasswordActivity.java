/*
 * Sets or changes my login password with a single POST. start stores the isModify flag in the
 * intent, and onCreate reads it to choose the title and to show or hide the current-password
 * section. save checks the fields in order and, only if they pass, sends uid, ticket and the new
 * password, plus the old one when changing. A progress dialog covers the request and is closed in
 * both callbacks; only a successful response closes the screen.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.login.activity.ForgetPwdActivity;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

import butterknife.ButterKnife;

/**
 * 设置密码: the login password of my account, typed twice (6 to 16 characters). Changing a password
 * (isModify) also asks for the current one, with a way to reset a forgotten one.
 */
public class SetPasswordActivity extends BaseActivity {

    /**
     * Intent key written by start and read in onCreate.
     */
    private static final String EXTRA_IS_MODIFY = "is_modify";

    TextView tvCurrentPwTitle;
    View view1;
    AppToolBar mToolBar;
    TextView forget;
    TextInputLayout pwContent;
    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    Button btnSave;

    private boolean isModify;

    /**
     * @param isModify true: change the password (the current one is asked for); false: set one
     */
    public static void start(Context context, boolean isModify) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(EXTRA_IS_MODIFY, isModify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        // Without the extra the screen sets a password rather than changing one.
        isModify = getIntent().getBooleanExtra(EXTRA_IS_MODIFY, false);
        mToolBar.setTitle(isModify ? "修改密码" : "设置密码");
        initTitleBar(mToolBar);

        // The four current-password views use GONE, so in set mode they take no space.
        int oldVisibility = isModify ? View.VISIBLE : View.GONE;
        tvCurrentPwTitle.setVisibility(oldVisibility);
        view1.setVisibility(oldVisibility);
        pwContent.setVisibility(oldVisibility);
        forget.setVisibility(oldVisibility);
        forget.setOnClickListener(v -> startActivity(new Intent(this, ForgetPwdActivity.class)));
        btnSave.setOnClickListener(v -> save());
    }

    /**
     * Checks run in order: current password (change mode only), length, then match; the first
     * failure shows a toast and returns before any request.
     */
    private void save() {
        // Both fields are trimmed, so spaces at either end are not part of the password; "  abc123
        // " counts as 6 characters.
        String password = newPassword.getText().toString().trim();
        String confirm = confirmPassword.getText().toString().trim();
        if (isModify && TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
            toast("请输入当前密码");
            return;
        }
        // Bounds are inclusive: 5 characters are refused, 6 and 16 pass, 17 are refused.
        if (password.length() < 6 || password.length() > 16) {
            toast("请输入6-16位的密码");
            return;
        }
        if (!password.equals(confirm)) {
            toast("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = RequestParams.create();
        // The account is taken from the logged-in session, not from any field.
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("password", password);
        if (isModify) {
            // The old password is sent only in change mode, and it is trimmed like the others.
            params.put("oldPassword", oldPassword.getText().toString().trim());
        }
        getDialogManager().showProgressDialog(this);
        HttpClient.getInstance().post(UriProvider.setPasswordUrl(), params, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                getDialogManager().dismissDialog();
                if (response != null && response.isSuccess()) {
                    toast("密码设置成功");
                    finish();
                } else {
                    // A null response shows a fixed error text; otherwise the server's message is
                    // shown and the screen stays open.
                    toast(response == null ? "数据异常" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }
        });
    }
}
