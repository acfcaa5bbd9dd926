/*
 * Collects the fields of a new promotion and uploads its chosen images one by one before sending
 * the whole record to the presenter. The presenter's type list arrives through
 * requestGetTypeListSuccessView, which fills the type field and builds the type popup. Pressing
 * confirm runs submit(false): it validates the form, resets the upload counters and starts one
 * ImageUploader job per selected path. Each result comes back on the "uploadImage" LiveEventBus
 * channel to handleUploadResult. Once the success count equals the number of images, that method
 * calls submit(true), which validates again and calls postAddAction with the comma-joined URLs.
 * The adapter list and selectedImagePaths hold the same images in opposite order.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.TimeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kyleduo.switchbutton.SwitchButton
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.dynamic.PicassoImageLoader
import com.talvevex.twxq.ui.dynamic.upload_image.ImageUploader
import com.talvevex.twxq.ui.dynamic.upload_image.UploadImageResult
import com.talvevex.twxq.ui.promotion.adapter.CreatePromotionAdapter
import com.talvevex.twxq.ui.promotion.adapter.CreatePromotionTypeAdapter
import com.talvevex.twxq.utils.ImageLoader2
import com.talvevex.twxq.utils.InputValidator
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.erban.libcommon.util.DebugLog
import com.pelridor.xchat_core.promotion.bean.CreatePromotionItemBean
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean.TypeListDTO
import com.pelridor.xchat_core.promotion.presenter.ActCreatePromotionPresenter
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView
import com.zyyoona7.lib.EasyPopup
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as the click listener for the form and as the view whose request callbacks the presenter
 * calls; getMvpPresenter() supplies the presenter those callbacks answer.
 */
