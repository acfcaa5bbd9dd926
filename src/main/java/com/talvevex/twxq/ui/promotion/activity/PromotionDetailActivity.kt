/*
 * Shows the detail screen for one promotion, whose id comes from the "actionId" intent extra.
 * onCreate reads that id, then sets up the title bar, the three lists and the click and keyboard
 * listeners, and only then sends three presenter requests: the detail, the sign-up list and the
 * comment list. The IActPromotionDetailView success overrides fill the views from those results
 * and trim each list to a preview: 6 applicants, 4 other activities and 3 comments. Posting a
 * comment resets the page and reloads the comments, while signing up disables the button and opens
 * a pay dialog.
 */
package com.talvevex.twxq.ui.promotion.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.common.widget.CircleImageView
import com.talvevex.twxq.ui.home.adpater.BannerPagerAdapter
import com.talvevex.twxq.ui.promotion.adapter.PromotionDetailApplyAdapter
import com.talvevex.twxq.ui.promotion.adapter.PromotionDetailCommentAdapter
import com.talvevex.twxq.ui.promotion.adapter.PromotionDetailMorePromotionAdapter
import com.talvevex.twxq.ui.promotion.dialog.PromotionDetailDialog
import com.talvevex.twxq.ui.promotion.dialog.TodoPayDialog
import com.talvevex.twxq.ui.widget.Banner
import com.talvevex.twxq.utils.DateTimeUtils
import com.talvevex.twxq.utils.ImageLoader2
import com.talvevex.twxq.utils.InputValidator
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.DebugLog
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean
import com.pelridor.xchat_core.promotion.presenter.ActPromotionDetailPresenter
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_promotion_detail.*

