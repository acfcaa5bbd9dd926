/*
 * Creates a new union or edits an existing one, keeping logo, name, introduction and id in fields
 * seeded from intent extras. A logo is picked through TakePhoto, either by camera or gallery with
 * cropping, and the compressed file is uploaded through IFileCore; the onUpload event then stores
 * the returned URL as the logo. Name and introduction are edited in UnionModifyInfoActivity and
 * come back through onActivityResult. In create mode the toolbar submit button calls createUnion
 * once all three fields are set. In edit mode each change is sent at once by updateUnionIfChanged,
 * and isUpdated decides whether leaving reports RESULT_OK. Results of core calls arrive through
 * the @CoreEvent methods.
 */
package com.talvevex.twxq.ui.union

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.common.permission.PermissionActivity
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.xchat_core.file.IFileCore
import com.pelridor.xchat_core.file.IFileCoreClient
import com.pelridor.xchat_core.union.IUnionClient
import com.pelridor.xchat_core.union.IUnionCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.config.BasicConfig
import kotlinx.android.synthetic.main.activity_union_modify.*

import java.io.File

/**
 * @function: 公会的基本创建和编辑
 *
 */
class UnionModifyActivity : TakePhotoActivity(), View.OnClickListener {

    /**
     * Prefix for each picked image file; adding the current millis and ".jpg" gives names like
     * union_picture_123.jpg, so repeated picks write distinct files.
     */
    private val picturePrefix = "union_picture_"

    /**
     * An empty string means "not set yet"; submitForm and updateUnionIfChanged both refuse to send
     * anything while logo, name or introduction is empty.
     */
    private var logo = ""
    private var name = ""
    private var introduction = ""
    private var unionId = ""
    /**
     * True only when started through startCreate; chooses between one final createUnion on submit
     * and an immediate updateUnion per edit.
     */
    private var isCreate = false

    /**
     * Built on the first avatar click and reused afterwards, so the two entries are added only
     * once.
     */
    private val menuItems = ArrayList<MenuItem2>()