@PresenterBinding(ActCreatePromotionPresenter::class)
class CreatePromotionActivity :
    BaseMvpActivity<IActCreatePromotionView, ActCreatePromotionPresenter>(), View.OnClickListener,
    IActCreatePromotionView {

    companion object ActivityStarter {

        /**
         * Passes pageType as an int extra under "pageType", which onCreate reads back with -1 as
         * the default.
         */
        fun start(act: Activity, pageType: Int) {
            val intent = Intent(act, CreatePromotionActivity::class.java)
            intent.putExtra("pageType", pageType)
            act.startActivity(intent)
        }
    }

    /**
     * Holds the picked images newest first, followed by one "empty" placeholder item while fewer
     * than maxImages are chosen.
     */
    var adapter: CreatePromotionAdapter? = null
    /**
     * Stays null until the type list has loaded, so tapping the type field before then shows
     * nothing because of the safe call in onClick.
     */
    var popup: EasyPopup? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_promotion)
        if (intent != null) {
            // Stays -1 when the extra is missing; the value is only logged here.
            pageType = intent.getIntExtra("pageType", -1)
            DebugLog.log("创建类型 $pageType")
        }
        initRecyclerView()
        initImagePicker()
        bindListeners()
        // The reply arrives in requestGetTypeListSuccessView or requestGetTypeListFailView.
        requestTypeList()
    }

    /**
     * initImagePicker configures this picker once, and launchImagePicker changes its select limit
     * before each launch.
     */
    private val imagePicker: ImagePicker = ImagePicker.getInstance()

    /**
     * Upper bound shared by the picker limit, the add-button check and the placeholder handling.
     */
    private val maxImages = 9
    /**
     * Set from the first type when the list loads and from the popup on each pick; -1 when the
     * chosen entry has no id.
     */
    var typeId = -1

    private fun initRecyclerView() {
        // The grid starts with only the placeholder, whose url is the literal "empty"; its child
        // view opens the picker.
        val list: MutableList<CreatePromotionItemBean> = ArrayList()
        list.add(CreatePromotionItemBean("empty"))
        adapter = CreatePromotionAdapter(list)
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_create_promotion_item_remove -> {
                    // Removes the tapped image from the grid before its path is removed from
                    // selectedImagePaths below.
                    adapter?.data?.removeAt(position)
                    adapter?.notifyDataSetChanged()

                    // Adapter positions run in the opposite order to selectedImagePaths. With
                    // paths [a, b, c], the grid reads [c, b, a, empty], so tapping position 0
                    // removes index 3 - 1 - 0 = 2, which is c.
                    selectedImagePaths.removeAt(selectedImagePaths.size - 1 - position)
                    // When removing an image at the 9-image limit, no placeholder is left at the
                    // end, so one is added back to make the picker reachable again.
                    if (selectedImagePaths.size < 9) {
                        adapter?.data?.last()?.apply {
                            if (url != "empty") {
                                adapter?.addData(CreatePromotionItemBean("empty"))
                            }
                        }
                    }
                }
                R.id.iv_create_promotion_item_empty -> {
                    // Opens the picker only below the 9-image cap; at the cap a short toast is
                    // shown instead.
                    if (selectedImagePaths.size != maxImages) {
                        launchImagePicker()
                    } else {
                        ToastUtils.showShort("最多选择9张图片")
                    }
                }
            }
        }
        val rv_create_promotion_input_desc_images =
            findViewById<RecyclerView>(R.id.rv_create_promotion_input_desc_images)
        // Three images per row, scrolling vertically.
        rv_create_promotion_input_desc_images.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv_create_promotion_input_desc_images.adapter = adapter
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.tv_create_promotion_input_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create_promotion_input_end_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create_promotion_input_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create_promotion_confirm).setOnClickListener(this)
        // Each coupon box unchecks the other, and that change fires the other box's listener
        // first. couponType is set only by the box that ends up checked, so its value (0 or 1)
        // is kept. Checking a box that is already in that state fires no
        // listener, so the two never loop.
        findViewById<CheckBox>(R.id.cb_create_promotion_input_coupon_preferential).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<CheckBox>(R.id.cb_create_promotion_input_coupon_cash).isChecked = !isChecked
            ImageLoader2.loadDrawableRes(
                this,
                if (isChecked) R.drawable.ic_create_promotion_selected else R.drawable.ic_create_promotion_select,
                findViewById<ImageView>(R.id.iv_create_promotion_input_coupon_preferential)
            )
            if (isChecked) couponType = 0
        }
        findViewById<CheckBox>(R.id.cb_create_promotion_input_coupon_cash).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<CheckBox>(R.id.cb_create_promotion_input_coupon_preferential).isChecked =
                !isChecked
            ImageLoader2.loadDrawableRes(
                this,
                if (isChecked) R.drawable.ic_create_promotion_selected else R.drawable.ic_create_promotion_select,
                findViewById<ImageView>(R.id.iv_create_promotion_input_coupon_cash)
            )
            if (isChecked) couponType = 1
        }
        // Registers the upload observer here so that it is in place before any upload that submit
        // starts.
        observeUploads()
        findViewById<EditText>(R.id.et_create_promotion_input_desc).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Deleting the extra text calls this method again with exactly 200 characters, and the
            // second pass only updates the counter.
            override fun afterTextChanged(s: Editable?) {
                // Pasting 250 characters deletes the range 200 to 250 and leaves the counter
                // reading "200 / 200".
                if (s.toString().length >= 200) {
                    // Cut everything beyond 200 characters
                    findViewById<EditText>(R.id.et_create_promotion_input_desc).text.delete(
                        200,
                        findViewById<EditText>(R.id.et_create_promotion_input_desc).text.length
                    )
                }

                // Shows the current length against the 200-character cap, such as "37 / 200".
                findViewById<TextView>(R.id.tv_create_promotion_input_desc_num).text =
                    "${findViewById<EditText>(R.id.et_create_promotion_input_desc).text.length.toString()} / 200"
            }
        })
        // Turning this switch on shows both the start and end time rows; submit reads the dates
        // only while timeEnabled is true.
        findViewById<SwitchButton>(R.id.sw_create_promotion_input_end_time).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<FrameLayout>(R.id.fl_create_promotion_input_end_time).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            findViewById<FrameLayout>(R.id.fl_create_promotion_input_start_time).visibility =
                if (!isChecked) View.GONE else View.VISIBLE
            // submit maps this to activityTerm, with "0" when the time range is on and "1" when it
            // is off.
            timeEnabled = isChecked

            findViewById<SwitchButton>(R.id.sw_create_promotion_input_end_time).setBackColor(
                ContextCompat.getColorStateList(
                    this@CreatePromotionActivity,
                    if (isChecked) R.color.color_7550FF else R.color.color_CCCCCC
                )
            )
        }
        // Swaps the coupon input layout with the view that covers it and records the state in
        // couponEnabled.
        findViewById<SwitchButton>(R.id.sw_create_promotion_input_coupon).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<View>(R.id.v_create_promotion_input_coupon).visibility =
                if (isChecked) View.GONE else View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_create_promotion_input_coupon_layout).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            couponEnabled = isChecked

            findViewById<SwitchButton>(R.id.sw_create_promotion_input_coupon).setBackColor(
                ContextCompat.getColorStateList(
                    this@CreatePromotionActivity,
                    if (isChecked) R.color.color_7550FF else R.color.color_CCCCCC
                )
            )
        }
        // submit maps publicFlag to openFlag, with "0" when on and "1" when off; it starts as
        // true.
        findViewById<SwitchButton>(R.id.sw_create_promotion_input_public).setOnCheckedChangeListener { buttonView, isChecked ->
            publicFlag = isChecked

            findViewById<SwitchButton>(R.id.sw_create_promotion_input_public).setBackColor(
                ContextCompat.getColorStateList(
                    this@CreatePromotionActivity,
                    if (isChecked) R.color.color_7550FF else R.color.color_CCCCCC
                )
            )
        }
    }

    /**
     * Codes 1 to 4 passed to showDatePicker choose which date field the picked value fills.
     * Confirm starts the first pass of submit, the one that uploads images.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_create_promotion_input_type -> {
                // Does nothing until showTypePopup has created the popup.
                popup?.showAtAnchorView(
                    findViewById<TextView>(R.id.tv_create_promotion_input_type),
                    3,
                    0,
                    0,
                    0
                )
            }
            R.id.tv_create_promotion_input_start_time -> {
                showDatePicker(1)
            }
            R.id.tv_create_promotion_input_end_time -> {
                showDatePicker(2)
            }
            // Only these two coupon date rows use codes 3 and 4.
            R.id.tv_create_promotion_input_coupon_start_time_value -> {
                showDatePicker(3)
            }
            R.id.tv_create_promotion_input_coupon_end_time_value -> {
                showDatePicker(4)
            }
            R.id.tv_create_promotion_confirm -> {
                submit(false)
            }
        }
    }

    /**
     * Each successful load replaces the popup and resets the chosen type to the first entry.
     */
    override fun requestGetTypeListSuccessView(bean: CreatePromotionTypeItemBean?) {
        showTypePopup(bean)
    }

    override fun requestGetTypeListFailView(error: String?) {
        ToastUtils.showShort(error)
    }

    /**
     * Closes the progress dialog opened before the upload and finishes the screen once the
     * promotion is stored.
     */
    override fun requestAddActionSuccessView() {
        ToastUtils.showShort("创建成功")
        getDialogManager().dismissDialog()
        finish()
    }

    /**
     * Keeps the screen open so the user can confirm again; a new confirm uploads every selected
     * image again.
     */
    override fun requestAddActionFailView(error: String?) {
        ToastUtils.showShort(error)
        getDialogManager().dismissDialog()
    }

    private fun requestTypeList() {
        //请求类型列表
        getMvpPresenter().getTypeList()
    }

    /**
     * Set only by the end-time switch listener; while false, submit skips the date checks.
     */
    private var timeEnabled: Boolean = false
    /**
     * Holds 0 for the preferential box and 1 for the cash box, as set by whichever box ends up
     * checked.
     */
    private var couponType = 0
    /**
     * Counts only successful uploads, so a failed image keeps this below totalImageCount and
     * submit(true) does not run.
     */
    var uploadedCount = 0
    /**
     * Set to the number of selected paths at the start of each upload round.
     */
    var totalImageCount = 0
    /**
     * Filled by showDatePicker; codes 1 and 2 set the start and end dates and codes 3 and 4 set
     * the coupon dates.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var couponStartDate: Date? = null
    private var couponEndDate: Date? = null

    /**
     * Runs twice per confirmation. With isUpload false it validates and starts the image uploads.
     * With isUpload true, called from handleUploadResult, it validates again and posts the record.
     */
    private fun submit(isUpload: Boolean) {
        val title = findViewById<EditText>(R.id.et_create_promotion_input_title).text.toString()
        val type = typeId.toString()
        val typeName = findViewById<TextView>(R.id.tv_create_promotion_input_type).text.toString()
        val people = findViewById<EditText>(R.id.et_create_promotion_input_people).text.toString()
        val manMoney = findViewById<EditText>(R.id.et_create_promotion_input_man_money).text.toString()
        val girlMoney =
            findViewById<EditText>(R.id.et_create_promotion_input_girl_money).text.toString()

        // The time-range switch maps to "0" when on and "1" when off.
        val activityTerm = if (timeEnabled) "0" else "1"
        var expStartTime =
            findViewById<TextView>(R.id.tv_create_promotion_input_start_time).text.toString()
        var expEndTime =
            findViewById<TextView>(R.id.tv_create_promotion_input_end_time).text.toString()

        val address =
            findViewById<EditText>(R.id.et_create_promotion_input_address).text.toString()
        val detailsText =
            findViewById<EditText>(R.id.et_create_promotion_input_desc).text.toString()
        val imageUrl = joinImageUrls()
        // Computed on both passes, but only the second pass has uploaded URLs in imageUrls.
        val openFlag = if (publicFlag) "0" else "1"

        val joinPhone =
            findViewById<EditText>(R.id.et_create_promotion_input_contact_phone).text.toString()
        val uName =
            findViewById<EditText>(R.id.et_create_promotion_input_contact_name).text.toString()

        val couponName = findViewById<EditText>(R.id.et_create_promotion_input_coupon_name).text.toString()
        val couponAmount =
            findViewById<EditText>(R.id.et_create_promotion_input_coupon_amount).text.toString()
        val couponCount =
            findViewById<EditText>(R.id.et_create_promotion_input_coupon_num).text.toString()
        val couponStartTime =
            findViewById<TextView>(R.id.tv_create_promotion_input_coupon_start_time_value).text.toString()
        val couponEndTime =
            findViewById<TextView>(R.id.tv_create_promotion_input_coupon_end_time_value).text.toString()

        // Sent as a string so it matches the other form fields.
        val couponType = this.couponType.toString()

        // Each check whose result is null ends submit before any upload or request starts, so the
        // order of checks decides which missing field is reported first.
        InputValidator.checkNotEmpty(title, "请输入标题") ?: return
        InputValidator.checkNotEmpty(type, "请选择活动类型") ?: return
        InputValidator.checkNotEmpty(typeName, "请选择活动类型") ?: return
        InputValidator.checkNotEmpty(people, "请输入参加人数") ?: return
        InputValidator.checkNotEmpty(manMoney, "请输入男生费用") ?: return
        InputValidator.checkNotEmpty(girlMoney, "请输入女生费用") ?: return
        if (timeEnabled) {
            // A null startDate makes the check run with null; a null result ends submit.
            startDate ?: InputValidator.checkNotEmpty(null, "请选择开始时间") ?: return
            endDate ?: InputValidator.checkNotEmpty(null, "请选择结束时间") ?: return
        } else {
            expEndTime = "2020-20-21 20:20"
            expStartTime = "2020-20-21 20:20"
        }
        couponEnabled = false
        if (couponEnabled) {
            InputValidator.checkNotEmpty("0", "请输入券名称") ?: return
            InputValidator.checkNotEmpty("0", "请输入券金额") ?: return
            InputValidator.checkNotEmpty("0", "请输入券数量") ?: return
            couponStartDate ?: InputValidator.checkNotEmpty(null, "请选择券开始时间") ?: return
            couponEndDate ?: InputValidator.checkNotEmpty(null, "请选择券截止时间") ?: return
        }
        InputValidator.checkNotEmpty(address, "请输入地址") ?: return
        InputValidator.checkNotEmpty(joinPhone, "请输入联系称呼") ?: return
        InputValidator.checkNotEmpty(uName, "请输入联系号码") ?: return
        InputValidator.checkNotEmpty(detailsText, "请输入详情") ?: return
        // The image URL is checked only on the second pass, because only then has imageUrls been
        // filled by handleUploadResult.
        if (isUpload) InputValidator.checkNotEmpty(imageUrl, "请选择图片") ?: return

        if (isUpload.not()) {
            // Resets the counters and the URL list so that a new confirm after a failed round
            // starts from zero.
            totalImageCount = selectedImagePaths.size
            uploadedCount = 0
            imageUrls.clear()
            // Without this check, zero images would start no uploads and no result would ever
            // trigger submit(true).
            if (selectedImagePaths.size == 0) {
                ToastUtils.showShort("请选择图片")
                return
            }
            //上传图片
            getDialogManager().showProgressDialog(this, "正在上传...")
            for (path in selectedImagePaths) {
                // Uploads only paths that pass the notEmptyOrNull check; each result is delivered
                // on the "uploadImage" channel.
                InputValidator.notEmptyOrNull(path)?.apply {
                    ImageUploader.upload(false, path)
                }
            }
        } else {
            // The second pass sends the form values together with fixed values for the coupon
            // fields.
            getMvpPresenter().postAddAction(
                title,
                type,
                typeName,
                people,
                manMoney,
                girlMoney,
                address,
                openFlag,
                activityTerm,
                expStartTime,
                expEndTime,
                "0",
                "0",
                "0",
                "0",
                "2020-20-20 20:20",
                "2020-20-21 20:20",
                "0",
                uName,
                joinPhone,
                detailsText,
                imageUrl
            )
        }
    }

    /**
     * Shows a year, month, day, hour and minute picker, with seconds hidden. It starts at the
     * current time and can pick dates from now up to the end of 2022. What selects the field: 1
     * for start, 2 for end, 3 for coupon start and 4 for coupon end.
     */
    private fun showDatePicker(what: Int) {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        // These local calendars shadow the date fields of the same names, which is why the
        // callback writes through this.startDate and this.endDate.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val now = Calendar.getInstance()
        val date = now.time
        // The month index is zero-based, so DECEMBER with day 31 gives the last day of 2022.
        endDate.set(2022, Calendar.DECEMBER, 31)
        val context = this
        TimePickerBuilder(context) { date: Date, v: View? ->
            DebugLog.log(TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString())
            if (what == 1) {
                findViewById<TextView>(R.id.tv_create_promotion_input_start_time).text =
                    TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
                // Stored so that the end-date branch can compare against it and submit can check
                // it.
                this.startDate = date
            } else if (what == 2) {
                //结束时间
                if (this.startDate == null) {
                    ToastUtils.showShort("请选择开始时间")
                    return@TimePickerBuilder
                }
                this.startDate?.also {
                    // Rejects an end time earlier than the start time; an equal time is accepted.
                    if (it.time > date.time) {
                        ToastUtils.showShort("结束时间 必须大于 开始时间")
                        return@TimePickerBuilder
                    }
                }
                this.endDate = date
                findViewById<TextView>(R.id.tv_create_promotion_input_end_time).text =
                    TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
            } else if (what == 4) {
                //结束时间
                this.couponEndDate = date
                findViewById<TextView>(R.id.tv_create_promotion_input_coupon_end_time_value).text =
                    TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
            } else if (what == 3) {
                //开始时间
                this.couponStartDate = date
                findViewById<TextView>(R.id.tv_create_promotion_input_coupon_start_time_value).text =
                    TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
            }
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
            .setGravity(Gravity.BOTTOM)
            .setDividerColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setTitleColor(-0x1000000)
            .setSubmitColor(-0xffff01)
            .setCancelColor(-0xffff01)
            .setTitleBgColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            .setBgColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .isDialog(false)
            .build()
            .show()
    }

    /**
     * Read from the launch intent in onCreate; -1 when the caller did not supply one.
     */
    private var pageType: Int = -1

    /**
     * Starts as true and is switched by the coupon switch listener.
     */
    private var couponEnabled = true
    /**
     * Starts as true, which submit maps to openFlag "0" unless the public switch is turned off.
     */
    private var publicFlag = true

    /**
     * 102 is the request code used by launchImagePicker. Results are handled only when resultCode
     * is 1004.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 1004) {
            if (data != null && requestCode == 102) {


                // The items are read from the "extra_result_items" extra and each one is cast to
                // ImageItem.
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<*>

                for (next in images) {
                    val imageBean = next as ImageItem
                    // Inserting each image at index 0 keeps the grid newest first while
                    // selectedImagePaths grows at its end, which is the order the removal handler
                    // relies on.
                    adapter?.addData(0, CreatePromotionItemBean(imageBean.path))
                    selectedImagePaths.add(imageBean.path)

                    // At the 9th image the trailing placeholder is removed so that no add button
                    // shows at the cap.
                    if (selectedImagePaths.size == 9) {
                        adapter?.data?.last()?.apply {
                            if (url == "empty") {
                                adapter?.data?.also {
                                    adapter?.remove(it.lastIndex)
                                }
                            } else {
                                // Leaves the whole method, so no further items from this result
                                // are added.
                                return
                            }
                        }
                    }
                }
            } else {
                //没有数据
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Filled with the remote URLs of successful uploads in the order the results arrive, then
     * joined by joinImageUrls.
     */
    val imageUrls = mutableListOf<String>()
    /**
     * Local paths in the order they were picked; this list decides how many uploads a submit
     * starts.
     */
    private val selectedImagePaths = mutableListOf<String>()


    /**
     * Preselects the first type in the text view, its tag and typeId, then builds a new popup
     * listing every type.
     */
    private fun showTypePopup(bean: CreatePromotionTypeItemBean?) {

        // The text is read back by submit as typeName and shown in the popup header.
        findViewById<TextView>(R.id.tv_create_promotion_input_type).text =
            bean?.typeList?.get(0)?.typeName?.toString()
        findViewById<TextView>(R.id.tv_create_promotion_input_type).tag =
            bean?.typeList?.get(0)?.typeId
        typeId = bean?.typeList?.get(0)?.typeId ?: -1


        val defaultStyleId: Int = R.style.dialog_default_style
        // A new EasyPopup is created on every successful load, replacing the one onClick shows.
        popup = EasyPopup(this)
            .setContentView(R.layout.dialog_promotion_type_popup)
            .setAnimationStyle(defaultStyleId)
            .setFocusAndOutsideEnable(true)
            .createPopup()

        // The header shows the currently chosen type name and is updated again on every pick.
        val tv_current_selected: TextView? = popup?.getView(R.id.tv_current_selected) as TextView?
        tv_current_selected?.apply {
            text = this@CreatePromotionActivity.findViewById<TextView>(R.id.tv_create_promotion_input_type).text
        }

        val rv_promotion_type: RecyclerView? =
            popup?.getView(R.id.rv_promotion_type) as RecyclerView?

        val typeAdapter =
            CreatePromotionTypeAdapter(bean?.typeList)

        // A pick updates the field text, its tag and typeId, then closes the popup.
        typeAdapter.setOnItemClickListener { _, _, position ->
            findViewById<TextView>(R.id.tv_create_promotion_input_type).text =
                (typeAdapter.data[position] as TypeListDTO?)?.typeName ?: ""
            findViewById<TextView>(R.id.tv_create_promotion_input_type).tag =
                (typeAdapter.data[position] as TypeListDTO?)?.typeId ?: ""
            // Falls back to -1 when the picked entry has no typeId.
            typeId = ((typeAdapter.data[position] as TypeListDTO?)?.typeId ?: -1)

            tv_current_selected?.apply {
                text = this@CreatePromotionActivity.findViewById<TextView>(R.id.tv_create_promotion_input_type).text
            }

            popup?.dismiss()
        }


        rv_promotion_type?.layoutManager = LinearLayoutManager(this)
        rv_promotion_type?.adapter = typeAdapter
    }

    /**
     * The select limit of maxImages set here applies only until launchImagePicker replaces it with
     * the remaining count.
     */
    private fun initImagePicker() {
        imagePicker.setImageLoader(PicassoImageLoader())
        imagePicker.setShowCamera(false)
        imagePicker.setCrop(false)
        imagePicker.setSaveRectangle(true)

        imagePicker.setSelectLimit(maxImages)
        imagePicker.setStyle(CropImageView.Style.RECTANGLE)

        // The crop-related sizes are set even though cropping is turned off above.
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(800)
        imagePicker.setOutPutX(1000)
        imagePicker.setOutPutY(1000)
    }

    private fun launchImagePicker() {
        // Allows only the remaining slots; with 4 images chosen, the picker lets the user select
        // up to 9 - 4 = 5 more.
        imagePicker.setSelectLimit(maxImages - selectedImagePaths.size)
        val intent = Intent(this, ImageGridActivity::class.java)
        startActivityForResult(intent, 102)
    }

    private fun observeUploads() {
        // Initializes the uploader's executor with a value of 10 before any upload starts.
        ImageUploader.initExecutor(10)
        // Observing with this activity as owner ties delivery of upload results to the screen's
        // lifecycle.
        LiveEventBus.get("uploadImage", UploadImageResult::class.java)
            .observe(this, Observer { handleUploadResult(it) })
    }

    /**
     * Called once for each upload result. Only a success advances uploadedCount and adds its URL,
     * and the second submit pass starts once all images have uploaded successfully.
     */
    private fun handleUploadResult(result: UploadImageResult?) {
        // Closes the progress dialog as soon as the first result arrives, so later results come in
        // while no dialog is shown.
        getDialogManager().dismissDialog()
        if (result!!.isSuccess) {
            uploadedCount += 1
            imageUrls.add(result.remoteUrl)
        } else {
            com.hjq.toast.ToastUtils.show("发布失败")
        }

        // With 3 images, the third success makes the counts 3 == 3 and triggers submit(true). A
        // single failure keeps the count at 2, so the record is not posted.
        if (totalImageCount == uploadedCount) {
            submit(true)
        }
    }

    /**
     * A single URL is returned as it is; several are joined with commas, so ["u1", "u2"] gives
     * "u1,u2". An empty list gives "".
     */
    private fun joinImageUrls(): String {
        var imageUrls = ""
        if (!CollectionUtils.isEmpty(this.imageUrls)) {
            if (this.imageUrls.size == 1) {
                imageUrls = this.imageUrls[0].toString()
            } else {
                for (item in this.imageUrls) {
                    // Entries equal to "0" are left out of the joined string.
                    if ("0" == item) continue
                    imageUrls += item
                    imageUrls += ","
                }
                // Removes the trailing comma that the loop adds after the last URL.
                imageUrls = imageUrls.substring(0, imageUrls.length - 1)
            }
        }
        return imageUrls
    }
}