@PresenterBinding(ActPromotionDetailPresenter::class)
class PromotionDetailActivity : BaseMvpActivity<IActPromotionDetailView, ActPromotionDetailPresenter>(), View.OnClickListener,
    IActPromotionDetailView{

    // Stays -1 when the intent is null or has no "actionId" extra. Every presenter call sends it
    // as a string, so -1 goes out as "-1". Outside code can read it but cannot set it.
    var actionId: Long = -1
        private set
    // Set to this at the end of onCreate and set back to null in onDestroy, so the field never
    // holds the activity after it is destroyed.
    private var activity: Activity? = null
    // Comment page index, sent to the presenter as a string. It starts at 0, and nothing in this
    // class moves it forward. The only other write sets it back to 0 after a comment is posted.
    private var commentPage = 0

    /**
     * 评论适配器
     */
    private var commentAdapter: PromotionDetailCommentAdapter? = null

    /**
     * 报名适配器
     */
    private var applyAdapter: PromotionDetailApplyAdapter? = null

    /**
     * 更多活动适配器
     */
    private var morePromotionAdapter: PromotionDetailMorePromotionAdapter? = null

    // Plays the same animation pair as onCreate, so the screen leaves the way it came in. The
    // title bar's back arrow calls this too.
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.anim_common_bottom_dialog_in,
            R.anim.anim_common_bottom_dialog_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called right after super.onCreate so the entry animation uses the bottom-dialog pair.
        overridePendingTransition(
            R.anim.anim_common_bottom_dialog_in,
            R.anim.anim_common_bottom_dialog_out
        )
        setContentView(R.layout.activity_promotion_detail)
        // With a null intent, actionId keeps its -1 default and the requests below still go out
        // with it.
        val intent = intent
        if (intent != null) {
            actionId = intent.getLongExtra("actionId", -1)
        }
        // Order matters here: initTitleBar also builds the adapters. The success callbacks reach
        // the adapters through ?., so if the adapters did not exist yet, a result would be dropped
        // without any error.
        initTitleBar()
        bindClickListeners()
        loadPromotionData()
        activity = this
    }

    private fun loadPromotionData(){
        // The current user's uid is sent with the id, both as strings.
        getActionPresenter().getActionDetail(actionId.toString(), CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        //获取报名列表
        getActionPresenter().getBaoList(actionId.toString(), "0")
        //获取评论列表
        getActionPresenter().getCommentList(actionId.toString(), commentPage.toString())
    }

    // Each listed view routes to onClick, which tells them apart by view id.
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_promotion_detail_apply_num).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_promotion_detail_confirm).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_promotion_detail_release_follow).setOnClickListener(this) //关注
        findViewById<DrawableTextView>(R.id.tv_promotion_detail_comment_input).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_promotion_detail_comment_input_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_promotion_detail_comment_more).setOnClickListener(this) //查看更多


        // The comment input bar follows the soft keyboard height
        KeyboardUtils.registerSoftInputChangedListener(this,object :KeyboardUtils.OnSoftInputChangedListener{
            // i is the soft keyboard height. Above 0 shows the comment input bar, 0 hides it, and
            // a negative value leaves the bar as it is. The spacer height always becomes i. For
            // example, a keyboard of 800 makes an 800-high spacer, so the bar sits just above the
            // keyboard.
            override fun onSoftInputChanged(i: Int) {
                DebugLog.log("height   $i")
                if (i>0){
                    val ll_promotion_detail_comment_input_layout = findViewById<LinearLayout>(R.id.ll_promotion_detail_comment_input_layout)
                    ll_promotion_detail_comment_input_layout.visibility = View.VISIBLE
                }else if (i==0){
                    val ll_promotion_detail_comment_input_layout = findViewById<LinearLayout>(R.id.ll_promotion_detail_comment_input_layout)
                    ll_promotion_detail_comment_input_layout.visibility = View.GONE
                }
                val space_promotion_detail_comment_input = findViewById<Space>(R.id.space_promotion_detail_comment_input)
                val layoutParams = space_promotion_detail_comment_input.layoutParams
                layoutParams.height = i
                space_promotion_detail_comment_input.layoutParams = layoutParams
            }
        })
    }




    // Only delegates to the superclass.
    override fun setVisible(b: Boolean) {
        super.setVisible(b)
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        val id = view?.id
        if (id == findViewById<TextView>(R.id.tv_promotion_detail_apply_num).id){ //点击已报名
            ApplyNumberActivity.start(this,actionId)
        }else if (id == findViewById<TextView>(R.id.tv_promotion_detail_comment_more).id){ //查看更多说说
            // The dismiss listener is empty, so closing the dialog does not refresh this screen.
            val promotionDetailDialog = PromotionDetailDialog.newInstance(actionId)
            promotionDetailDialog.setDismissListener(object : PromotionDetailDialog.DismissListener{
                override fun onDismissed() {

                }

            })
            promotionDetailDialog.show(supportFragmentManager,"dialog")

        }else if (id == findViewById<DrawableTextView>(R.id.tv_promotion_detail_release_follow).id) {
            // The follow button shows a toast and then opens PromotionCommentActivity for this
            // actionId.
            ToastUtils.show("关注")
            PromotionCommentActivity.launch(this,actionId)
        }else if (id == findViewById<TextView>(R.id.tv_promotion_detail_confirm).id) { //立即报名
            submitSignUp()
        }else if (id == findViewById<DrawableTextView>(R.id.tv_promotion_detail_comment_input).id) {
            // Opening the keyboard makes onSoftInputChanged show the input bar.
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_promotion_detail_comment_input))
        }else if (id == findViewById<DrawableTextView>(R.id.tv_promotion_detail_comment_input_confirm).id){ //发布评论
            //验证
            val validate = InputValidator.validate(
                et_promotion_detail_comment_input.text.toString(),
                "请输入评论"
            )?:return
            //发布
            KeyboardUtils.hideSoftInput(this)
            // On success, requestPostAddCommentSuccessView clears the field and reloads the
            // comments from page 0.
            getActionPresenter().postAddComment(actionId.toString(),et_promotion_detail_comment_input.text.toString())
        }
    }


    private fun initTitleBar() {
        // The title is made bold with the paint's fake-bold flag, not with a bold typeface.
        val tvTitle: TextView = title_bar_layout.tvTitle
        (tvTitle.paint as TextPaint).isFakeBoldText = true
        // The back arrow goes through finish, so the exit animation plays.
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
        //初始化recyclerview
        initRecyclerViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity=null
    }

    /**
     * 初始化Recyclerview
     */
    private fun initRecyclerViews() {
        //评论适配器
        commentAdapter = PromotionDetailCommentAdapter(null)
        //报名适配器
        applyAdapter = PromotionDetailApplyAdapter(null)
        //更多活动适配器
        morePromotionAdapter = PromotionDetailMorePromotionAdapter(null)

        // Tapping another activity opens a new instance of this screen. Tapping the one already
        // shown is ignored, so identical screens do not stack. The null-safe chain skips taps when
        // data or the id is missing.
        morePromotionAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                morePromotionAdapter?.data?.get(position)?.actionId?.let {
                    if (it!=actionId){
                        PromotionDetailActivity.start(this,it)
                    }
                }
            }

        val context: Context = this
        //设置adapter
        findViewById<RecyclerView>(R.id.rv_promotion_detail_apply).layoutManager = GridLayoutManager(context,6,GridLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_promotion_detail_comment).layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_promotion_detail_more_promotion).layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_promotion_detail_apply).adapter = applyAdapter
        findViewById<RecyclerView>(R.id.rv_promotion_detail_comment).adapter = commentAdapter
        findViewById<RecyclerView>(R.id.rv_promotion_detail_more_promotion).adapter = morePromotionAdapter
    }



    // Shows at most the first 6 applicants, but the count uses the full list. For example, 10
    // sign-ups show 6 avatars and "共10人已报名".
    override fun requestGetBaoListSuccessView(data: PromotionDetailApplyBean?) {
        if (data == null) {
            return
        }
        val list: MutableList<PromotionDetailApplyBean.BaoListDTO> = ArrayList()
        // subList gives a view of the list, so it is copied into a new ArrayList before being
        // handed to the adapter.
        if (data.baoList.size >= 6) {
            list.addAll(data.baoList.subList(0, 6))
        } else {
            list.addAll(data.baoList)
        }
        applyAdapter?.setNewData(list)

        findViewById<TextView>(R.id.tv_promotion_detail_apply_num).text = "共" + data.baoList.size.toString() + "人已报名"
    }

    // A null bean returns at once. hasBao equal to 0 shows an enabled "报名" button. Any other value
    // shows "已报名" and disables the button, so no second sign-up can be sent.
    override fun requestGetActionDetailSuccessView(promotionDetailBean: PromotionDetailBean?) {
        val promotion_detail = promotionDetailBean ?: return
        findViewById<TextView>(R.id.tv_promotion_detail_confirm).text = if(promotion_detail.hasBao==0) "报名" else "已报名"
        findViewById<TextView>(R.id.tv_promotion_detail_confirm).isEnabled = promotion_detail.hasBao==0
        //活动时间
        if (promotion_detail.actionDesc.isLimitTime){
            val timeRange: String =
                DateTimeUtils.formatTimeRange(TimeUtils.string2Millis(promotion_detail.actionDesc.actionTime), TimeUtils.string2Millis(promotion_detail.actionDesc.actionEndTime))
            findViewById<TextView>(R.id.tv_promotion_detail_time).text = timeRange
        }else{
            findViewById<TextView>(R.id.tv_promotion_detail_time).text = "不限"
        }


        //活动地点
        findViewById<TextView>(R.id.tv_promotion_detail_address).text =
            promotion_detail.actionDesc.address
        //联系电话
        findViewById<TextView>(R.id.tv_promotion_detail_contact_phone).text =
            promotion_detail.actionDesc.contactPhone
        //联系人
        findViewById<TextView>(R.id.tv_promotion_detail_contact_name).text =
            promotion_detail.actionDesc.contactName
        //报名费用
        findViewById<TextView>(R.id.tv_promotion_detail_price).text =
            promotion_detail.actionDesc.fee + "元"


        //活动说明
        findViewById<TextView>(R.id.tv_promotion_detail_desc).text =
            promotion_detail.actionDesc.desc


        //设置发布用户信息
        ImageLoader2.loadImage(this,promotion_detail.actionDesc?.avatar,findViewById<CircleImageView>(R.id.iv_promotion_detail_release_image))
        //性别
        if (promotion_detail.actionDesc?.gender==1){
            // Only a gender of 1 shows the boy icon. Any other value, including a missing
            // actionDesc, shows the girl icon.
            findViewById<ImageView>(R.id.iv_promotion_detail_release_gender).setImageResource(R.drawable.ic_msg_boy)
        }else{
            findViewById<ImageView>(R.id.iv_promotion_detail_release_gender).setImageResource(R.drawable.ic_msg_girl)
        }
        //昵称
        findViewById<TextView>(R.id.iv_promotion_detail_release_name).text = promotion_detail.actionDesc?.nick
        //标题
        findViewById<TextView>(R.id.tv_promotion_detail_title).text = promotion_detail.actionDesc.title

        //轮播图(海报)
        val haibao_list = promotion_detail.actionDesc?.haibao_list?.split(",")
        // A null split result hides the banner; the more-activities list below is still filled.
        // split itself never yields null, so this branch is
        // taken only when actionDesc or haibao_list is missing. Each comma-separated piece becomes
        // one banner picture; "a.jpg,b.jpg" gives two banners.
        if (haibao_list==null){
            findViewById<Banner>(R.id.banner_promotion_home_image).visibility = View.GONE
        }else{
            findViewById<Banner>(R.id.banner_promotion_home_image).visibility = View.VISIBLE
            val bannerInfoList = mutableListOf<BannerInfo>()
            for (str in haibao_list) {
                val bannerInfo = BannerInfo()
                bannerInfo.bannerPic = str
                bannerInfoList.add(bannerInfo)
            }
            // The Banner is passed in along with its adapter, and this list of pictures replaces
            // any earlier adapter.
            findViewById<Banner>(R.id.banner_promotion_home_image).setAdapter(BannerPagerAdapter(findViewById<Banner>(R.id.banner_promotion_home_image),this,bannerInfoList))
        }

        //设置更多活动列表
        val newList: MutableList<PromotionDetailBean.MoreAction> = ArrayList()
        // At most the first 4 other activities are shown, copied out of the list in the same way
        // as the applicant preview.
        if (promotion_detail.moreActionList.size >= 4) {
            newList.addAll(promotion_detail.moreActionList.subList(0, 4))
        } else {
            newList.addAll(promotion_detail.moreActionList)
        }
        morePromotionAdapter?.setNewData(newList)
    }

    // Shows at most 3 comments. The "more" link appears only when there are more than 2. For
    // example, 2 comments show both and hide the link, while 5 comments show 3, show the link and
    // read "共5 条评论".
    override fun requestGetCommentListSuccessView(data: PromotionDetailCommentBean?) {
        if (data == null) {
            return
        }
        val list: MutableList<PromotionDetailCommentBean.CommentListDTO> = ArrayList()
        if (data.commentList.size >= 3) {
            list.addAll(data.commentList.subList(0, 3))
        } else {
            list.addAll(data.commentList)
        }
        commentAdapter?.setNewData(list)

        findViewById<TextView>(R.id.tv_promotion_detail_comment_num).text = "共" + data.commentList.size + " 条评论"
        findViewById<TextView>(R.id.tv_promotion_detail_comment_more).visibility = if(data.commentList.size>2) View.VISIBLE else View.GONE

    }

    // Clearing the field stops a repeat post of the same text. The list is then reloaded from page
    // 0, so the new comment can show in the preview.
    override fun requestPostAddCommentSuccessView(result: Any?) {
        ToastUtils.show("发布评论成功")
        et_promotion_detail_comment_input.text.clear()
        commentPage = 0
        //重新拉去列表数据
        getActionPresenter().getCommentList(actionId.toString(), commentPage.toString())
    }

    /**
     * 提交报名请求
     */
    private fun submitSignUp(){
        // The result arrives through requestPostBaomingSuccessView or requestPostBaomingFailView.
        getActionPresenter().getPostBaoming(actionId.toString())
    }

    // Sets the button to "已报名" and disables it, the same state requestGetActionDetailSuccessView
    // sets when hasBao is not 0. Then it opens the pay dialog.
    override fun requestPostBaomingSuccessView(result: Any?) {
        com.blankj.utilcode.util.ToastUtils.showShort("报名成功")
        findViewById<TextView>(R.id.tv_promotion_detail_confirm).text = "已报名"
        findViewById<TextView>(R.id.tv_promotion_detail_confirm).isEnabled = false

        val payDialog = TodoPayDialog() //跳转支付
        payDialog.setSendListener(object : TodoPayDialog.SendListener{
            // The gold amount is ignored. Every send opens PaySuccessActivity with the value 1.
            override fun onSend(gold: Int) {
                this@PromotionDetailActivity.startActivity(Intent(PaySuccessActivity.createIntent(this@PromotionDetailActivity,1)))
            }

        })
        payDialog.show(supportFragmentManager,"dialog")

    }

    // Shows the error text as a short toast, and the button stays enabled so the user can try
    // again.
    override fun requestPostBaomingFailView(error: String?) {
        com.blankj.utilcode.util.ToastUtils.showShort(error)
    }

    // Shows the error as a toast and leaves the detail views as they were.
    override fun requestGetActionDetailFailView(error: String) {
        ToastUtils.show(error)
    }

    override fun requestPostAddCommentFailView(error: String?) {
        ToastUtils.show(error)
    }

    override fun requestGetCommentListFailView(error: String?) {
        ToastUtils.show(error)
    }

    // Shows the error as a toast, and the applicant preview and count keep their earlier content.
    override fun requestGetBaoListFailView(error: String?) {
        ToastUtils.show(error)
    }



    companion object {

        /**
         * Every call starts a new instance, and that includes calls from inside this screen's own
         * more-activities list.
         */
        fun start(activity: Activity, actionId: Long) {
            val intent = (Intent(activity, PromotionDetailActivity::class.java)
                    .putExtra("actionId", actionId))
            activity.startActivity(intent)
        }
    }


}
