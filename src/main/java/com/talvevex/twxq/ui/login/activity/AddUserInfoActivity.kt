/*
 * Collects a new user's profile after login (avatar, nickname, gender, birth date, height, weight
 * and purpose labels) and sends it through IUserCore. The fields start from the third-party login
 * info held by IAuthCore. Every edit re-runs isFormValid() to enable the submit button. A camera
 * or gallery photo is kept in avatarFile and uploaded through IFileCore on submit, and the
 * onUpload handler stores the URL and calls submitUserInfo(); an existing avatarUrl is submitted
 * directly. The toolbar skip button sends only the uid, and the completion handlers close the
 * screen after clearing the third-party info.
 */
package com.talvevex.twxq.ui.login.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.hncxco.library_ui.widget.AppToolBar
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.common.permission.PermissionActivity
import com.talvevex.twxq.ui.common.widget.CircleImageView
import com.talvevex.twxq.ui.friends.util.FriendsListUtils
import com.talvevex.twxq.ui.me.user.activity.PurposeActivity
import com.talvevex.twxq.ui.me.user.adapter.HobbyFlowAdapter
import com.talvevex.twxq.ui.me.user.adapter.PurposeFlowItemAdapter
import com.talvevex.twxq.ui.me.user.adapter.decoration.GridTopSpaceAltDecoration
import com.talvevex.twxq.ui.widget.SimpleTextWatcher
import com.talvevex.twxq.utils.ImageLoader2
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.file.IFileCore
import com.pelridor.xchat_core.file.IFileCoreClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.linked.ILinkedCore
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.DateFormatUtils
import com.pelridor.xchat_framework.util.util.StringUtils2
import com.pelridor.xchat_framework.util.util.file.FileUtils
import com.zhy.view.flowlayout.TagFlowLayout

