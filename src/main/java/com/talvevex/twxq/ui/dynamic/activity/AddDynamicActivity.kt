/*
 * Builds a post from text, up to nine images, an optional recorded audio clip and an optional
 * topic, then uploads the media and publishes the post. Picked image paths live in imagePaths,
 * followed by a "0" placeholder entry whenever fewer than nine entries exist. The grid adapter is
 * handed that same list. On send, submitDynamic removes the placeholder, resets the counters and
 * passes each file to ImageUploader. Results come back on the "uploadImage" LiveEventBus channel,
 * whose observer collects remote URLs and calls the presenter's publishDynamic once uploadedCount
 * reaches totalCount. discardAction records which action the shared confirm dialog performs on OK.
 */
package com.talvevex.twxq.ui.dynamic.activity

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.presenter.dynamic.AddDynamicPresenter
import com.talvevex.twxq.presenter.dynamic.AddDynamicView
import com.talvevex.twxq.ui.common.permission.PermissionActivity
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.ui.dynamic.PicassoImageLoader
import com.talvevex.twxq.ui.dynamic.adapter.AddDynamicPhotoAdapter
import com.talvevex.twxq.ui.dynamic.reply.RecordAudioDialog
import com.talvevex.twxq.ui.dynamic.upload_image.ImageUploader
import com.talvevex.twxq.ui.dynamic.upload_image.UploadImageResult
import com.talvevex.twxq.utils.ImageLoader2
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.xchat_core.audio.AudioPlayManager
import com.pelridor.xchat_core.user.bean.TopicBean
import kotlinx.android.synthetic.main.activity_add_dynamic.*
import java.io.File
import java.util.ArrayList

/**
 *  add dynamic
 *
 */
@PresenterBinding(AddDynamicPresenter::class)
class AddDynamicActivity : BaseMvpActivity<AddDynamicView, AddDynamicPresenter>(), View.OnClickListener, AddDynamicView, RecordAudioDialog.RecordAudioListener, AddDynamicPhotoAdapter.OnPhotoClickListener {

    /**
     * Local paths of picked images, plus at most one "0" placeholder kept at the end; the adapter
     * reads this same list object.
     */
    private val imagePaths = ArrayList<String>()
    /**
     * Remote image URLs in the order upload results arrive, which need not match the order of
     * imagePaths.
     */
    private val remoteUrls = ArrayList<String>()
    /**
     * Shared picker instance configured in configImagePicker; openAlbum later overwrites its
     * select limit.
     */
    private val imagePicker = ImagePicker.getInstance()
    /**
     * Trimmed text captured by submitDynamic and reused by the upload observer when it publishes.
     */
    private var content: String = ""
    /**
     * File of the current recording; empty means no audio, and submitDynamic then skips the audio
     * upload.
     */
    private var audioPath = ""
    private var remoteAudioUrl = ""

