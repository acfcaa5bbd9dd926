/*
 * Shows the profile page of the user whose uid arrives in the launch intent. onCreate reads that
 * uid, builds the collapsing app bar, the six-tab pager and the click listeners, then stores the
 * cached UserInfo without binding it. The header is filled only when an IUserClient event delivers
 * a UserInfo with a matching uid. That binding sets spaceTitle, which the app bar listener reads,
 * asks whether the current user follows this one, and tells the fragments to load. Clicks start
 * asynchronous core calls whose results come back through the @CoreEvent methods, which dismiss
 * the progress dialog, show a toast and update isPraised and the follow label.
 */
package com.talvevex.twxq.ui.me.user.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.base.adapter.FragmentListAdapter
import com.talvevex.twxq.room.AVRoomActivity
import com.talvevex.twxq.room.avroom.other.MenuItemFactory
import com.talvevex.twxq.ui.common.widget.CircleImageView
import com.talvevex.twxq.ui.common.widget.dialog.DialogManager
import com.talvevex.twxq.ui.dynamic.list.DynamicListFragment
import com.talvevex.twxq.ui.me.user.bestfriend.WeChatDialog
import com.talvevex.twxq.ui.me.user.dressup.BestFriendFragment
import com.talvevex.twxq.ui.me.user.dressup.DressUpFragment
import com.talvevex.twxq.ui.me.user.dressup.GiftWallFragment
import com.talvevex.twxq.ui.me.user.dressup.MountPageFragment
import com.talvevex.twxq.ui.me.user.dressup.UserDatumFragment
import com.talvevex.twxq.ui.widget.MarqueeTextView
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.twxq.user.profile.ProfilePresenter
import com.talvevex.twxq.user.profile.ProfileView
import com.talvevex.twxq.utils.ChatNavigator
import com.talvevex.twxq.utils.ImageLoader2
import com.talvevex.twxq.utils.PageNavigator
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.DateFormatUtils
import com.pelridor.xchat_framework.util.util.DeviceUtils

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 描述：用户个人信息页
 */