import io.realm.RealmList

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AddUserInfoActivity : TakePhotoActivity(), View.OnClickListener {

    /**
     * Set when an avatar is shown (non-empty third-party icon or a taken photo) or when request
     * codes 1003 and 6709 return OK; it is one of the three conditions in isFormValid().
     */
    private var hasAvatar = false
    private var datePicker: DatePickerDialog? = null
    /**
     * Local compressed image from takeSuccess; while non-null, submit uploads it instead of using
     * avatarUrl directly.
     */
    private var avatarFile: File? = null
    /**
     * Remote avatar sent as userInfo.avatar; filled from the third-party icon or by onUpload.
     */
    private var avatarUrl: String = ""
    /**
     * Keeps the default 2 when there is no third-party info; loadThirdUserInfo and the gender
     * tiles overwrite it.
     */
    private var gender: Int = 2 // 1=男, 2=女
    /**
     * Stored as yyyy-MM-dd text; empty until chosen or prefilled, which keeps submit disabled.
     */
    private var birthDate: String = ""
    /**
     * Height and weight hold the picked number without its unit, e.g. "170"; if never picked they
     * are sent empty.
     */
    private var height: String = ""
    private var weight: String = ""
    /**
     * Comma-separated names from the hobby result; split into hobbyLabels and sent as
     * userInfo.hobby.
     */
    private var hobbies: String = ""
    /**
     * Shared with hobbyAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private val hobbyLabels = ArrayList<HobbyLabelInfo>()
    private var hobbyAdapter: HobbyFlowAdapter? = null
    private val hobbyRequestCode = 100
    /**
     * Epoch milliseconds kept as a string; parsed only in initBirthPicker to seed the dialog's
     * year, month and day.
     */
    private val minBirthDate = "757353600000"

    /**
     * Label ids returned by PurposeActivity for request 77; while null, submitUserInfo leaves
     * hobbyList unset.
     */
    private var hobbyIds: List<Long>? = null

    /**
     * Assigned in initPurposeList during onCreate; reading it before initViews runs would throw.
     */
    private lateinit var gridAdapter: PurposeFlowItemAdapter

    /**
     * Views are wired before loadThirdUserInfo because that method writes into the nickname field,
     * avatar and gender tiles; the back key is also intercepted in onKeyDown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_user_info)
        initViews()
        setSwipeBackEnable(false)
        loadThirdUserInfo()
    }

    private fun initViews() {
        findViewById<FrameLayout>(R.id.fl_change_avatar).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlt_boy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlt_girl).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_birth).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_height).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_weight).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_hobby_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // Toolbar back abandons sign-up: it logs out and clears the third-party info before
        // finishing, unlike the back key, which only moves the task to the background.
        findViewById<AppToolBar>(R.id.app_toolbar).setOnBackBtnListener {
            CoreManager.getCore(IAuthCore::class.java).logout()
            CoreManager.getCore(IAuthCore::class.java).setThirdUserInfo(null)
            finish()
        }
        // The right toolbar button bypasses validation and submits only the uid.
        findViewById<AppToolBar>(R.id.app_toolbar).setOnRightBtnClickListener {
            submitSkipInfo()
        }
        // Each nickname change re-evaluates the submit button.
        findViewById<EditText>(R.id.et_nick).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
            }
        })
        // The adapter reads hobbyLabels itself, so clear/add on that list followed by
        // notifyDataChanged refreshes the flow layout.
        hobbyAdapter = HobbyFlowAdapter(this, hobbyLabels, 1)
        findViewById<TagFlowLayout>(R.id.flowLayout).adapter = hobbyAdapter
        initBirthPicker()
        initPurposeList()
    }

    private fun initPurposeList() {
        findViewById<RecyclerView>(R.id.rcv_purpose).addItemDecoration(GridTopSpaceAltDecoration())
        // A zero change duration makes item changes redraw immediately when setNewData replaces
        // the labels.
        findViewById<RecyclerView>(R.id.rcv_purpose).itemAnimator?.changeDuration = 0
        findViewById<RecyclerView>(R.id.rcv_purpose).overScrollMode = View.OVER_SCROLL_NEVER
        val rcv = findViewById<RecyclerView>(R.id.rcv_purpose)
        // Four labels per row.
        val layoutManager = GridLayoutManager(rcv.context, 4)
        findViewById<RecyclerView>(R.id.rcv_purpose).layoutManager = layoutManager
        // Starts empty and is filled from PurposeActivity's result for request 77.
        gridAdapter = PurposeFlowItemAdapter(ArrayList<LabelBean.HobbyListBean>())
        findViewById<RecyclerView>(R.id.rcv_purpose).adapter = gridAdapter
    }

    private fun initBirthPicker() {
        // The code treats getMonth as 1-based and passes month - 1, because DatePickerDialog takes
        // a 0-based month.
        val year = DateFormatUtils.getYear(minBirthDate.toLong())
        val month = DateFormatUtils.getMonth(minBirthDate.toLong())
        val day = DateFormatUtils.getDay(minBirthDate.toLong())

        datePicker = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
                // selectedMonth is 0-based, so index 2 with day 5 yields the parts "03" and "05";
                // values under 10 are zero-padded to keep the yyyy-MM-dd form.
                val monthS = selectedMonth + 1
                val dayStr = if (monthS < 10) "0$monthS" else monthS.toString()
                val dayStr2 = if (selectedDay < 10) "0$selectedDay" else selectedDay.toString()
                birthDate = "$selectedYear-$dayStr-$dayStr2"
                findViewById<TextView>(R.id.tv_birth).text = birthDate
                findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
            }
        }, year, month - 1, day, true)
    }

    private fun loadThirdUserInfo() {
        // Without third-party info nothing is prefilled and gender stays at 2.
        val thirdUserInfo = CoreManager.getCore(IAuthCore::class.java).thirdUserInfo
        if (thirdUserInfo != null) {
            avatarUrl = thirdUserInfo.userIcon
            // hasAvatar is set only for a non-empty icon; avatarFile stays null, so submit sends
            // this URL without uploading.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.display(this, avatarUrl, findViewById<CircleImageView>(R.id.civ_avatar), R.drawable.ic_default_avatar)
                hasAvatar = true
            }
            val nick = thirdUserInfo.userName
            // Nicknames longer than 15 characters are cut, e.g. a 20-character name keeps its
            // first 15.
            if (!StringUtil.isEmpty(nick) && nick.length > 15) {
                findViewById<EditText>(R.id.et_nick).setText(nick.substring(0, 15))
            } else {
                findViewById<EditText>(R.id.et_nick).setText(nick)
            }
            // Only "m" maps to 1; any other non-empty value maps to 2, and an empty value defaults
            // to 1. Only the matching tile's background is changed.
            if (!StringUtil.isEmpty(thirdUserInfo.userGender)) {
                if (thirdUserInfo.userGender == "m") {
                    gender = 1
                    findViewById<RelativeLayout>(R.id.rlt_boy).setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
                } else {
                    gender = 2
                    findViewById<RelativeLayout>(R.id.rlt_girl).setBackgroundResource(R.drawable.shape_r20_ff5080_rect)
                }
            } else {
                gender = 1
                findViewById<RelativeLayout>(R.id.rlt_boy).setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
            }
            // A birth value of 0 or below is treated as absent, leaving the picker to supply the
            // date.
            if (thirdUserInfo.birth > 0) {
                val dateStr = com.pelridor.xchat_framework.util.util.DateFormatUtils.formatDate(thirdUserInfo.birth, "yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_birth).text = dateStr
                birthDate = dateStr
            }
            // Needed after prefill: setText above fires the nickname watcher before birthDate and
            // hasAvatar are set, so that earlier check can be stale.
            findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
        }
    }

    /**
     * True only with non-empty nickname text, a stored birth date and hasAvatar; gender, height,
     * weight and labels are optional. The text is not trimmed here, so a blank-only nickname
     * enables the button and is rejected in the submit branch.
     */
    fun isFormValid(): Boolean {
        return StringUtils2.isNotEmpty(findViewById<EditText>(R.id.et_nick).text.toString()) &&
                StringUtils2.isNotEmpty(birthDate) &&
                hasAvatar
    }

    companion object {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_change_avatar -> showAvatarPicker()
            // Each tile highlights itself, greys the other and sets gender: 1 for the boy tile, 2
            // for the girl tile.
            R.id.rlt_boy -> {
                findViewById<RelativeLayout>(R.id.rlt_boy).setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
                findViewById<RelativeLayout>(R.id.rlt_girl).setBackgroundResource(R.drawable.shape_r20_d8d8d8_rect)
                gender = 1
                findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
            }
            R.id.rlt_girl -> {
                findViewById<RelativeLayout>(R.id.rlt_girl).setBackgroundResource(R.drawable.shape_r20_ff5080_rect)
                findViewById<RelativeLayout>(R.id.rlt_boy).setBackgroundResource(R.drawable.shape_r20_d8d8d8_rect)
                gender = 2
                findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
            }
            R.id.tv_birth -> showBirthPicker()
            R.id.tv_height -> showHeightWeightPicker(0)
            R.id.tv_weight -> showHeightWeightPicker(1)
            // Marks every current label selected before passing the list to PurposeActivity under
            // request 77, so that screen opens with them chosen; the ids come back in
            // onActivityResult.
            R.id.tv_hobby_more -> {
                val data = gridAdapter.data
                for (item in data) {
                    item.isSelected = true
                }
                PurposeActivity.start(this, 77, data as ArrayList<LabelBean.HobbyListBean>)
            }
            // Order: a blank trimmed nickname is rejected; a local photo is uploaded and
            // submission continues in onUpload; otherwise an existing avatarUrl is submitted
            // directly; with neither, an avatar is requested.
            R.id.tv_submit -> {
                val nick = findViewById<EditText>(R.id.et_nick).text.toString()
                if (TextUtils.isEmpty(nick.trim())) {
                    toast("昵称不能为空！"); return
                }
                if (avatarFile != null) {
                    dialogManager.showProgressDialog(this, "正在上传请稍后...")
                    CoreManager.getCore(IFileCore::class.java).upload(avatarFile)
                } else if (StringUtils2.isEmpty(avatarUrl)) {
                    toast("请上传头像！"); return
                } else {
                    submitUserInfo()
                }
            }
        }
    }

    /**
     * The gallery entry creates a timestamped picture_ file and its folder, enables compression
     * and starts a gallery pick with the library's own crop; the camera entry goes through
     * checkCameraPermission first.
     */
    private fun showAvatarPicker() {
        val menuList = ArrayList<MenuItem2>().apply {
            add(MenuItem2("拍照") { checkCameraPermission() })
            add(MenuItem2("从相册中选择") {
                cameraFile = FileUtils.getFile(this@AddUserInfoActivity, picturePrefix + System.currentTimeMillis() + ".jpg")
                cameraFile?.let {
                    if (!it.parentFile.exists()) {
                        it.parentFile.mkdirs()
                    }
                    val uri = Uri.fromFile(cameraFile)
                    val config = CompressConfig.Builder().create()
                    takePhoto.onEnableCompress(config, true)
                    val options = CropOptions.Builder().setWithOwnCrop(true).create()
                    takePhoto.onPickFromGalleryWithCrop(uri, options)
                }
            })
        }
        dialogManager.showCommonPickDialog(menuList, getString(R.string.cancel))
    }

    /**
     * Opens on the current date, limited to the range between startDate and endDate; the chosen
     * date overwrites birthDate in yyyy-MM-dd form.
     */
    private fun showBirthPicker() {
        val calendar = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(1970, 0, 1)
        endDate.set(2020, 11, 31)
        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val dateStr = TimeUtils.date2String(date, "yyyy-MM-dd")
                birthDate = dateStr
                findViewById<TextView>(R.id.tv_birth).text = dateStr
                findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
            }
        }).setSubCalSize(15).setTextColorCenter(ColorUtils.string2Int("#333333")).setContentTextSize(21)
            .setTitleBgColor(ColorUtils.string2Int("#ffffff")).setBgColor(ColorUtils.string2Int("#ffffff")).setCancelColor(ColorUtils.string2Int("#7550FF"))
            .setSubmitColor(ColorUtils.string2Int("#7550FF"))
            .setDate(calendar).setRangDate(startDate, endDate).build()
        pvTime.show()
    }

    /**
     * Type 0 lists 150..200 cm with index 20 preselected, which is 170; type 1 lists 30..90 kg
     * starting at index 0, which is 30.
     */
    private fun showHeightWeightPicker(type: Int) {
        val list = ArrayList<String>()
        val unit: String
        val defaultValue: Int

        if (type == 0) { // 身高
            for (i in 150..200) {
                list.add("" + i)
            }
            unit = "cm"
            defaultValue = 20
        } else { // 体重
            for (i in 30..90) {
                list.add("" + i)
            }
            unit = "kg"
            defaultValue = 0
        }

        val optionsPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // The selected index maps back through list, e.g. options1 = 20 for height gives
                // "170"; the stored value omits the unit that the label shows.
                val selectedValue = list[options1]
                if (type == 0) {
                    findViewById<TextView>(R.id.tv_height).text = selectedValue + "cm"
                    height = selectedValue
                } else {
                    findViewById<TextView>(R.id.tv_weight).text = selectedValue + "kg"
                    weight = selectedValue
                }
            }
        }).setLabels(unit, null, null)
            .setSubCalSize(15)
            .setTextColorCenter(ColorUtils.string2Int("#333333"))
            .setContentTextSize(21)
            .isAlphaGradient(true)
            .setLineSpacingMultiplier(2.0f)
            .setTitleBgColor(ColorUtils.string2Int("#ffffff"))
            .setBgColor(ColorUtils.string2Int("#ffffff"))
            .setCancelColor(ColorUtils.string2Int("#7550FF"))
            .setSubmitColor(ColorUtils.string2Int("#7550FF"))
            .setSelectOptions(defaultValue)
            .build<String>() as OptionsPickerView<String>

        // The options must be set on the built picker before show().
        optionsPickerView.setPicker(list)
        optionsPickerView.show()
    }

    /**
     * Results other than RESULT_OK are ignored, including request 77. Codes 1003 and 6709 only
     * dismiss the progress dialog and set hasAvatar, without re-checking the submit button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            hobbyRequestCode -> {
                // Assumes an OK result always carries an intent.
                hobbies = data!!.getStringExtra("data")
                hobbyLabels.clear()
                if (!TextUtils.isEmpty(hobbies)) {
                    // e.g. "a,b" gives two selected labels; an empty string leaves the list empty.
                    for (name in hobbies.split(",")) {
                        hobbyLabels.add(HobbyLabelInfo(name, true))
                    }
                }
                hobbyAdapter!!.notifyDataChanged()
            }
            1003 -> {
                dialogManager.dismissProgressDialog()
                hasAvatar = true
            }
            6709 -> {
                dialogManager.dismissProgressDialog()
                hasAvatar = true
            }
        }
        // Request 77 is handled after the first when. The returned ids and IMakeFriendCore's
        // first-level labels go to selectHobbiesByIds, and its list replaces the grid contents.
        when (requestCode) {
            77 -> {
                hobbyIds = data?.getSerializableExtra(PurposeActivity.resultKey) as List<Long>
                val hobbies = CoreManager.getCore(IMakeFriendCore::class.java).getFirstLabel()
                val list: List<LabelBean.HobbyListBean> = FriendsListUtils.selectHobbiesByIds(hobbies, hobbyIds)
                gridAdapter.setNewData(list)
            }
        }
    }

    override fun onDestroy() {
        // Detaches the listener so the dialog stops referencing this activity's anonymous callback
        // before the activity is destroyed.
        datePicker?.setOnDateSetListener(null); datePicker = null
        super.onDestroy()
    }

    /**
     * Output file for both camera capture and gallery crop, recreated with a fresh timestamp on
     * each attempt.
     */
    private var cameraFile: File? = null
    private var picturePath: String? = null
    private val picturePrefix = "picture_"

    /**
     * Given to checkPermission. It creates a timestamped capture file and its parent folder,
     * enables default compression and starts a camera capture into that file.
     */
    private val permissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            picturePath = picturePrefix + System.currentTimeMillis() + ".jpg"
            cameraFile = FileUtils.getFile(this@AddUserInfoActivity, picturePath)
            cameraFile?.let {
                if (!it.parentFile.exists()) {
                    it.parentFile.mkdirs()
                }
                val uri = Uri.fromFile(cameraFile)
                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), true)
                takePhoto.onPickFromCapture(uri)
            }
        }
    }

    /**
     * Asks for camera plus external storage read and write, passing R.string.ask_camera and the
     * callback above.
     */
    private fun checkCameraPermission() {
        checkPermission(
            permissionCallback,
            R.string.ask_camera,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Reads compressPath, which relies on compression being enabled before each capture or pick;
     * the image is uploaded only when submit is tapped.
     */
    override fun takeSuccess(result: TResult) {
        avatarFile = File(result.image.compressPath)
        ImageLoader2.display(this, avatarFile?.absolutePath, findViewById<CircleImageView>(R.id.civ_avatar), R.drawable.ic_default_avatar)
        hasAvatar = true
        findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
    }

    /**
     * Leaves any earlier avatar in place and only refreshes the button.
     */
    override fun takeFail(result: TResult?, msg: String) {
        findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
        toast(msg)
    }

    /**
     * The back key sends the whole task to the background instead of finishing, and returning true
     * consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true); return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds the full profile from the current fields; hobbyList is set only if hobbyIds came back
     * from PurposeActivity. The ILinkedCore channel, room uid and uid are passed along when
     * present, otherwise empty strings. The progress dialog shown here is dismissed in the
     * completion and failure handlers at the end.
     */
    private fun submitUserInfo() {
        val nick = findViewById<EditText>(R.id.et_nick).text.toString()
        val userInfo = UserInfo()
        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid
        userInfo.nick = nick
        userInfo.avatar = avatarUrl
        userInfo.gender = gender
        userInfo.birthStr = birthDate
        userInfo.height = height
        userInfo.weight = weight
        userInfo.hobby = hobbies

        val ids = RealmList<Long>()
        hobbyIds?.also {
            for (i in it.indices) {
                ids.add(it[i])
            }
            userInfo.hobbyList = ids
        }

        dialogManager.showProgressDialog(this, "请稍后...")
        val linkedInfo = CoreManager.getCore(ILinkedCore::class.java).linkedInfo
        var linkedCname: String? = ""
        var roomUid: String? = ""
        var targetUid: String? = ""
        if (linkedInfo != null) {
            linkedCname = linkedInfo.channel
            roomUid = linkedInfo.roomUid
            targetUid = linkedInfo.uid
        }
        CoreManager.getCore(IUserCore::class.java).requestCompleteUserInfo(userInfo, linkedCname, targetUid, roomUid)
    }

    /**
     * Follows the same link-info path as submitUserInfo but sets only the uid and calls
     * requestJumpCompleteUserInfo.
     */
    private fun submitSkipInfo() {
        val nick = findViewById<EditText>(R.id.et_nick).text.toString()
        val userInfo = UserInfo()
        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid

        dialogManager.showProgressDialog(this, "请稍后...")
        val linkedInfo = CoreManager.getCore(ILinkedCore::class.java).linkedInfo
        var linkedCname: String? = ""
        var roomUid: String? = ""
        var targetUid: String? = ""
        if (linkedInfo != null) {
            linkedCname = linkedInfo.channel
            roomUid = linkedInfo.roomUid
            targetUid = linkedInfo.uid
        }
        CoreManager.getCore(IUserCore::class.java).requestJumpCompleteUserInfo(userInfo, linkedCname, targetUid, roomUid)
    }

    /**
     * Handler for the IFileCoreClient upload event. It stores the URL before submitUserInfo reads
     * it as userInfo.avatar; avatarFile stays set, so another submit uploads again.
     */
    @CoreEvent(value = IFileCoreClient::class)
    fun onUpload(url: String) {
        avatarUrl = url
        dialogManager.dismissProgressDialog()
        ImageLoader2.display(this, avatarUrl, findViewById<CircleImageView>(R.id.civ_avatar), R.drawable.ic_default_avatar)
        findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
        submitUserInfo()
    }

    /**
     * avatarFile is kept, so tapping submit again retries the upload.
     */
    @CoreEvent(value = IFileCoreClient::class)
    fun onUploadFail() {
        toast("上传失败")
        dialogManager.dismissProgressDialog()
        findViewById<TextView>(R.id.tv_submit).isEnabled = isFormValid()
    }

    /**
     * Clearing the third-party info stops it from prefilling this form again before the screen
     * closes.
     */
    @CoreEvent(value = IUserClient::class)
    fun onCurrentUserInfoComplete(userInfo: UserInfo) {
        dialogManager.dismissProgressDialog()
        CoreManager.getCore(IAuthCore::class.java).setThirdUserInfo(null)
        finish()
    }

    /**
     * Shows the error and keeps the form open for another attempt.
     */
    @CoreEvent(value = IUserClient::class)
    fun onCurrentUserInfoCompleteFaith(error: String) {
        toast(error)
        dialogManager.dismissProgressDialog()
    }
}
