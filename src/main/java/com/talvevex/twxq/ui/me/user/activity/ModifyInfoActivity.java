/*
 * Builds a toolbar over a single edit field in code, with no layout file. The title from the
 * intent becomes the toolbar title and the hint, and it also picks the input rules. Saving trims
 * the text and refuses an empty result; otherwise it returns the text to the caller and closes the
 * screen.
 */
package com.talvevex.twxq.ui.me.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.base.activity.BaseActivity;

/**
 * 编辑资料的一项: the item of the intent's "title" (昵称, 个性签名, 身高, 体重, ...) is typed in; the
 * toolbar's right button returns it under "content" (RESULT_OK).
 */
public class ModifyInfoActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title becomes empty, so the hint and the contains checks below never see null;
        // with an empty title the 60-character limit applies.
        if (title == null) {
            title = "";
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AppToolBar toolBar = new AppToolBar(this);
        root.addView(toolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentEdit = new EditText(this);
        contentEdit.setHint("请输入" + title);
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        toolBar.setTitle(title);
        initTitleBar(toolBar);
        toolBar.getTvRightTitle().setText("保存");
        toolBar.getTvRightTitle().setVisibility(android.view.View.VISIBLE);
        toolBar.setOnRightBtnClickListener(v -> save());
        // The checks use contains, so titles with units such as 身高(cm) still match; height and
        // weight take digits only, at most three, so 175 is accepted but 1750 is cut off.
        if (title.contains("身高") || title.contains("体重")) {
            contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (title.contains("昵称")) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        } else {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        }
    }

    private void save() {
        // Trimming first means input made only of spaces counts as empty and shows the prompt
        // instead of being returned.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入内容");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CONTENT, content);
        setResult(RESULT_OK, data);
        finish();
    }
}