    /**
     * Passed to checkPermission by requestCameraPermission; its superPermission callback opens the
     * camera picker.
     */
    private val cameraPermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            openCamera()
        }

    }

    /**
     * addPlaceholder runs before setupRecyclerView so the grid starts with the single placeholder
     * cell; updateRecordTime(0) hides the audio bar because hasAudio is still false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_dynamic)
        configImagePicker()
        setClickListeners()
        updateRecordTime(0)
        addPlaceholder()
        setupRecyclerView()
        observeUploadResults()
        initAudioManager()
    }

    private fun initAudioManager() {
        // Keeps a single player for the activity; onDestroy releases it.
        if (audioPlayManager == null) {
            audioPlayManager = AudioPlayManager(this, null, playListener)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = rlv_add_dynamic_image
        // Three columns, so nine entries fill a 3x3 grid.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = AddDynamicPhotoAdapter(this)
        adapter?.setPhotos(imagePaths)
        adapter?.setOnViewClickListener(this)
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /*
     * 占位符
     * */
    private fun addPlaceholder() {
        // The placeholder is added only below nine entries, and add does not check for an existing
        // "0", so callers remove it first. Example: 8 images give 9 entries ending in "0"; 9
        // images get no placeholder.
        if (imagePaths.size < 9) {
            imagePaths.add("0")
        }
    }

    private fun configImagePicker() {
        imagePicker.setImageLoader(PicassoImageLoader())   //设置图片加载器

        imagePicker.setShowCamera(false)
        imagePicker.setCrop(false)
        imagePicker.setSaveRectangle(true)
        // Initial limit only; openAlbum resets it to the slots still free.
        imagePicker.setSelectLimit(9)      //最大可选择图片数量默认9张
        imagePicker.setStyle(CropImageView.Style.RECTANGLE)     //裁剪框的形状
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(800)
        imagePicker.setOutPutX(1000)
        imagePicker.setOutPutY(1000)
    }

    private fun setClickListeners() {
        iv_add_dynamic_back.setOnClickListener(this)//返回
        iv_add_dynamic_delete_record.setOnClickListener(this)//删除录音
        iv_add_dynamic_sel_tag.setOnClickListener(this)//选择话题
        rl_add_dynamic_sel_tag.setOnClickListener(this)//选择话题
        tv_add_dynamic_send.setOnClickListener(this)//发布
        tv_add_dynamic_recording.setOnClickListener(this)//录制语音
        rl_record_audio.setOnClickListener(this)//播放语音
        et_add_dynamic_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Only displays the count, e.g. "hello" shows "5/300"; this listener does not limit
            // the input.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val view = tv_content_hint
                if (TextUtils.isEmpty(s)) {
                    view.text = "0/300"
                } else {
                    view.text = s.length.toString() + "/300"
                }
            }
        })
    }

    private fun updateRecordTime(audioTime: Int) {
        val rlRecordAudioBar = rl_record_audio_bar//录音
        // Visibility follows hasAudio, not audioTime; audioTime only sets the label text.
        rlRecordAudioBar.visibility = if (hasAudio) View.VISIBLE else View.GONE
        val tvRecordAudioTime = tv_record_audio_time
        tvRecordAudioTime.text = "" + audioTime
    }

    private fun updateTopicView() {
        val tvAddDynamicTag = tv_add_dynamic_tag//选择话题
        // The if-expression is appended to the coloured "#", so the label shows the topic title or
        // the prompt text when no topic is set.
        tvAddDynamicTag.text = (Html.fromHtml("<font color=\"#A491FE\">#</font>"
                + if (topic != null) topic?.topicTitle else "这一刻，我想说...")) as CharSequence
        // With a topic set, this icon acts as a clear button, matching the iv_add_dynamic_sel_tag
        // branch in onClick.
        iv_add_dynamic_sel_tag.setImageResource(
                if (topic != null) R.drawable.ic_add_dynamic_photo_delete else R.drawable.arrow_right)
    }

    /**
     *  0:返回  1:删除语音  2:重新录音
     */
    private var discardAction: Int = 0

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_add_dynamic_back -> {
                // Leaving asks for confirmation only when hasUnsavedContent finds something to
                // lose.
                if (hasUnsavedContent()) {
                    discardAction = 0
                    showDiscardDialog()
                } else finish()
            }
            R.id.rl_add_dynamic_sel_tag -> TopicActivity.start(1, this)
            R.id.tv_add_dynamic_send -> submitDynamic()
            R.id.iv_add_dynamic_sel_tag -> {
                // Tapping the icon clears a set topic; with no topic it opens the topic picker
                // instead.
                if (topic != null) {
                    topic = null
                    updateTopicView()
                } else TopicActivity.start(1, this)
            }
            R.id.iv_add_dynamic_delete_record -> {
                discardAction = 1
                showDiscardDialog()
            }
            R.id.rl_record_audio -> {
                val file = File(audioPath)
                // isPlaying decides between start and stop. playListener restores the static icon
                // on completion, interrupt or error.
                if (!audioPlayManager!!.isPlaying) {
                    val iv = iv_audio
                    ImageLoader2.loadImage(this, R.drawable.anim_play_audio, iv)
                    // If the recording file is missing, only the animation is shown and nothing is
                    // played.
                    if (file.exists()) {
                        audioPlayManager!!.setDataSource(file.path)
                        audioPlayManager!!.play()
                    }
                } else {
                    iv_audio.setImageResource(
                            R.drawable.ic_record_audio_tag)
                    audioPlayManager!!.stopPlay()
                }
            }
            R.id.tv_add_dynamic_recording -> {
                // Re-recording over an existing clip first asks for confirmation (action 2), which
                // resets the clip and then reopens the recorder.
                if (hasAudio) {
                    discardAction = 2
                    showDiscardDialog()
                } else showRecordDialog()
            }
        }
    }

    private fun showRecordDialog() {
        val mAddDynamicDialog = RecordAudioDialog()
        // The dialog cannot be dismissed with Back, so it ends through its listener;
        // onRecordComplete receives the result.
        mAddDynamicDialog.isCancelable = false // 禁止返回关闭
        mAddDynamicDialog.setRecordAudioListener(this)
        mAddDynamicDialog.show(supportFragmentManager, "AddDynamicActivity")
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayManager?.release()
    }

    private fun submitDynamic() {
        val contentStr = et_add_dynamic_content.text.toString()
        // Whitespace-only text counts as empty and is refused.
        content = contentStr.trim()
        if (TextUtils.isEmpty(content)) {
            toast("请输入动态内容")
            return
        }
        // Counters and remote results are reset so that a repeated send starts counting from zero.
        getDialogManager().showProgressDialog(this, "正在上传...")
        totalCount = 0
        uploadedCount = 0
        remoteUrls.clear()
        remoteAudioUrl = ""
        // Strips the placeholder so that only real paths are uploaded; the addPlaceholder call at
        // the end puts it back.
        imagePaths.remove("0")
        // With no images and no audio, the post is published at once with empty URLs and duration
        // 0. With audio only, totalCount is 1 and the observer publishes after that single result.
        if (CollectionUtils.isEmpty(imagePaths)) {
            if (!TextUtils.isEmpty(audioPath)) {
                totalCount++
                ImageUploader.upload(true, audioPath)
            } else getMvpPresenter().publishDynamic(content, "", "", 0, if (topic != null) topic!!.topicId else 0)
        } else {
            // Example: 3 images plus audio give totalCount 4, and publishing waits until
            // uploadedCount reaches 4.
            totalCount = imagePaths.size
            if (!TextUtils.isEmpty(audioPath)) {
                totalCount++
                ImageUploader.upload(true, audioPath)
            }
            showLoading()
            // Each upload reports back through the "uploadImage" event handled in
            // observeUploadResults.
            for (i in imagePaths.indices) ImageUploader.upload(false, imagePaths[i])
        }
        addPlaceholder()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked images arrive with resultCode 1004 and are read from "extra_result_items".
        // REQUEST_CODE_CAMERA has the same value, so camera results also pass this check.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_ALBUM) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                addSelectedImages(images)
            } else Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
        }
        //点击选择话题
        if (resultCode == Activity.RESULT_OK && data != null) when (requestCode) {
            // A null "selTopic" extra leaves the current topic unchanged.
            REQUEST_CODE_TOPIC -> {
                val selTopic = data.getSerializableExtra("selTopic")
                if (selTopic != null) {
                    topic = selTopic as TopicBean?
                    updateTopicView()
                }
            }
        }
    }

    private fun addSelectedImages(images: List<ImageItem>?) {
        // A null or empty selection is ignored.
        if (CollectionUtils.isEmpty(images)) return
        for (i in images!!.indices) {
            imagePaths.add(images[i].path)
        }

        // New paths are appended after the old placeholder, which is then moved to the end.
        // Example: ["a","0"] plus b and c gives ["a","0","b","c"], then ["a","b","c","0"].
        imagePaths.remove("0")
        addPlaceholder()

        adapter!!.setPhotos(imagePaths)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * 九宫格图片点击事件
     */
    override fun onPhotoClick(position: Int, isAddButton: Boolean) {
        // Only the add cell opens the source chooser; taps on photos do nothing here.
        if (isAddButton) showImageSourceDialog() // 添加图片
    }

    /**
     * 图片选择
     */
    private fun openAlbum() {
        // Counts the real images, assuming the placeholder is present. Example: 3 images plus "0"
        // give i = 3 and a limit of 6.
        val i = imagePaths.size - 1
        val resultInt = if (i != 9) 9 - i else 1
        imagePicker.setSelectLimit(resultInt)
        val intent = Intent(this, ImageGridActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_ALBUM)
    }

    /**
     * 相机拍摄照片
     */
    private fun openCamera() {
        val intent = Intent(this, ImageGridActivity::class.java)
        // The "TAKE" extra opens the picker on its camera; the result returns under the same
        // request code as the album.
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    /**
     *  {"拍照上传", "本地相册"}
     */
    private fun showImageSourceDialog() {
        val list = ArrayList<MenuItem2>()
        // The camera option goes through the permission check first, while the album option opens
        // directly.
        val takePhoto = MenuItem2("拍照上传", object : MenuItem2.MenuItemCallback {
            override fun onClick() {
                requestCameraPermission()
            }
        })
        val openAlbum = MenuItem2("本地相册", object : MenuItem2.MenuItemCallback {
            override fun onClick() {
                openAlbum()
            }
        })
        list.add(takePhoto)
        list.add(openAlbum)
        getDialogManager().showCommonPopupDialog(list, "取消", false)
    }

    /**
     * 九宫格图片删除点击事件
     */
    override fun onDeleteClick(position: Int) {
        // Removes the tapped photo, then places the placeholder at the end again. Example: 9
        // images with one deleted end as 8 plus "0", the same size as before, so only a range
        // change is sent. 3 images plus "0" end as 2 plus "0", which is smaller, so the removal is
        // animated.
        val oldSize = imagePaths.size
        imagePaths.removeAt(position)

        imagePaths.remove("0")
        addPlaceholder()

        adapter!!.setPhotos(imagePaths)
        if (imagePaths.size < oldSize) adapter!!.notifyItemRemoved(position)
        // Rebinds the cells from the deleted position to the end so their positions match the list
        // again.
        adapter!!.notifyItemRangeChanged(position, imagePaths.size - position)
    }

    /**
     * 请求照相的权限
     */
    private fun requestCameraPermission() {
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA)
    }

    /**
     * totalCount is the number of uploads expected; uploadedCount counts successful results only.
     */
    private var totalCount = 0
    private var uploadedCount = 0
    private var audioPlayManager: AudioPlayManager? = null

    /**
     * 录音播放监听器
     */
    private val playListener = object : OnPlayListener {
        override fun onPrepared() {
            Log.d("gyTest", "onPrepared")
        }

        override fun onCompletion() {
            Log.d("gyTest", "onCompletion")
            iv_audio.setImageResource(R.drawable.ic_record_audio_tag)
        }

        override fun onInterrupt() {
            Log.d("gyTest", "onInterrupt")
            iv_audio.setImageResource(R.drawable.ic_record_audio_tag)
        }

        override fun onError(error: String) {
            Log.d("gyTest", "onError")
            iv_audio.setImageResource(R.drawable.ic_record_audio_tag)
        }

        override fun onPlaying(curPosition: Long) {
            Log.d("gyTest", "onPlaying $curPosition")
        }
    }
    private var adapter: AddDynamicPhotoAdapter? = null
    /**
     * Duration reported by the recorder and sent along with publishDynamic.
     */
    private var audioDuration: Int = 0

    /**
     * Called by the upload observer for each failed result; it hides the loading and progress
     * dialogs and shows the error.
     */
    override fun onUploadFailed(error: String?) {
        hideLoading()
        getDialogManager().dismissDialog()
        toast(error)
    }

    override fun onPublishSuccess() {
        getDialogManager().dismissDialog()
        hideLoading()
        toast("发布成功正在审核，请耐心等待~")
        finish()
    }

    private fun observeUploadResults() {
        // The executor is set up before any upload can start, since the observer is registered in
        // onCreate.
        ImageUploader.initExecutor(10)
        // The observer is tied to this activity's lifecycle.
        LiveEventBus.get("uploadImage", UploadImageResult::class.java).observe(
                this, object : Observer<UploadImageResult> {
            override fun onChanged(t: UploadImageResult?) {
                val result = t!!
                // A failure does not increment uploadedCount, so the counts cannot match and no
                // publish happens for that send.
                if (!result.isSuccess) {
                    onUploadFailed("发布失败")
                } else {
                    uploadedCount++
                    if (!result.isAudio) {
                        remoteUrls.add(result.remoteUrl)
                    } else {
                        remoteAudioUrl = result.remoteUrl
                    }
                }
                // Checked after every result. Example: with totalCount 3, publishing happens on
                // the third success.
                if (totalCount == uploadedCount) {
                    getMvpPresenter().publishDynamic(content, joinRemoteUrls(), remoteAudioUrl, audioDuration,
                            if (topic != null) topic!!.topicId else 0)
                }
            }
        })
    }

    /**
     * Stores the recorder's result; setting hasAudio makes updateRecordTime show the audio bar.
     */
    override fun onRecordComplete(duration: Int, path: String) {
        audioPath = path
        audioDuration = duration
        hasAudio = true
        updateRecordTime(audioDuration)
    }

    /**
     * A single URL is used as it is. Several are joined with commas, skipping "0", and the
     * trailing comma is cut. Example: ["u1","u2"] becomes "u1,u2," and then "u1,u2".
     */
    private fun joinRemoteUrls(): String {
        val toString = StringBuilder()
        if (!CollectionUtils.isEmpty(remoteUrls)) {
            if (remoteUrls.size == 1) toString.append(remoteUrls[0])
            else {
                for (item in remoteUrls) {
                    if ("0" == item) {
                        continue
                    }
                    toString.append(item).append(",")
                }
                toString.setLength(toString.length - 1)
            }
        }
        return toString.toString()
    }

    private var topic: TopicBean? = null
    private var hasAudio = false

    /**
     * More than one entry is needed because a lone entry is the placeholder. One image plus "0",
     * or nine images without it, both count as unsaved.
     */
    private fun hasUnsavedContent(): Boolean {
        val contentStr = et_add_dynamic_content.text.toString()
        if (!TextUtils.isEmpty(contentStr.trim())) return true
        else {
            if (hasAudio) return true
            if (topic != null) return true
            else return !CollectionUtils.isEmpty(imagePaths) && imagePaths.size > 1
        }
    }

    private fun showDiscardDialog() {
        // Action 0 shows the abandon-post message; actions 1 and 2 ask about abandoning the audio.
        getDialogManager().showOkCancelDialog(if (discardAction == 0) "确认放弃发布动态吗？"
        else "是否放弃当前录制音频？", true,
                object : ConfirmDialog.ConfirmDialogListener {
                    override fun onCancel() {}
                    override fun onOk() {
                        // Action 1 only deletes the clip, action 2 deletes it and records again,
                        // and any other value closes the screen.
                        when (discardAction) {
                            1 -> {// delete audio
                                resetRecording()
                            }
                            2 -> {// discard audio
                                resetRecording()
                                showRecordDialog()
                            }
                            else -> {// discard dynamic
                                finish()
                            }
                        }
                    }
                })
    }

    /**
     * Clearing audioPath makes submitDynamic skip the audio upload; updateRecordTime(0) hides the
     * bar because hasAudio is now false.
     */
    private fun resetRecording() {
        hasAudio = false
        audioPath = ""
        audioDuration = 0
        updateRecordTime(0)
    }

    /**
     * REQUEST_CODE_ALBUM and REQUEST_CODE_CAMERA share the value 102, so both picker results go
     * through the same onActivityResult check.
     */
    companion object {
        const val REQUEST_CODE_ALBUM = 102         //请求相册
        const val REQUEST_CODE_CAMERA = 102        //请求相机
        const val REQUEST_CODE_TOPIC = 101         //请求话题选择

        /**
         * Opens the screen with no extras; everything is entered on the screen itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddDynamicActivity::class.java)
            context.startActivity(intent)
        }
    }
}
