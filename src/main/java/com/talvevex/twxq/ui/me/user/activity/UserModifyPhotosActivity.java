/*
 * Shows the album of the uid from the intent, or of the logged-in user by default, in a
 * three-column grid built in code; it is editable only when that uid is the logged-in user. Photos
 * come from the cached user info and then from a requested refresh, delivered through
 * onRequestUserInfo. Adding runs the picker, then the file upload, then the repository's addPhoto;
 * deleting calls deletePhoto. Both actions share one callback that, on success, requests the user
 * info again so the grid can refresh.
 */
package com.talvevex.twxq.ui.me.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hncxco.library_ui.widget.AppToolBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.dynamic.PicassoImageLoader;
import com.talvevex.twxq.ui.me.MeRepository;
import com.talvevex.twxq.ui.me.user.adapter.PhotoAdapter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册: my photos; the last cell adds a photo (picked, uploaded and added to the album), a tap
 * on a photo shows it big or deletes it.
 */
public class UserModifyPhotosActivity extends BaseActivity {

    private static final int REQUEST_PHOTO = 401;
    /**
     * The same value sets the grid's span and divides the width into cells below.
     */
    private static final int COLUMNS = 3;

    private PhotoAdapter adapter;
    private long userId;
    /**
     * Holds the current album; showPhotos refills it and hands it to the adapter, and the
     * large-photo viewer gets a copy of it.
     */
    private final List<UserPhoto> photos = new ArrayList<>();
    /**
     * True from the start of an upload until its success or failure event; it blocks another pick,
     * and upload events arriving while it is false have no effect here.
     */
    private boolean uploading;
    private final MeRepository repository = new MeRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra("userId", CoreManager2.getCore(IAuthCore.class).getCurrentUid());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AppToolBar toolBar = new AppToolBar(this);
        root.addView(toolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(this);
        // Height 0 with weight 1 gives the grid all the height left below the toolbar.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        toolBar.setTitle("我的相册");
        initTitleBar(toolBar);

        // Integer division drops the remainder, e.g. both 1080 px and 1081 px give 360 px per
        // cell.
        int itemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new PhotoAdapter(0, itemSize);
        // Only the logged-in user's own album can be changed; the delete item in the menu also
        // depends on this.
        adapter.setEditable(userId == CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        adapter.setListener(new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoClick(int position, UserPhoto photo) {
                showPhotoMenu(position, photo);
            }

            @Override
            public void onAddPhoto() {
                pickPhoto();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(adapter);

        // Cached info draws the grid at once; requestUserInfo then asks for the latest, and
        // matching user info events redraw the grid.
        showPhotos(CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(userId));
        CoreManager2.getCore(IUserCore.class).requestUserInfo(userId);
    }

    private void showPhotos(UserInfo userInfo) {
        // Null info leaves the grid as it is; info without private photos empties it.
        if (userInfo == null) {
            return;
        }
        photos.clear();
        if (userInfo.getPrivatePhoto() != null) {
            photos.addAll(userInfo.getPrivatePhoto());
        }
        adapter.setNewData(photos);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUid() == userId) {
            showPhotos(userInfo);
        }
    }

    private void showPhotoMenu(int position, UserPhoto photo) {
        List<MenuItem2> items = new ArrayList<>();
        // The viewer gets a copy of the list, so later refreshes here do not change the pages it
        // shows.
        items.add(new MenuItem2("查看大图", () -> ShowPhotoActivity.start(this, position, new ArrayList<>(photos))));
        // Delete is offered only in an editable album and for an actual photo; a null photo gets
        // only the view item.
        if (adapter.isEditable() && photo != null) {
            items.add(new MenuItem2("删除", () -> deletePhoto(photo)));
        }
        getDialogManager().showMenuDialog(items, getString(R.string.cancel));
    }

    private void pickPhoto() {
        if (uploading) {
            return;
        }
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PHOTO);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code with data counts; a cancelled pick changes nothing.
        if (requestCode != REQUEST_PHOTO || resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) {
            return;
        }
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images == null || images.isEmpty()) {
            return;
        }
        // The progress dialog shown here stays open through addPhoto and is closed by the shared
        // callback or by onUploadFail.
        uploading = true;
        getDialogManager().showProgressDialog(this, "正在上传...");
        CoreManager2.getCore(IFileCore.class).upload(new File(images.get(0).path));
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        if (!uploading) {
            return;
        }
        uploading = false;
        // The flag is cleared before addPhoto, so a second upload event cannot add the photo
        // twice.
        repository.addPhoto(url, resultCallback("添加成功"));
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        if (!uploading) {
            return;
        }
        uploading = false;
        getDialogManager().dismissDialog();
        toast("上传照片失败");
    }

    private void deletePhoto(UserPhoto photo) {
        // Deletion goes by the photo's pid; the grid changes only after the refreshed user info
        // arrives.
        getDialogManager().showProgressDialog(this);
        repository.deletePhoto(photo.getPid(), resultCallback("删除成功"));
    }

    /**
     * Builds one callback per action, differing only in the success text; success requests the
     * user info again, and a failure shows the server's message, 数据异常 for a null response, or the
     * error's message.
     */
    private HttpClient.ResponseCallback<ServiceResult> resultCallback(String successText) {
        return new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                getDialogManager().dismissDialog();
                if (response != null && response.isSuccess()) {
                    toast(successText);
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
        };
    }
}
