/*
 * Shows the profile of the uid from the intent, or of the logged-in user by default, and edits it
 * one field at a time. The rows open ModifyInfoActivity, the hobby or purpose pickers, a date
 * dialog or the image picker. Their results flow through onActivityResult or the date callback
 * into update, which sends a single field to the server and, on success, requests the user info
 * again. The avatar first goes through the file upload core, and incoming user info events for
 * this uid redraw every row through showUserInfo.
 */
package com.talvevex.twxq.ui.me.user.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.dynamic.PicassoImageLoader;
import com.talvevex.twxq.ui.friends.util.FriendsListUtils;
import com.talvevex.twxq.ui.me.MeRepository;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑资料: my avatar, nick, birthday, signature, height, weight, hobbies, dating purposes and album;
 * each change is saved at once and the profile reloaded.
 */
public class UserInfoModifyActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which row's result has come back; each must be distinct,
     * because the switch maps the code to a server field name.
     */
    private static final int REQUEST_AVATAR = 301;
    private static final int REQUEST_NICK = 302;
    private static final int REQUEST_DESC = 303;
    private static final int REQUEST_HEIGHT = 304;
    private static final int REQUEST_WEIGHT = 305;
    private static final int REQUEST_HOBBY = 306;
    private static final int REQUEST_PURPOSE = 307;

    private ImageView ivAvatar;
    private TextView tvNick;
    private TextView tvBirth;
    private TextView tvDesc;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvHobby;
    private TextView tvPurpose;

    private long userId;
    /**
     * Holds the last user info shown; the hobby, purpose and birthday pickers start from it, and
     * it stays null until some info has arrived.
     */
    private UserInfo userInfo;
    /**
     * Set while an avatar upload is in flight; it blocks a second pick, and upload events arriving
     * while it is false are ignored here.
     */
    private boolean uploadingAvatar;
    private final MeRepository repository = new MeRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        userId = getIntent().getLongExtra("userId", CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("编辑资料");
        initTitleBar(toolBar);

        ivAvatar = findViewById(R.id.iv_avatar);
        tvNick = findViewById(R.id.tv_nick);
        tvBirth = findViewById(R.id.tv_birth);
        tvDesc = findViewById(R.id.tv_desc);
        tvHeight = findViewById(R.id.tv_height);
        tvWeight = findViewById(R.id.tv_weight);
        tvHobby = findViewById(R.id.tv_hobby);
        tvPurpose = findViewById(R.id.tv_purpose);

        findViewById(R.id.rl_avatar).setOnClickListener(v -> pickAvatar());
        findViewById(R.id.rl_nick).setOnClickListener(v -> PageNavigator.openModifyInfo(this, REQUEST_NICK, "昵称"));
        findViewById(R.id.rl_birth).setOnClickListener(v -> pickBirthday());
        findViewById(R.id.rl_desc).setOnClickListener(v -> PageNavigator.openModifyInfo(this, REQUEST_DESC, "个性签名"));
        findViewById(R.id.rl_height).setOnClickListener(v -> PageNavigator.openModifyInfo(this, REQUEST_HEIGHT, "身高(cm)"));
        findViewById(R.id.rl_weight).setOnClickListener(v -> PageNavigator.openModifyInfo(this, REQUEST_WEIGHT, "体重(kg)"));
        // The hobby picker gets the current hobby text, or an empty string before any info has
        // loaded or when none is set.
        findViewById(R.id.rl_hobby).setOnClickListener(v -> HobbyLabelActivity.Companion.start(this, REQUEST_HOBBY,
                userInfo == null || userInfo.getHobby() == null ? "" : userInfo.getHobby()));
        findViewById(R.id.rl_purpose).setOnClickListener(v -> PurposeActivity.Launcher.start(this, REQUEST_PURPOSE, myPurposes()));
        findViewById(R.id.rl_photos).setOnClickListener(v -> PageNavigator.openUserModifyPhotos(this, userId));

        // The cached login user is drawn at once so the rows are not blank; requestUserInfo then
        // asks for the latest, and onCurrentUserInfoUpdate redraws when info for this uid arrives.
        showUserInfo(CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo());
        CoreManager2.getCore(IUserCore.class).requestUserInfo(userId);
    }

    private void showUserInfo(UserInfo info) {
        // A null info leaves both the rows and userInfo as they were.
        if (info == null) {
            return;
        }
        userInfo = info;
        ImageLoader2.loadAvatar(this, info.getAvatar(), ivAvatar);
        tvNick.setText(info.getNick());
        // birth is a millisecond time; %tF formats it as year-month-day, e.g. 2000-01-01, and 0 is
        // treated as unset.
        tvBirth.setText(info.getBirth() == 0 ? "" : String.format(Locale.CHINA, "%tF", info.getBirth()));
        tvDesc.setText(info.getUserDesc());
        // Units are appended only to non-empty values, so an unset height shows blank rather than
        // a bare cm.
        tvHeight.setText(TextUtils.isEmpty(info.getHeight()) ? "" : info.getHeight() + "cm");
        tvWeight.setText(TextUtils.isEmpty(info.getWeight()) ? "" : info.getWeight() + "kg");
        tvHobby.setText(info.getHobby());
        StringBuilder purposes = new StringBuilder();
        // Purpose names are joined with 、, e.g. two purposes A and B show as A、B.
        for (LabelBean.HobbyListBean purpose : myPurposes()) {
            if (purposes.length() > 0) {
                purposes.append("、");
            }
            purposes.append(purpose.getName());
        }
        tvPurpose.setText(purposes);
    }

    /**
     * My dating purposes, among the purposes there are.
     */
    private ArrayList<LabelBean.HobbyListBean> myPurposes() {
        ArrayList<LabelBean.HobbyListBean> purposes = new ArrayList<>();
        // The full purpose list comes from the make-friend core, and the user's hobbyList ids
        // select entries from it through FriendsListUtils; the result is empty while either side
        // is missing.
        List<LabelBean.HobbyListBean> all = CoreManager2.getCore(IMakeFriendCore.class).getFirstLabel();
        if (userInfo != null && all != null && userInfo.getHobbyList() != null) {
            purposes.addAll(FriendsListUtils.selectHobbiesByIds(all, userInfo.getHobbyList()));
        }
        return purposes;
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo info) {
        // Events for other uids are ignored, so another user's info never overwrites this screen.
        if (info != null && info.getUid() == userId) {
            showUserInfo(info);
        }
    }

    private void pickAvatar() {
        if (uploadingAvatar) {
            return;
        }
        // The picker is a shared instance, so its options are set again each time: single choice,
        // camera allowed, no crop.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_AVATAR);
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on the stored birthday, or on 1 January 2000 when none is set.
        if (userInfo != null && userInfo.getBirth() != 0) {
            calendar.setTimeInMillis(userInfo.getBirth());
        } else {
            calendar.set(2000, Calendar.JANUARY, 1);
        }
        // DatePicker months start at 0, so month + 1 is sent; picking 5 March 1995 sends
        // 1995-03-05.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                update("birth", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, such as a cancelled pick, is dropped for every request.
        if (data == null) {
            return;
        }
        // The image picker reports with its own result code rather than RESULT_OK, so the avatar
        // case is handled before the RESULT_OK check below.
        if (requestCode == REQUEST_AVATAR && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty()) {
                // The flag and the progress dialog are set before the upload starts; onUpload or
                // onUploadFail clears both.
                uploadingAvatar = true;
                getDialogManager().showProgressDialog(this, "正在上传...");
                CoreManager2.getCore(IFileCore.class).upload(new File(images.get(0).path));
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // The text rows all return their value under the same key; the hobby and purpose screens
        // use their own keys, which are read in their cases.
        String content = data.getStringExtra(ModifyInfoActivity.EXTRA_CONTENT);
        switch (requestCode) {
            case REQUEST_NICK:
                update("nick", content);
                break;
            case REQUEST_DESC:
                update("userDesc", content);
                break;
            case REQUEST_HEIGHT:
                update("height", content);
                break;
            case REQUEST_WEIGHT:
                update("weight", content);
                break;
            case REQUEST_HOBBY:
                update("hobby", data.getStringExtra("data"));
                break;
            case REQUEST_PURPOSE:
                List<Long> ids = (List<Long>) data.getSerializableExtra(PurposeActivity.Launcher.getResultKey());
                // Purpose ids go to the server as a comma list, e.g. [3, 7] becomes 3,7; no ids
                // sends an empty string.
                update("hobbyList", TextUtils.join(",", ids == null ? Collections.emptyList() : ids));
                break;
            default:
                break;
        }
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        if (!uploadingAvatar) {
            return;
        }
        uploadingAvatar = false;
        getDialogManager().dismissDialog();
        // The uploaded file's URL becomes the new avatar through the same single-field update.
        update("avatar", url);
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        if (!uploadingAvatar) {
            return;
        }
        uploadingAvatar = false;
        getDialogManager().dismissDialog();
        toast("上传头像失败");
    }

    private void update(String field, String value) {
        // A null value sends nothing, e.g. when a result carried no content extra.
        if (value == null) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put(field, value);
        getDialogManager().showProgressDialog(this);
        repository.updateUserInfo(fields, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                getDialogManager().dismissDialog();
                if (response != null && response.isSuccess()) {
                    toast("修改成功");
                    // On success the profile is requested again so that the rows can show the
                    // saved value.
                    CoreManager2.getCore(IUserCore.class).requestUserInfo(userId);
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