@CreatePresenter(ProfilePresenter::class)
class UserInfoActivity : BaseMvpActivity<ProfileView, ProfilePresenter>(), View.OnClickListener,
        ProfileView {

    //启动器-伴生静态方法
    companion object Launcher {

        /**
         * The only extra is the Long "userId"; onCreate reads it with a default of 0, so launching
         * without it shows uid 0.
         */
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    /**
     * The uid shown on this page. It is set in onCreate before initAppBar, so the fragments built
     * in initTabsAndPager receive it, and every event handler compares incoming uids against it.
     */
    var userId: Long = 0
        private set
    /**
     * The latest profile for userId. It is null until the cache or an event supplies one, and
     * click handlers return early or show a toast while it is null.
     */
    var userInfo: UserInfo? = null
        private set
    private var clipboardManager: ClipboardManager? = null

    /**
     * Written only by showRoomInfo, which keeps the first room stored unless a later one has the
     * same roomId.
     */
    private var currentRoomInfo: RoomInfo? = null
    /**
     * Whether the logged-in user follows userId. onIsLiked, onPraise and onCanceledPraise set it,
     * and toggleFollow uses it to choose between unfollowing and following.
     */
    private var isPraised: Boolean = false

    //fragment成员变量
    private lateinit var mBestFriendFragment: BestFriendFragment
    /**
     * These fragments are assigned in initTabsAndPager, which onCreate reaches through initAppBar;
     * updateFragmentsUserId uses four of them, so it must not run before then.
     */
    private lateinit var mDatumPageFragment: UserDatumFragment
    private lateinit var mGiftPageFragment: GiftWallFragment
    private lateinit var mHeadWearPageFragment: DressUpFragment
    private lateinit var mCarPageFragment: MountPageFragment
    private lateinit var mDynamicListFragment: DynamicListFragment
    /**
     * Empty until bindUserInfo sets it after the owner check. The app bar listener shows it only
     * once the bar has collapsed past half the header height.
     */
    private var spaceTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        // Must be read before initAppBar, because initTabsAndPager passes userId to each fragment
        // factory.
        userId = intent.getLongExtra("userId", 0)
        initAppBar()
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The cached value is stored but not drawn here; the header and tabs are bound only from
        // onRequestUserInfo or onCurrentUserInfoUpdate.
        userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(userId, true)
    }

    private fun initAppBar() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. With a 600px header the threshold is -300: an offset of -200 keeps the
        // expanded style (white icons, no title, rounded indicator top), while -400 switches to
        // dark icons, spaceTitle and square corners.
        appBarLayout.addOnOffsetChangedListener { layout, verticalOffset ->
            val indicator = findViewById<MagicIndicator>(R.id.indicator)
            val bgShape = indicator.background
            // If the indicator background is not a GradientDrawable, the corner updates below are
            // skipped through the safe call.
            val gradientDrawable = if (bgShape is GradientDrawable) bgShape else null
            val rl_head_layout = findViewById<RelativeLayout>(R.id.rl_head_layout)
            when {
                verticalOffset > -rl_head_layout.height / 2 -> {
                    findViewById<TextView>(R.id.tv_title).text = ""
                    findViewById<ImageView>(R.id.iv_go_back).setImageResource(R.drawable.ic_login_back_white)
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.user_info_ic_more_white)
                    findViewById<ImageView>(R.id.iv_edit).setImageResource(R.drawable.ic_mine_edit_info_white)
                    // cornerRadii takes four x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left, so 16dp on the first four values rounds only the
                    // two top corners.
                    gradientDrawable?.cornerRadii = floatArrayOf(AutoSizeUtils.dp2px(layout.context, 16f).toFloat(), AutoSizeUtils.dp2px(layout.context, 16f).toFloat(), AutoSizeUtils.dp2px(layout.context, 16f).toFloat(), AutoSizeUtils.dp2px(layout.context, 16f).toFloat(), 0f, 0f, 0f, 0f)
                    findViewById<TextView>(R.id.tv_report).setTextColor(ColorUtils.getColor(R.color.color_white))
                }
                else -> {
                    findViewById<TextView>(R.id.tv_title).text = spaceTitle
                    findViewById<ImageView>(R.id.iv_go_back).setImageResource(R.drawable.ic_login_back)
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.user_info_ic_more_black)
                    findViewById<ImageView>(R.id.iv_edit).setImageResource(R.drawable.ic_mine_edit_info)
                    gradientDrawable?.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    findViewById<TextView>(R.id.tv_report).setTextColor(ColorUtils.getColor(R.color.color_000000))
                }
            }
        }
        // Tabs and pager are built here, before the click listeners are attached.
        initTabsAndPager()

        //设置点击监听
        findViewById<ImageView>(R.id.iv_go_back).setOnClickListener(this)
        // Each of these views, along with iv_go_back above, sends its clicks to onClick, which
        // dispatches on the view id.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_copy_id).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_find_ta).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_contact).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_attention).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_wechat).setOnClickListener(this)
    }

    //初始化 tabLayout和ViewPager
    private fun initTabsAndPager() {
        //创建Fragment
        mDatumPageFragment = UserDatumFragment.newInstance(userId)
        mBestFriendFragment = BestFriendFragment.newInstance(userId)
        mGiftPageFragment = GiftWallFragment.newInstance(userId)
        mHeadWearPageFragment = DressUpFragment.newInstance(userId)
        mCarPageFragment = MountPageFragment.newInstance(userId)
        // The dynamic list uses a separate factory with refresh disabled, unlike the other tabs,
        // which take only the uid.
        mDynamicListFragment = DynamicListFragment.newFragment(2, userId, refreshEnable = false)

        // List order sets the pager positions: 0 datum, 1 dynamic, 2 best friend, 3 gift, 4
        // headwear, 5 car. It must stay aligned with the tab list below.
        val mFragments = ArrayList<Fragment>(5)
        mFragments.add(mDatumPageFragment)
        mFragments.add(mDynamicListFragment)
        mFragments.add(mBestFriendFragment)
        mFragments.add(mGiftPageFragment)
        mFragments.add(mHeadWearPageFragment)
        mFragments.add(mCarPageFragment)

        //创建适配器
        val mChannelArrays: MutableList<TabInfo> = ArrayList()
        // The six tabs mirror the fragment order; the select listener passes the tab position
        // straight to the pager, so tab i opens page i.
        mChannelArrays.add(TabInfo(1, "资料"))
        mChannelArrays.add(TabInfo(2, "动态"))
        mChannelArrays.add(TabInfo(3, "挚友"))
        mChannelArrays.add(TabInfo(4, "礼物"))
        mChannelArrays.add(TabInfo(5, "头饰"))
        mChannelArrays.add(TabInfo(6, "座驾"))
        val mPageAdapter = TabInfoNavigatorAdapter(this, mChannelArrays)
        mPageAdapter.setTextSize(15)
        // A tap on a tab moves the pager to that position; MagicIndicatorHelper.bind below covers
        // the opposite direction, from swipe to tab.
        mPageAdapter.setOnItemSelectListener(object : TabInfoNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = position
            }
        })
        val mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.setAdjustMode(false)
        mCommonNavigator.setAdapter(mPageAdapter)
        val magicIndicator = findViewById<MagicIndicator>(R.id.indicator)
        magicIndicator.navigator = mCommonNavigator

        //viewpager绑定适配器
        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentListAdapter(supportFragmentManager, mFragments)
        // Keeps up to four pages on each side alive. From page 0, pages 1 to 4 are retained and
        // page 5 may be recreated when reached.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 4
        MagicIndicatorHelper.bind(findViewById<MagicIndicator>(R.id.indicator),
                findViewById<ViewPager>(R.id.viewPager))
    }

    //展示用户信息
    private fun bindUserInfo() {
        // Shadows the property with a non-null local and returns without touching the views while
        // no profile is known.
        val userInfo = userInfo ?: return

        val photos = ArrayList<UserPhoto>()
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            photos.add(UserPhoto(-1, userInfo.avatar))
        }

        if (!CollectionUtils.isEmpty(userInfo.privatePhoto)) {
            if (photos.size >= 5) {
                photos.addAll(userInfo.privatePhoto!!.subList(0, 5))
            } else {
                photos.addAll(userInfo.privatePhoto!!)
            }
        }

        //绑定头像
        ImageLoader2.loadAvatar(this, userInfo.avatar, findViewById<CircleImageView>(R.id.iv_avatar))
        //绑定昵称
        findViewById<MarqueeTextView>(R.id.tv_user_name).text = userInfo.nick
        //绑定性别
        if (userInfo.gender == 1) {
            //男
            findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.ic_boy_info)
            // Only gender 1 takes the boy styling; any other value, including unset ones, gets the
            // girl icon and background.
            findViewById<LinearLayout>(R.id.llt_age_sex).setBackgroundResource(R.drawable.shape_s1_r10_4189ff_rect)
        } else {
            //女
            findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.ic_girl_info)
            findViewById<LinearLayout>(R.id.llt_age_sex).setBackgroundResource(R.drawable.shape_s1_r10_fd93b5_rect)
        }
        // Age is derived from the birth value by DateFormatUtils, followed by the years suffix.
        findViewById<TextView>(R.id.tv_age).text =
                DateFormatUtils.getAge(userInfo.birth).toString() + "岁"
        //绑定地区
        findViewById<TextView>(R.id.tv_address).text = userInfo.region
        findViewById<ImageView>(R.id.iv_review_state).setImageResource(R.drawable.ic_attestation)
        //绑定ID
        findViewById<TextView>(R.id.tv_user_id).text = "ID:" + userInfo.erbanNo

        // TextUtils.isEmpty is true for null or empty, and both cases show the placeholder
        // signature.
        findViewById<TextView>(R.id.tv_desc).text = when {
            !TextUtils.isEmpty(userInfo.userDesc) -> userInfo.userDesc
            else -> "还没有编辑个性签名哦~"
        }

        //更新关注数量
        findViewById<TextView>(R.id.tv_attentions_num).text = userInfo.followNum.toString()
        //更新粉丝数量
        findViewById<TextView>(R.id.tv_fans_num).text = userInfo.fansNum.toString()

        findViewById<TextView>(R.id.tv_liveness).text = userInfo.liveness.toString()

        // Compares the logged-in uid with the page uid to decide the title and which controls
        // appear.
        val uid: Long = (CoreManager.getCore(IAuthCore::class.java)).currentUid
        //判断是本人空间还是他人空间
        if (uid == userId) {
            spaceTitle = "我的空间"
            //如果是本人
            findViewById<DrawableTextView>(R.id.tv_contact).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clt_other).visibility = View.GONE
            // INVISIBLE keeps the report view's space in the layout, whereas the contact button
            // and clt_other use GONE and collapse.
            findViewById<TextView>(R.id.tv_report).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
        } else {
            spaceTitle = "Ta的空间"
            findViewById<DrawableTextView>(R.id.tv_contact).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clt_other).visibility = View.VISIBLE
            // The answer arrives in onIsLiked, which sets isPraised and the follow label. The
            // owner branch never asks, so isPraised stays false on one's own page.
            CoreManager.getCore(IPraiseCore::class.java)
                    .isPraised((CoreManager.getCore(IAuthCore::class.java)).currentUid, userInfo.uid)
            findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.INVISIBLE
        }
        // Restricted mode hides the contact button even on another user's page, overriding the
        // VISIBLE set above.
        if (DeviceUtils.isRestrictedMode(this)) {
            findViewById<DrawableTextView>(R.id.tv_contact).visibility = View.GONE
        }

        getMvpPresenter().fetchRoomInfo(userInfo)

        // Runs on every matching user-info event, so those four fragments reload each time; the
        // dynamic and best-friend tabs keep only the uid they were created with.
        updateFragmentsUserId()
    }

    //加载页面UserID
    private fun updateFragmentsUserId() {
        mDatumPageFragment.loadUserInfo(userId)
        mGiftPageFragment.loadGiftWall(userId)
        mHeadWearPageFragment.setUserId(userId)
        mCarPageFragment.loadUser(userId)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //返回键
            R.id.iv_go_back -> finish()
            //显示更多的信息选项让用户选择，如举报等
            R.id.iv_more -> showMoreMenu()
            R.id.iv_edit -> PageNavigator.openUserInfoModify(this, userId)
            R.id.ll_copy_id -> copyUserId()
            //查找房间
            R.id.tv_find_ta -> {
                // The progress dialog is dismissed by either onGetUserRoom or onGetUserRoomFail.
                getDialogManager().showProgressDialog(this, "请稍后...")
                CoreManager.getCore(IRoomCore::class.java).getUserRoom(userId)
            }
            // Opens a private chat by userId once a profile is loaded; nothing happens while
            // userInfo is null.
            R.id.tv_contact -> {
                //打开聊天
                val userInfo = userInfo ?: return
                val isMyFriend = CoreManager.getCore(IIMFriendCore::class.java)
                        .isMyFriend(userInfo.uid.toString())
                ChatNavigator.startPrivateChatById(this, userId)
            }

            R.id.llt_attention -> {
                // Follow clicks are ignored until a profile is loaded, because toggleFollow
                // dereferences userInfo with !!.
                if (userInfo == null) return
                toggleFollow()
            }
            R.id.tv_wechat -> {
                shareToWeChat()
            }
            R.id.tv_report -> showReportMenu()
            else -> {
            }
        }
    }

    private fun shareToWeChat() {
        // Falls back to empty strings when no profile is loaded, so the dialog still opens.
        val nickname = if (userInfo != null) userInfo?.nick else ""
        val weChatId = if (userInfo != null) userInfo?.wxId else ""
        val weChatDialog = WeChatDialog()
        weChatDialog.setData("3", nickname, weChatId)
        //弹窗参数设置
        weChatDialog.setListener(object : WeChatDialog.ResultListener {
            override fun onResult(type: String, content: String) {
                when (type) {
                    "2" -> {

                    }
                }
            }
        })
        weChatDialog.show(supportFragmentManager, "ViewWeChatDialog")
    }

    /**
     * Copies erbanNo, the number shown after "ID:", not the internal uid. It shows a failure toast
     * when no profile is loaded.
     */
    private fun copyUserId() {
        val userInfo = userInfo
        if (userInfo == null) {
            toast("复制用户ID失败")
            return
        }
        val clipText = "用户ID复制成功!"
        // The clip label reuses the success message that is also shown as the toast.
        val clipData = ClipData.newPlainText(clipText, userInfo.erbanNo.toString())
        clipboardManager!!.setPrimaryClip(clipData)
        toast(clipText)
    }

    /**
     * When already following, a confirm dialog is shown first, with a warning about losing the
     * friendship if the two are friends; its OK action calls cancelPraise, and onCanceledPraise or
     * onCanceledPraiseFaith closes the progress dialog. When not following, praise is sent at
     * once, and onPraise or onPraiseFaith closes the dialog.
     */
    private fun toggleFollow() {
        if (isPraised) {
            val cancelPraiseAction = "取消关注将不再是好友关系，确定取消关注？"
            val isMyFriend = CoreManager.getCore(IIMFriendCore::class.java)
                    .isMyFriend(userInfo!!.uid.toString())
            val remindTitle: String

            if (isMyFriend) {
                remindTitle = cancelPraiseAction
            } else {
                remindTitle = "确定取消关注？"
            }

            getDialogManager().showOkCancelDialog(remindTitle, true, object : DialogManager.ConfirmDialogListener {
                override fun onCancel() {
                    getDialogManager().dismissDialog()
                }

                override fun onOk() {
                    getDialogManager().dismissDialog()
                    getDialogManager().showProgressDialog(this@UserInfoActivity, "请稍后...")
                    CoreManager.getCore(IPraiseCore::class.java).cancelPraise(userInfo!!.uid, true)
                }
            })
        } else {
            getDialogManager().showProgressDialog(this, "请稍后...")
            CoreManager.getCore(IPraiseCore::class.java).praise(userInfo!!.uid)
        }
    }

    private fun showMoreMenu() {
        showMenu(null)
    }

    /**
     * Builds a sheet with report, then the blacklist toggle, then the optional extra item; the
     * only caller in this class passes null.
     */
    private fun showMenu(extraItem: MenuItem2?) {
        val userInfo = userInfo
        if (userInfo != null) {
            val items = mutableListOf<MenuItem2>()
            // Blacklist state is read each time the menu opens, so the label matches the current
            // state; toggleBlackList reads it again on tap.
            val isUserInBlackList = CoreManager.getCore(IIMFriendCore::class.java).isUserInBlackList(userId.toString())
            val blackListItem = MenuItemFactory.createItem(if (!isUserInBlackList) "拉黑" else "取消拉黑", object : MenuItemFactory.MenuItemClickListener {
                override fun onClick() {
                    toggleBlackList()
                }
            })
            items.add(MenuItemFactory.createReportItem(this, "举报", 1, userInfo.uid, userInfo.avatar,
                    getMvpPresenter().getPhotoIds(userInfo)))
            items.add(blackListItem)
            if (extraItem != null) {
                items.add(extraItem)
            }
            getDialogManager().showCommonPopupDialog(items, getString(R.string.cancel))
        } else {
            toast("数据异常，请稍后再试!")
        }
    }

    /**
     * Offers only the report item; unlike showMenu, it does nothing, with no toast, while userInfo
     * is null.
     */
    private fun showReportMenu() {
        val userInfo = userInfo
        if (userInfo != null) {
            val items = mutableListOf<MenuItem2>()
            items.add(MenuItemFactory.createReportItem(this, "举报", 1, userInfo.uid, userInfo.avatar,
                    getMvpPresenter().getPhotoIds(userInfo)))
            getDialogManager().showCommonPopupDialog(items, getString(R.string.cancel))
        }
    }

    private fun toggleBlackList() {
        // The "" + prefix yields the same id string that showMenu builds with toString.
        val isUserInBlackList = CoreManager.getCore(IIMFriendCore::class.java).isUserInBlackList("" + userId.toString())
        if (isUserInBlackList) {
            // ConfirmDialogOkAction overrides only onOk. Success is reported through
            // removeBlackListSuccess or addBlackListSuccess, and no failure callback appears in
            // this class.
            getDialogManager().showOkCancelDialog("是否取消拉黑", true, object : DialogManager.ConfirmDialogOkAction() {
                override fun onOk() {
                    CoreManager.getCore(IIMFriendCore::class.java).removeFromBlackList("" + userId)
                }
            })
        } else {
            getDialogManager().showOkCancelDialog("加入黑名单后，将不再收到对方信息",
                    true, object : DialogManager.ConfirmDialogOkAction() {
                override fun onOk() {
                    CoreManager.getCore(IIMFriendCore::class.java).addToBlackList("" + userId)
                }
            })
        }
    }

    /**
     * Shows the followed or follow label from isPraised; it is called after every change to that
     * flag.
     */
    private fun refreshFollowText() {
        val tvAttention = findViewById<TextView>(R.id.tv_attention)
        tvAttention.text = if (isPraised) "已关注" else "关注"
    }

    ///////////////////////////////////////////////////////////////////////////
    // call back
    ///////////////////////////////////////////////////////////////////////////
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(userInfo1: UserInfo) {
        // User events are broadcast for any uid, so only the one matching userId replaces the
        // profile and rebinds.
        if (userInfo1.uid == userId) {
            userInfo = userInfo1
            bindUserInfo()
        }
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo1: UserInfo) {
        // Same uid filter, so the owner's own page redraws after their profile is updated.
        if (userInfo1.uid == userId) {
            userInfo = userInfo1
            bindUserInfo()
        }
    }

    override fun showRoomInfo(roomInfo: RoomInfo) {
        // Keeps the first room received. A later room replaces it only if the roomIds match: with
        // room 10 stored, an update for 10 is kept and one for 11 is dropped.
        if (this.currentRoomInfo != null && this.currentRoomInfo!!.roomId == roomInfo.roomId) {
            this.currentRoomInfo = roomInfo
        } else if (this.currentRoomInfo == null) {
            this.currentRoomInfo = roomInfo
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isPraised1: Boolean, uid: Long) {
        // Answers for other uids are ignored, so isPraised always refers to userId.
        if (uid != userId) return
        isPraised = isPraised1
        refreshFollowText()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        // isPraised is left unchanged on failure; the dialog is only closed and the error shown.
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, praise: Boolean) {
        getDialogManager().dismissDialog()
        // The toast depends on praise, but isPraised is cleared and the label refreshed in both
        // cases; the uid is not compared with userId.
        if (praise) {
            toast("取消关注成功")
        }
        isPraised = false
        refreshFollowText()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        // Unlike onIsLiked, this does not check the uid before setting isPraised to true.
        getDialogManager().dismissDialog()
        toast("关注成功，相互关注可成为好友哦！")
        isPraised = true
        refreshFollowText()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetUserRoom(roomInfo: RoomInfo?) {
        getDialogManager().dismissDialog()
        // Debug builds compare against the dev public room id and release builds against the
        // formal one, so the public chat room counts as not being in a room.
        val devRoom = if (BasicConfig.INSTANCE.isDebuggable()) PublicChatRoomController.devRoomId else PublicChatRoomController.formalRoomId
        // A room counts only if it exists, its owner uid is positive and it is not the public
        // room. A room with uid 0 shows the not-in-room toast.
        if ((roomInfo != null && roomInfo.uid > 0) && roomInfo.roomId != devRoom) {
            val info = AvRoomDataManager.get().mCurrentRoomInfo
            // If the room currently joined has the same owner uid, the page shows a toast instead
            // of reopening that room.
            if (info != null && info.uid == roomInfo.uid) {
                toast("已经和对方在同一个房间")

            } else {
                // The room is entered by its owner's uid, not by its roomId.
                AVRoomActivity.start(this, roomInfo.uid)
            }
        } else {
            toast("对方不在房间内")
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetUserRoomFail(msg: String) {
        getDialogManager().dismissDialog()
        toast(msg)
    }

    /**
     * 取消拉黑
     */
    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun removeBlackListSuccess() {

        // Only a toast is shown; the menu label needs no refresh because showMenu re-reads the
        // blacklist each time it opens.
        toast("已取消拉黑")
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun addBlackListSuccess() {

        // Only a toast is shown; the next showMenu call will offer the remove-from-blacklist
        // label.
        toast("已拉黑")
    }
}
