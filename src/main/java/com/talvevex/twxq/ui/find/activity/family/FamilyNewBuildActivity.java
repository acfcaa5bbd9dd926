/*
 * Collects a new family's fields and sends them through FamilyModel.createFamily. Tapping an image
 * starts the ImageGridActivity picker with a request code. onActivityResult stores that code in
 * uploading and hands the file to IFileCore, whose onUpload or onUploadFail event later ends the
 * upload and keeps the returned URL as logoUrl or bgUrl. Only one upload can run, because
 * pickImage refuses while uploading is nonzero. On success the new family is stored in IFamilyCore
 * both as the user's family and as the cached one; then FamilyInfoActivity opens and this screen
 * finishes.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.model.find.family.FamilyModel;
import com.talvevex.twxq.ui.dynamic.PicassoImageLoader;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.SimpleTextWatcher;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.io.File;
import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 创建家族
 * The user picks the family's logo and background (uploaded as soon as picked), names it (up to 10
 * characters) and writes its notice (up to 100), agrees to the agreement and creates it; the new
 * family becomes the user's family.
 */
public class FamilyNewBuildActivity extends BaseActivity {

    /**
     * Request codes for the picker. onActivityResult accepts only these two, and uploading holds
     * one of them so the finished upload reaches the right image.
     */
    private static final int REQUEST_LOGO = 201;
    private static final int REQUEST_BG = 202;
    /**
     * Limits shown in the counters as length/limit; for example, typing three characters into the
     * name shows "3/10".
     */
    private static final int MAX_NAME = 10;
    private static final int MAX_DESC = 100;

    AppToolBar mToolBar;
    ImageView familyBg;
    ImageView avatarBg;
    ImageView avatar;
    EditText familyName;
    TextView nameCount;
    EditText familyDesc;
    TextView descCount;
    Button create;
    CheckBox choice;
    TextView protocol;

    /**
     * These stay empty until an upload succeeds, and createFamily sends them as they are, so a
     * family made without pictures sends empty strings.
     */
    private String logoUrl = "";
    private String bgUrl = "";
    /** Which picture the upload under way is for: REQUEST_LOGO or REQUEST_BG; 0 for none. */
    private int uploading;
    private final FamilyModel familyModel = new FamilyModel();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyNewBuildActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_new_build);
        ButterKnife.bind(this);
        mToolBar.setTitle("创建家族");
        initTitleBar(mToolBar);

        nameCount.setText("0/" + MAX_NAME);
        descCount.setText("0/" + MAX_DESC);
        // Name changes also re-check the create button, because its enabled state depends on the
        // trimmed name; the notice watcher only updates its counter.
        familyName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nameCount.setText(s.length() + "/" + MAX_NAME);
                updateCreateButton();
            }
        });
        familyDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                descCount.setText(s.length() + "/" + MAX_DESC);
            }
        });
        // Ticking or clearing the agreement box re-checks the button too.
        choice.setOnCheckedChangeListener((buttonView, isChecked) -> updateCreateButton());
        protocol.setOnClickListener(v -> CommonWebViewActivity.start(this, WebUrl.getUserAgreement()));
        // The avatar and its background both pick the logo; only familyBg picks the background.
        avatarBg.setOnClickListener(v -> pickImage(REQUEST_LOGO));
        avatar.setOnClickListener(v -> pickImage(REQUEST_LOGO));
        familyBg.setOnClickListener(v -> pickImage(REQUEST_BG));
        create.setOnClickListener(v -> createFamily());
        // Sets the starting state: with an empty name the button starts disabled.
        updateCreateButton();
    }

    private void updateCreateButton() {
        // The name is trimmed, so a name of only spaces keeps the button disabled.
        create.setEnabled(!TextUtils.isEmpty(familyName.getText().toString().trim()) && choice.isChecked());
    }

    private void pickImage(int requestCode) {
        // A second pick is refused while an upload runs, because uploading can name only one
        // target for the next onUpload.
        if (uploading != 0) {
            toast("图片上传中，请稍后");
            return;
        }
        // ImagePicker is a shared instance, so its settings are applied before every pick: one
        // image, no camera, no crop.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        startActivityForResult(new Intent(this, ImageGridActivity.class), requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled pick, missing data and results for any other request code.
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null
                || (requestCode != REQUEST_LOGO && requestCode != REQUEST_BG)) {
            return;
        }
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images == null || images.isEmpty()) {
            return;
        }
        // Set before the upload starts so that onUpload can tell which image the URL belongs to.
        uploading = requestCode;
        getDialogManager().showProgressDialog(this, "正在上传...");
        CoreManager2.getCore(IFileCore.class).upload(new File(images.get(0).path));
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        // With no upload under way from this screen the event is ignored, for example one that
        // arrives after onUploadFail has already reset uploading.
        if (uploading == 0) {
            return;
        }
        getDialogManager().dismissDialog();
        // Any value other than REQUEST_LOGO is treated as the background.
        if (uploading == REQUEST_LOGO) {
            logoUrl = url;
            ImageLoader2.loadAvatar(this, url, avatar);
        } else {
            bgUrl = url;
            ImageLoader2.loadImage(this, url, familyBg);
        }
        // Cleared last, which lets the next pick start.
        uploading = 0;
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        if (uploading == 0) {
            return;
        }
        uploading = 0;
        getDialogManager().dismissDialog();
        toast("图片上传失败");
    }

    /**
     * Checks the same two conditions as updateCreateButton, with a toast for each, before any
     * request is sent.
     */
    private void createFamily() {
        String name = familyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入家族名称");
            return;
        }
        if (!choice.isChecked()) {
            toast("请先同意用户协议");
            return;
        }
        getDialogManager().showProgressDialog(this, "正在创建...");
        // The notice is trimmed and may be empty; the URLs are empty when no picture was uploaded.
        familyModel.createFamily(name, familyDesc.getText().toString().trim(), logoUrl, bgUrl,
                new HttpClient.ResponseCallback<ServiceResult<FamilyInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<FamilyInfo> response) {
                        getDialogManager().dismissDialog();
                        if (response != null && response.isSuccess()) {
                            // MemberManagerActivity reads getFamilyInfo and MemberListActivity
                            // reads getCacheInfo, so both screens see the new family.
                            CoreManager2.getCore(IFamilyCore.class).setFamilyInfo(response.getData());
                            CoreManager2.getCore(IFamilyCore.class).setCacheInfo(response.getData());
                            toast("创建成功");
                            FamilyInfoActivity.start(FamilyNewBuildActivity.this, true);
                            // Finishes after starting the next screen, so going back does not
                            // return to this form.
                            finish();
                        } else {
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