    /**
     * Set only by onUpdateUnionSucceed; handleBack uses it in edit mode to report RESULT_OK to the
     * caller.
     */
    private var isUpdated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_modify)
        val intent = intent
        // Each extra is read only when present, so missing ones keep their empty defaults;
        // startCreate sends only the create flag.
        if (intent != null) {
            if (intent.hasExtra(KEY_NAME)) {
                name = intent.getStringExtra(KEY_NAME)
            }
            if (intent.hasExtra(KEY_LOGO)) {
                logo = intent.getStringExtra(KEY_LOGO)
            }
            if (intent.hasExtra(KEY_INTRODUCTION)) {
                introduction = intent.getStringExtra(KEY_INTRODUCTION)
            }
            if (intent.hasExtra(KEY_ID)) {
                unionId = intent.getStringExtra(KEY_ID)
            }
            isCreate = intent.getBooleanExtra(KEY_IS_CREATE, false)
        }
        initViews()
    }

    private fun initViews() {
        // The submit button exists only in create mode, because in edit mode each field is saved
        // as soon as it changes.
        toolbar.tvRightTitle.visibility = if (isCreate) View.VISIBLE else View.INVISIBLE
        // Shows the placeholder tip when no logo URL is known, otherwise the loaded logo.
        if (StringUtils.isEmpty(logo)) {
            tv_avatar_tip.visibility = View.VISIBLE
            iv_avatar.visibility = View.INVISIBLE
        } else {
            tv_avatar_tip.visibility = View.INVISIBLE
            iv_avatar.visibility = View.VISIBLE
            ImageLoader2.loadImage(this, logo, iv_avatar)
        }
        if (!StringUtils.isEmpty(name)) {
            tv_name.text = name
        }
        if (!StringUtils.isEmpty(introduction)) {
            tv_introduction.text = introduction
        }

        toolbar.setOnBackBtnListener { handleBack() }
        toolbar.setOnRightBtnClickListener { submitForm() }

        rlt_avatar.setOnClickListener(this)
        rlt_name.setOnClickListener(this)
        rlt_introduction.setOnClickListener(this)
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * In create mode, leaving with nothing filled finishes at once, while any filled field needs
     * the confirm dialog first. In edit mode RESULT_OK is set only after at least one successful
     * update, so the caller can tell whether to refresh.
     */
    private fun handleBack() {
        if (isCreate) {
            if (StringUtils.isEmpty(logo) && StringUtils.isEmpty(name) && StringUtils.isEmpty(introduction)) {
                //什么都没填
                finish()
            } else {
                //填写了内容
                dialogManager.alertDialog("小主，工会未创建成功，退出将不保存之前的操作", true, object : ConfirmDialog.ConfirmDialogOkAction() {
                    override fun onOk() {
                        finish()
                    }
                })
            }
        } else {
            if (isUpdated) {
                //更新数据成功
                setResult(Activity.RESULT_OK, Intent())
                finish()
            } else {
                //数据都没改变直接返回吧
                finish()
            }
        }
    }

    private fun submitForm() {

        // Checks logo, then name, then introduction, and shows a toast only for the first missing
        // one.
        if (TextUtils.isEmpty(logo)) {
            ToastUtils.showShort("请选择工会Logo！")
            return
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入工会昵称！")
            return
        }
        if (TextUtils.isEmpty(introduction)) {
            ToastUtils.showShort("请输入工会简介！")
            return
        }
        // The loading state is hidden again by onCreateUnionSucceed or onCreateUnionFail.
        showLoading()
        CoreManager2.getCore(IUnionCore::class.java)
                .createUnion(logo, name, introduction)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rlt_avatar -> {
                //头像
                showAvatarPicker()

            }
            R.id.rlt_name -> {
                //昵称
                UnionModifyInfoActivity.startNameEdit(this, REQUEST_NAME_EDIT_CODE, name)
            }
            R.id.rlt_introduction -> {
                //简介
                UnionModifyInfoActivity.startIntroEdit(this, REQUEST_INTRODUCTION_EDIT_CODE, introduction)
            }
        }
    }

    private fun showAvatarPicker() {
        if (CollectionUtils.isEmpty(menuItems)) {
            initPickerItems()
        }
        dialogManager.showMenuDialog(menuItems, "取消", false)
    }

    /**
     * The camera entry goes through a permission check first, while the gallery entry picks at
     * once. Both write a cropped image into a new prefixed file via the library's own crop screen.
     */
    private fun initPickerItems() {
        val takePictureItem = MenuItem2("拍照上传", MenuItem2.MenuItemCallback {
            checkCameraPermission()
        })

        val pickLocalItem = MenuItem2("本地相册", MenuItem2.MenuItemCallback {
            val filename = picturePrefix + System.currentTimeMillis() + ".jpg"
            val file = BasicConfig.getFile(this, filename)
            // The parent folder is created so the crop output can be written.
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            val uri = Uri.fromFile(file)
            val config = CompressConfig.Builder()
                    .create()
            takePhoto.onEnableCompress(config, true)
            val cropOptions = CropOptions.Builder().setWithOwnCrop(true).create()
            takePhoto.onPickFromGalleryWithCrop(uri, cropOptions)
        })

        menuItems.add(takePictureItem)
        menuItems.add(pickLocalItem)
    }

    /**
     * capturePhoto runs only from the permission callback.
     */
    private fun checkCameraPermission() {
        checkPermission(object : PermissionActivity.PermissionCallback {
            override fun superPermission() {
                capturePhoto()
            }
        }, R.string.ask_camera, Manifest.permission.CAMERA)
    }

    private fun capturePhoto() {
        val filename = picturePrefix + System.currentTimeMillis() + ".jpg"
        val file = BasicConfig.getFile(this, filename)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val imageUri = Uri.fromFile(file)
        val config = CompressConfig.Builder()
                .create()
        // Same target file and crop setup as the gallery entry, but compression is enabled with
        // false here instead of true.
        takePhoto.onEnableCompress(config, false)
        val cropOptions = CropOptions.Builder().setWithOwnCrop(true).create()
        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions)
    }

    override fun takeSuccess(result: TResult) {
        // The progress dialog stays open until onUpload or onUploadFail dismisses it.
        dialogManager.showProgressDialog(this, "请稍后...")
        CoreManager2.getCore(IFileCore::class.java).upload(File(result.image.compressPath))
    }


    override fun takeFail(result: TResult?, msg: String?) {
        toast(msg)
    }

    @CoreEvent(coreClientCls = IFileCoreClient::class)
    fun onUpload(url: String?) {
        dialogManager.dismissDialog()
        if (iv_avatar.visibility != View.VISIBLE) {
            iv_avatar.visibility = View.VISIBLE
            tv_avatar_tip.visibility = View.GONE
        }
        if (url != null) {
            logo = url
        }
        ImageLoader2.loadImageWithDefault(this, url, iv_avatar, R.drawable.ic_default_avatar)
        updateUnionIfChanged()
    }

    @CoreEvent(coreClientCls = IFileCoreClient::class)
    fun onUploadFail() {
        toast("上传失败")
        dialogManager.dismissDialog()
    }

    @CoreEvent(coreClientCls = IUnionClient::class)
    fun onCreateUnionSucceed() {
        hideStatus()
        toolbar.tvRightTitle.visibility = View.INVISIBLE
        ToastUtils.showShort("创建工会成功！")
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    @CoreEvent(coreClientCls = IUnionClient::class)
    fun onCreateUnionFail() {
        hideStatus()
        ToastUtils.showShort("上传失败，小主，请尝试重新上传!")
    }

    @CoreEvent(coreClientCls = IUnionClient::class)
    fun onUpdateUnionSucceed() {
        hideStatus()
        isUpdated = true
    }

    @CoreEvent(coreClientCls = IUnionClient::class)
    fun onUpdateUnionFail() {
        hideStatus()
        ToastUtils.showShort("修改失败，小主，请尝试重新修改!")
    }


    /**
     * Cancelled results are ignored. The edited text is read under UnionModifyInfoActivity's
     * result key, shown, and in edit mode saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data != null) {
            if (requestCode == REQUEST_NAME_EDIT_CODE) {
                name = data.getStringExtra(UnionModifyInfoActivity.getResultKey())
                tv_name.text = name
                updateUnionIfChanged()
            } else if (requestCode == REQUEST_INTRODUCTION_EDIT_CODE) {
                introduction = data.getStringExtra(UnionModifyInfoActivity.getResultKey())
                tv_introduction.text = introduction
                updateUnionIfChanged()
            }
        }
    }

    private fun updateUnionIfChanged() {
        // Skipped in create mode, where submitForm sends everything, and whenever the id or any
        // field is empty. For example, after a name edit with non-empty unionId, logo and
        // introduction, updateUnion is sent with all four values.
        if (isCreate || StringUtils.isEmpty(unionId) || StringUtils.isEmpty(logo) || StringUtils.isEmpty(name) || StringUtils.isEmpty(introduction)) {
            return
        }
        showLoading()
        CoreManager2.getCore(IUnionCore::class.java)
                .updateUnion(unionId, logo, name, introduction)
    }

    companion object {

        /**
         * Extra keys shared by the launchers below and read back in onCreate.
         */
        private const val KEY_LOGO = "logo_extra"
        private const val KEY_NAME = "name_extra"
        private const val KEY_INTRODUCTION = "introduction_extra"
        private const val KEY_ID = "id_extra"
        private const val KEY_IS_CREATE = "is_create_extra"

        /**
         * Tell the two edit results apart in onActivityResult.
         */
        private const val REQUEST_NAME_EDIT_CODE = 77
        private const val REQUEST_INTRODUCTION_EDIT_CODE = 78

        /**
         *启动器
         */
        fun startCreate(mActivity: Activity, requestCode: Int) {
            // Only the create flag is passed, so every form field starts empty and the submit
            // button is shown.
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_CREATE, true)
            ActivityUtils.startActivityForResult(bundle, mActivity, UnionModifyActivity::class.java, requestCode)
        }

        fun startEdit(mActivity: Activity, requestCode: Int, id: String, nameExtra: String, introductionExtra: String, logoExtra: String) {
            // Passes the current values so the form opens filled in, and later edits are saved
            // through updateUnionIfChanged.
            val intent = Intent(mActivity, UnionModifyActivity::class.java)
            intent.putExtra(KEY_NAME, nameExtra)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_INTRODUCTION, introductionExtra)
            intent.putExtra(KEY_LOGO, logoExtra)
            intent.putExtra(KEY_IS_CREATE, false)
            mActivity.startActivityForResult(intent, requestCode)
        }
    }

}
