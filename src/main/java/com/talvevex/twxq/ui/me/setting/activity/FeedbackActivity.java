/*
 * Collects a feedback text of at most 200 characters and an optional contact. It posts them, with
 * the current uid and ticket, to the feedback address from UriProvider. A counter under the text
 * follows every edit. submit checks the trimmed text, shows a progress dialog and closes the
 * screen only when the server reports success.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.widget.SimpleTextWatcher;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * 意见反馈: the user describes the problem or suggestion (up to 200 characters) and may leave a
 * contact; it is sent to the server.
 */
public class FeedbackActivity extends BaseActivity {

    private static final int MAX_LENGTH = 200;

    private EditText etContent;
    private EditText etContact;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("意见反馈");
        initTitleBar(toolBar);
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        tvCount = findViewById(R.id.tv_count);
        tvCount.setText("0/" + MAX_LENGTH);
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts the raw text, spaces included, while submit checks the
                // trimmed text. So 205 characters that start with 10 spaces show 205/200 but still
                // pass.
                tvCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            toast("反馈内容不能超过" + MAX_LENGTH + "个字");
            return;
        }
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("feedbackDesc", content);
        // The contact may be left empty; it is sent trimmed either way.
        params.put("contact", etContact.getText().toString().trim());
        getDialogManager().showProgressDialog(this);
        HttpClient.getInstance().post(UriProvider.commitFeedback(), params, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                // Both callbacks dismiss the dialog before any toast, so after a failure the
                // screen can be used for another try.
                getDialogManager().dismissDialog();
                if (response != null && response.isSuccess()) {
                    toast("感谢你的反馈");
                    // The screen stays open on any failure, which keeps the typed text.
                    finish();
                } else {
                    // A null body shows 数据异常; otherwise the server's own message is shown.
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
