/*
 * Bottom-sheet gift panel for a voice room. It builds a list of recipients: either one fixed
 * target, or the members on the mic queue with the room owner placed first when the owner is not
 * seated. It shows the gifts of the active tab's type, eight to a ViewPager page, and tracks one
 * selected gift by page and position. On send it hands the gift, recipients, count and type to a
 * GiftDialogListener. Constructors fill micMembers before onCreate runs; onCreate registers the
 * dialog with CoreManager2 so the @CoreEvent handlers receive gift, wallet and error events until
 * onDetachedFromWindow unregisters it.
 */
package com.talvevex.twxq.room.gift;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.room.gift.adapter.GiftAdapter;
import com.talvevex.twxq.room.gift.adapter.GiftAvatarAdapter;
import com.talvevex.twxq.room.gift.adapter.GiftTabAdapter;
import com.talvevex.twxq.room.gift.widget.PageIndicatorView;
import com.talvevex.twxq.room.widget.dialog.ContributionDetailDialog;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration;
import com.talvevex.twxq.ui.sign.TaskCenterActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.pager.ViewPagerAdapter;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.pelridor.xchat_framework.util.DrawableUtils;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 礼物弹窗
 */
public class GiftDialog extends BottomSheetDialog implements ViewPager.OnPageChangeListener, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, GiftAvatarAdapter.AvatarSelectListener, GiftNumberDialog.OnSendListener {
    private final int defaultType = 2;
    /**
     * Columns per gift page; paging uses twice this value, so each ViewPager page holds eight
     * gifts in a four-by-two grid.
     */
    private final int spanCount = 4;
    /**
     * Recipient uid from the constructor. Above zero it is the direct target in single-target
     * sends, the member to preselect when it matches a mic account, and the fallback for the
     * contribution card.
     */
    private long targetUid;
    private Context context;
    /**
     * True when the dialog sends to one fixed user; then no avatar list or adapter is created and
     * the single-member header is shown instead.
     */
    private boolean singleTarget;
    private TextView nameText;
    private ImageView avatarCircle;
    private RelativeLayout singleMemberLayout;
    private RelativeLayout headerLayout;
    private RecyclerView avatarRecycler;
    private GiftAvatarAdapter avatarAdapter;
    private ImageView allMicIcon;
    private FrameLayout allMicLayout;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private RelativeLayout giftContainer;
    private LinearLayout emptyLayout;
    private TextView goldText;
    private ImageView rechargeButton;
    private TextView numberText;
    private TextView sendButton;
    private RecyclerView tabRecycler;
    private GiftTabAdapter tabAdapter;
    /**
     * Index into the tab adapter's data of the highlighted tab; onTabSelected compares against it
     * so tapping the current tab again does nothing.
     */
    private int selectedTab = 0;
    private TextView infoText;
    private RelativeLayout luckyRuleLayout;
    private RelativeLayout friendRuleLayout;
    private RelativeLayout packValueLayout;
    private TextView totalPriceText;
    private GiftDialogListener listener;
    /**
     * Gift category on screen: 2 normal, 3 backpack, 5 and 6 the lists fetched by those type
     * codes, 999 lucky gifts. The same code picks the list, the balance icon, the rule banner and
     * the shortfall prompt, and is passed to the listener on send.
     */
    private int giftType = 2;
    /**
     * Per-type caches filled by onRequestGiftList and refreshed by refreshFreeGift;
     * refreshGiftPanel picks one by giftType without fetching again.
     */
    private List<GiftInfo> normalGifts;
    private List<GiftInfo> backpackGifts;
    private List<GiftInfo> dianDianGifts;
    private List<GiftInfo> luckyGifts;
    private List<GiftInfo> friendGifts;
    /**
     * One adapter per ViewPager page, rebuilt by showGifts; selectedPage and currentPage are
     * indexes into this array.
     */
    private GiftAdapter[] giftAdapters;
    /**
     * Page the ViewPager currently shows, updated by onPageSelected and reset to 0 by showGifts.
     */
    private int currentPage = 0;
    /**
     * Page and position of the gift marked selected, or -1 when none; onGiftSelected uses them to
     * unmark the previous gift before marking a new one.
     */
    private int selectedPage = -1;
    private int selectedPosition = -1;
    private double goldAmount;
    /**
     * Count sent with each gift, default 1; it changes only through setGiftNumber.
     */
    private int giftNumber = 1;
    /**
     * Member to preselect in the avatar list, or the single target. refreshMicView finds it in
     * micMembers with indexOf.
     */
    private MicMemberInfo selectedMember;
    /**
     * Recipients in display order; in single-target mode it holds exactly one entry.
     */
    private List<MicMemberInfo> micMembers;
    private EasyPopup numberPopup;
    /**
     * Both flags are handed to the tab adapter in initTabs, so they must be set before onCreate.
     * The six-argument constructor sets them right after the delegated constructor returns.
     */
    private boolean canSendOthers = false;
    private boolean canSendAll = false;
    /**
     * Read only in initViews, so setHideInfoText has an effect only when called before the dialog
     * is first shown.
     */
    private boolean hideInfoText = false;
    /**
     * Gift found at send time; updatePageIndicator also sets it to the first gift of a shown list.
     */
    private GiftInfo selectedGift;

    /**
     * Builds the recipient list at construction time, so changes to the mic queue after this point
     * are not reflected. In single-target mode the given uid, nick and avatar form the only
     * member; otherwise the current mic queue is read.
     */
    public GiftDialog(Context context, long uid, String micName, String micAvatar, boolean singleTarget) {
        super(context, R.style.GiftBottomSheetDialog);
        this.targetUid = uid;
        this.context = context;
        this.singleTarget = singleTarget;
        if (singleTarget) {
            initSingleMember(uid, micName, micAvatar);
        } else {
            initMicMembers();
        }
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Single-target constructor that also decides which extra tabs the tab adapter offers. The
     * flags are stored after delegation and read only later, in onCreate.
     */
    public GiftDialog(Context context, boolean showSendAllTab, boolean canSendAll, long targetUid, String targetNick, String targetAvatar) {
        this(context, targetUid, targetNick, targetAvatar, true);
        canSendOthers = showSendAllTab;
        this.canSendAll = canSendAll;
    }

    /**
     * Prefers the cached user profile for nick and avatar, and falls back to the passed strings
     * when the cache has no entry for uid. The resulting member is both the only list entry and
     * selectedMember, so refreshMicView finds it at index 0.
     */
    private void initSingleMember(long uid, String micName, String micAvatar) {
        if (micMembers == null) {
            micMembers = new ArrayList<>();
        }

        UserInfo cacheUserInfoByUid = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(uid, false);
        if (cacheUserInfoByUid == null) {
            cacheUserInfoByUid = new UserInfo();
            cacheUserInfoByUid.setNick(micName);
            cacheUserInfoByUid.setAvatar(micAvatar);
        }

        selectedMember = new MicMemberInfo();
        selectedMember.setAvatar(cacheUserInfoByUid.getAvatar());
        selectedMember.setNick(cacheUserInfoByUid.getNick());
        selectedMember.setUid(uid);
        micMembers.add(selectedMember);
    }

    /**
     * Walks the mic queue SparseArray in key order. It keeps members that have an account, nick
     * and avatar, and skips any for which isOwner(account) is true. When hasOwnerOnMic reports the
     * room owner absent, an owner entry with mic position -1 goes first. For example, queue keys 0
     * and 2 with valid members and the owner off the mic give three entries: owner, key 0, key 2.
     */
    private void initMicMembers() {
        SparseArray<RoomQueueInfo> roomQueueInfos = AvRoomDataManager.get().mMicQueueMemberMap;
        List<MicMemberInfo> micInfos = new ArrayList<>();
        // hasOwnerOnMic returns true when there is no owner, so this block never runs with a null
        // owner.
        if (!hasOwnerOnMic(roomQueueInfos)) {
            UserInfo roomOwner = CoreManager2.getCore(IAVRoomCore.class).getRoomOwner();
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setNick(roomOwner.getNick());
            micMemberInfo.setAvatar(roomOwner.getAvatar());
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(roomOwner.getUid());
            micInfos.add(micMemberInfo);
        }
        for (int i = 0; i < roomQueueInfos.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            RoomQueueInfo roomQueueInfo = roomQueueInfos.get(roomQueueInfos.keyAt(i));
            IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            if (chatRoomMember != null) {
                String account = chatRoomMember.getAccount();
                if (!TextUtils.isEmpty(account)) {
                    // Members missing a nick or avatar are left out of the list, so they cannot be
                    // selected or sent to.
                    if (TextUtils.isEmpty(chatRoomMember.getNick()) || TextUtils.isEmpty(chatRoomMember.getAvatar()) || AvRoomDataManager.get().isOwner(account)) {
                        continue;
                    } else {
                        // A targetUid of zero or less never matches; selectedMember then stays
                        // null, and refreshMicView selects the first entry.
                        if (targetUid > 0 && String.valueOf(targetUid).equals(account)) {
                            selectedMember = micMemberInfo;
                        }
                        if (AvRoomDataManager.get().isRoomOwner(account)) {
                            micMemberInfo.setRoomOwnner(true);
                        }
                        micMemberInfo.setNick(chatRoomMember.getNick());
                        micMemberInfo.setAvatar(chatRoomMember.getAvatar());
                        micMemberInfo.setMicPosition(roomQueueInfos.keyAt(i));
                        micMemberInfo.setUid(AccountUtils.parseLong(account));
                        micInfos.add(micMemberInfo);
                    }
                }
            }
        }
        micMembers = micInfos;
    }

    /**
     * Compares the owner's uid, written as a decimal string, against each seated member's account.
     * A null owner counts as present, so the caller adds no owner entry.
     */
    private boolean hasOwnerOnMic(SparseArray<RoomQueueInfo> roomQueueInfos) {
        UserInfo roomOwner = CoreManager2.getCore(IAVRoomCore.class).getRoomOwner();
        if (roomOwner == null) {
            return true;
        }
        for (int i = 0; i < roomQueueInfos.size(); i++) {
            RoomQueueInfo roomQueueInfo = roomQueueInfos.get(roomQueueInfos.keyAt(i));
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                String account = roomQueueInfo.mChatRoomMember.getAccount();
                if (("" + roomOwner.getUid()).equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setHideInfoText(boolean hide) {
        hideInfoText = hide;
    }

    /**
     * Registers for core events first, so replies to the wallet and gift requests issued at the
     * end reach the handlers. Views must be bound before initAvatarList and initWallet, because
     * refreshMicView uses the avatar adapter that initAvatarList creates. onRequestGiftList(null)
     * draws the cached gifts at once, before the requests ask the cores for fresh data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager2.addClient(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift);
        initViews();
        initAvatarList();
        initWindow();
        onRequestGiftList(null);
        initWallet();
        //请求金币
        CoreManager2.getCore(IPayCore.class).getWalletInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        CoreManager2.getCore(IGiftCore.class).requestGiftInfos();
    }

    /**
     * Binds every view and click target. The rule icons and the bottom buttons share this dialog's
     * onClick, which dispatches by view id.
     */
    private void initViews() {
        nameText = findViewById(R.id.tv_name);
        avatarCircle = findViewById(R.id.iv_circle);
        singleMemberLayout = findViewById(R.id.ll_single_people);
        headerLayout = findViewById(R.id.gift_dialog_header);
        avatarRecycler = findViewById(R.id.avatar_list);
        allMicLayout = findViewById(R.id.rl_all_mic);
        allMicIcon = findViewById(R.id.iv_all_mic);
        viewPager = findViewById(R.id.view_pager);
        pageIndicator = findViewById(R.id.gift_layout_indicator);
        giftContainer = findViewById(R.id.rl_gift_container);
        emptyLayout = findViewById(R.id.ll_gift_empty);
        goldText = findViewById(R.id.text_gold);
        rechargeButton = findViewById(R.id.btn_recharge);
        numberText = findViewById(R.id.gift_number_text);
        sendButton = findViewById(R.id.btn_send);
        tabRecycler = findViewById(R.id.rv_tab);
        infoText = findViewById(R.id.gift_dialog_info_text);
        luckyRuleLayout = findViewById(R.id.rl_lucky_gift_rule);
        friendRuleLayout = findViewById(R.id.rl_friend_gift_rule);
        packValueLayout = findViewById(R.id.rl_pack_gift_value);
        totalPriceText = findViewById(R.id.tv_total_price);
        findViewById(R.id.iv_lucky_gift_rule).setOnClickListener(this);
        findViewById(R.id.iv_friend_gift_rule).setOnClickListener(this);
        //设置按钮点击事件的监听
        rechargeButton.setOnClickListener(this);
        numberText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        infoText.setOnClickListener(this);
        allMicLayout.setOnClickListener(this);
        initTabs();
        initNumberPopup();
        if (hideInfoText) {
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * Tab data depends on canSendOthers and canSendAll, which is why those flags must be set
     * before onCreate runs.
     */
    private void initTabs() {
        tabAdapter = new GiftTabAdapter();
        tabAdapter.setTabData(canSendOthers, canSendAll);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabSelected(adapter, view, position));
        tabRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tabRecycler.setAdapter(tabAdapter);
    }

    /**
     * Each tab carries its gift type in its count field. Selecting a different tab switches
     * giftType and rebuilds the panel; re-tapping the current tab is ignored.
     */
    private void onTabSelected(BaseQuickAdapter adapter, View view, int position) {
        if (selectedTab != position) {
            tabAdapter.selectTab(selectedTab, position);
            selectedTab = position;
            // 获取礼物类型
            giftType = tabAdapter.getData().get(selectedTab).getCount();
            refreshGiftPanel();
        }
    }


    /**
     * Each preset count and the customize entry route back to onClick; each preset id maps to
     * setGiftNumber with its number.
     */
    private void initNumberPopup() {
        numberPopup = new EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_number)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        numberPopup.getView(R.id.tv_customize).setOnClickListener(this);
    }

    /**
     * The horizontal avatar list exists only when hasMicMembers is true. In single-target mode
     * avatarAdapter stays null, and both sendGift and the all-mic toggle check for that.
     */
    private void initAvatarList() {
        if (hasMicMembers()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            avatarRecycler.setLayoutManager(layoutManager);
            avatarRecycler.addItemDecoration(new EdgeDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int childCount = state.getItemCount();
                    // Items whose layout position is not the item count minus one get 13 dp on the
                    // left. For example, with 5 items, position 4 gets no offset.
                    if (parent.getChildLayoutPosition(view) != childCount - 1) {
                        outRect.left = AutoSizeUtils.dp2px(parent.getContext(), 13);
                    }
                }
            });
            avatarAdapter = new GiftAvatarAdapter();
            avatarRecycler.setAdapter(avatarAdapter);
            avatarAdapter.setOnAvatarSelectListener(this);
        }
    }

    /**
     * False in single-target mode even though micMembers then holds one entry, so that mode always
     * uses the single-member header.
     */
    private boolean hasMicMembers() {
        return micMembers != null && micMembers.size() > 0 && !singleTarget;
    }

    /**
     * Expands the sheet each time the dialog starts, so the full panel shows rather than the
     * collapsed height. design_bottom_sheet is the container id that BottomSheetDialog uses.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);          // 首次显示时全部展开
        }
    }

    /**
     * 设置窗口宽高
     */
    private void initWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen and pans rather than resizes when a soft keyboard
            // appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * The argument is ignored: all five lists are re-read from the gift core, and only the list
     * for the current giftType is drawn. Unlike refreshGiftPanel, it neither toggles the empty
     * view nor updates the balance, and an unknown type draws nothing.
     */
    @CoreEvent(value = IGiftCoreClient.class)
    public void onRequestGiftList(List<GiftInfo> giftInfos) {
        normalGifts = CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(2);
        backpackGifts = CoreManager2.getCore(IGiftCore.class).getGiftBackpackInfo();
        dianDianGifts = CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(5);
        luckyGifts = CoreManager2.getCore(IGiftCore.class).getLuckyGift();
        friendGifts = CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(6);
        switch (giftType) {
            case 2:
                showGifts(normalGifts);
                break;
            case 3:
                showGifts(backpackGifts);
                break;
            case 999:
                showGifts(luckyGifts);
                break;
            case 5:
                showGifts(dianDianGifts);
                break;
            case 6:
                showGifts(friendGifts);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the cached gold balance if the pay core already has one, then sets up the recipient
     * header. A null wallet leaves the text unchanged until onGetWalletInfo or onWalletInfoUpdate
     * arrives.
     */
    private void initWallet() {
        WalletInfo walletInfo = CoreManager2.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            goldText.setText(getContext().getString(R.string.gold_num_text, walletInfo.getGoldNum()));
        }
        refreshMicView();
    }

    /**
     * With an avatar list, marks one member selected and sets the adapter's select count to 1.
     * That member is selectedMember when it is in the list; when selectedMember is null it is the
     * first entry. If selectedMember is set but not found, nothing is marked and only an error is
     * logged.
     */
    private void refreshMicView() {
        if (hasMicMembers()) {
            if (selectedMember != null) {
                int index = micMembers.indexOf(selectedMember);
                if (index >= 0) {
                    avatarAdapter.setSelectCount(1);
                    micMembers.get(index).setSelect(true);
                } else {
                    Log.e("GiftDialog", "init: default mic member info not in mic member info list");
                }
            } else {
                avatarAdapter.setSelectCount(1);
                micMembers.get(0).setSelect(true);
            }
            // The data is handed to the adapter after the select flag is set, so the first draw
            // already shows the preselected avatar.
            avatarAdapter.setNewData(micMembers);
            headerLayout.setVisibility(View.VISIBLE);
            singleMemberLayout.setVisibility(View.GONE);
        } else {
            // Without an avatar list, the first member's avatar and nick fill the single-member
            // header, and the header hides when there are no members.
            if (!CollectionUtils.isEmpty(micMembers)) {
                ImageLoader2.loadCircleImage(context, micMembers.get(0).getAvatar(), avatarCircle, R.drawable.ic_default_circle_avatar);
                nameText.setText(micMembers.get(0).getNick());
                singleMemberLayout.setVisibility(View.VISIBLE);
            } else {
                singleMemberLayout.setVisibility(View.GONE);
            }
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Splits gifts into pages of spanCount * 2 items, keeping their order. A page is closed when
     * its counter reaches eight before the next add, and the last page is added at the final
     * index. For example, 10 gifts give pages of 8 and 2, exactly 8 give one page, and an empty
     * list gives no pages.
     */
    private List<List<GiftInfo>> paginateGifts(List<GiftInfo> giftInfos) {
        List<List<GiftInfo>> pageGifts = new ArrayList<>();
        List<GiftInfo> gifts = new ArrayList<>();
        int page = 0;
        // 每页4列2行,需要做分页
        for (int i = 0; i < giftInfos.size(); i++) {
            if (page >= spanCount * 2) {
                pageGifts.add(gifts);
                gifts = new ArrayList<>();
                page = 0;
            }
            gifts.add(giftInfos.get(i));
            page++;
            if (i == giftInfos.size() - 1) {
                pageGifts.add(gifts);
            }
        }
        return pageGifts;
    }

    /**
     * Rebuilds the whole pager for one gift list: clears the selection record, makes one grid
     * RecyclerView and GiftAdapter per page, and selects the first gift of page 0. With an empty
     * list no adapters exist, so getGiftAdapter(0) returns null and nothing is selected.
     */
    private void showGifts(List<GiftInfo> giftInfos) {
        // Reset before building, so onGiftSelected does not try to unmark a gift through an
        // adapter that is about to be replaced, and isSameSelection cannot match.
        selectedPage = -1;
        selectedPosition = -1;
        viewPager.removeAllViews();
        List<View> views = new ArrayList<>();
        List<List<GiftInfo>> pageGifts = paginateGifts(giftInfos);
        giftAdapters = new GiftAdapter[pageGifts.size()];
        currentPage = 0;
        for (int i = 0; i < pageGifts.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_room_gift_list, viewPager, false);
            RecyclerView giftView = view.findViewById(R.id.recycler_view);
            giftView.setLayoutManager(new GridLayoutManager(context, spanCount));
            ((SimpleItemAnimator) giftView.getItemAnimator()).setSupportsChangeAnimations(false);
            giftAdapters[i] = new GiftAdapter(R.layout.list_item_gift, pageGifts.get(i));
            giftAdapters[i].setOnItemClickListener(this);
            giftView.setAdapter(giftAdapters[i]);
            views.add(view);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        updatePageIndicator(giftInfos);
        // isClear is false, so other items on page 0 keep whatever selected flag their GiftInfo
        // already carries.
        onGiftSelected(getGiftAdapter(currentPage), 0, false);
    }

    /**
     * True only when the tapped position is the recorded one on the page now showing; a tap at the
     * same position on another page counts as a new selection.
     */
    private boolean isSameSelection(int position) {
        return currentPage == selectedPage && position == selectedPosition;
    }

    /**
     * Bounds-checked lookup. A missing array or an out-of-range page returns null after logging,
     * and every caller treats null as "do nothing".
     */
    private GiftAdapter getGiftAdapter(int pos) {
        if (giftAdapters != null) {
            if (pos >= 0 && pos < giftAdapters.length) {
                return giftAdapters[pos];
            } else {
                Log.e("GiftDialog", "get GiftAdapter fail! ArrayIndexOutOfBoundsException!" + pos + "   " + giftAdapters.length);
                return null;
            }
        } else {
            Log.e("GiftDialog", "gift GiftAdapter fail! giftAdapterNew is null" + pos);
            return null;
        }
    }

    /**
     * Sets the flag on the GiftInfo at position. isNotify false changes only the data, for callers
     * about to rebuild or close the view.
     */
    private void setGiftSelected(GiftAdapter adapter, boolean isSelected, int position, boolean isNotify) {
        if (adapter != null) {
            GiftInfo giftInfo = adapter.getItem(position);
            if (giftInfo != null) {
                giftInfo.setSelected(isSelected);
                if (isNotify) {
                    adapter.notifyItemChanged(position);
                }
            } else {
                Log.e("GiftDialog", "Selected gift fail! giftInfo is null" + position);
            }
        } else {
            Log.e("GiftDialog", "Selected gift fail! adapter is nullfalse   " + position);
        }
    }

    /**
     * Unmarks every gift on one page and redraws it; does nothing when isClear is false or the
     * page is empty. Callers pass a non-null adapter.
     */
    private void clearGiftSelection(GiftAdapter adapterNew, boolean isClear) {
        List<GiftInfo> dataNew;
        if (isClear) {
            dataNew = adapterNew.getData();
            if (!CollectionUtils.isEmpty(dataNew)) {
                for (int i = 0; i < dataNew.size(); i++) {
                    dataNew.get(i).setSelected(false);
                }
                adapterNew.notifyDataSetChanged();
            }
        }
    }

    /**
     * 礼物数据处理
     *
     * @param adapterNew 当前礼物
     * @param pos        选择位置
     * @param isClear    是否清除当前页全部选中状态
     */
    private void onGiftSelected(GiftAdapter adapterNew, int pos, boolean isClear) {
        // Moves the single selection to pos on the page currently shown. The old gift is unmarked
        // through its own page's adapter. Only when there is no usable record does the method
        // clear the current page instead, and only if isClear is true. Example: with page 0
        // position 3 selected, a tap on page 1 position 0 unmarks item 3 of page 0, marks item 0
        // of page 1, and records (1, 0).
        if (adapterNew != null) {
            if (!isSameSelection(pos)) {
                if (selectedPage != -1 && selectedPosition != -1) {
                    GiftAdapter history = getGiftAdapter(selectedPage);
                    if (history != null) {
                        //前一次选中的数据取消选中状态
                        setGiftSelected(history, false, selectedPosition, true);
                    } else {
                        clearGiftSelection(adapterNew, isClear);
                    }
                } else {
                    clearGiftSelection(adapterNew, isClear);
                }
                //设置选中
                setGiftSelected(adapterNew, true, pos, true);
                //更新变量
                selectedPage = currentPage;
                selectedPosition = pos;
            }
        }
    }

    /**
     * Page count is the ceiling of the gift count divided by eight: 10 gifts give ceil(1.25) = 2.
     * An empty list leaves the indicator and selectedGift unchanged.
     */
    private void updatePageIndicator(List<GiftInfo> giftInfos) {
        if (!CollectionUtils.isEmpty(giftInfos)) {
            pageIndicator.setPageCount((int) (Math.ceil(giftInfos.size() / (float) (spanCount * 2))));
            selectedGift = giftInfos.get(0);
        }
    }

    private GiftInfo getSelectedGift() {
        // Only the page holding the recorded selection is searched. With no recorded selection,
        // sending stops with a toast.
        if (giftAdapters == null || selectedPage < 0 || selectedPage >= giftAdapters.length) {
            return null;
        }
        List<GiftInfo> giftInfos = giftAdapters[selectedPage].getData();
        if (CollectionUtils.isEmpty(giftInfos)) {
            return null;
        }
        for (int i = 0; i < giftInfos.size(); i++) {
            if (giftInfos.get(i).isSelected()) {
                return giftInfos.get(i);
            }
        }
        return null;
    }

    /**
     * Checks the selected gift, then picks recipients in this order. Single-target mode with a
     * positive uid goes to the fixed target. A visible, switched-on all-mic toggle goes to every
     * mic member. Friend gifts (type 6) go to exactly one selected member. Other types go to each
     * selected member. With no avatar entries, or no selected member for types other than 6, the
     * user is told and the dialog closes.
     */
    private void sendGift() {
        selectedGift = getSelectedGift();
        if (selectedGift == null) {
            ToastUtil.show("请选择您需要赠送的礼物哦！");
            return;
        }

        // Backpack gifts are limited by the quantity held: holding 5 and choosing 10 stops here
        // with a toast.
        if (selectedGift.getGiftType() == 3 && selectedGift.getUserGiftPurseNum() < giftNumber) {
            ToastUtil.show("您的背包礼物数量不够哦！");
            return;
        }

        goldAmount = CoreManager2.getCore(IPayCore.class).getGoldNum();
        if (listener != null) {
            if (targetUid > 0 && singleTarget) {
                listener.onSendGiftBtnClick(selectedGift, targetUid, giftNumber, giftType);
            } else {
                // avatarAdapter exists only outside single-target mode, so a single-target dialog
                // with a non-positive targetUid reaches the else branch and closes.
                if (avatarAdapter != null && !CollectionUtils.isEmpty(avatarAdapter.getData())) {
                    if (allMicLayout != null && allMicLayout.getVisibility() == View.VISIBLE && allMicIcon.isSelected()) {
                        // sendAll true passes the whole micMembers list, regardless of each
                        // member's own select flag.
                        listener.onSendGiftBtnClick(selectedGift, micMembers, giftNumber, giftType, true);
                    } else {
                        // Friend gifts need exactly one recipient; zero or several selected
                        // members only produce a toast, and the dialog stays open.
                        if (giftType == 6) {
                            int selectedCount = 0;
                            int selectedPosition = 0;
                            for (int i = 0; i < micMembers.size(); i++) {
                                if (micMembers.get(i).isSelect()) {
                                    selectedCount++;
                                    selectedPosition = i;
                                }
                            }
                            if (selectedCount == 0) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).toast("请选择送礼成员");
                                } else if (context instanceof BaseMvpActivity) {
                                    ((BaseMvpActivity) context).toast("请选择送礼成员");
                                }
                            } else if (selectedCount > 1) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).toast(this.context.getString(R.string.toast_tip_send_friend_gift_limit));
                                } else if (context instanceof BaseMvpActivity) {
                                    ((BaseMvpActivity) context).toast(this.context.getString(R.string.toast_tip_send_friend_gift_limit));
                                }
                            } else {
                                listener.onSendGiftBtnClick(selectedGift, micMembers.get(selectedPosition).getUid(), giftNumber, giftType);
                            }
                        } else {
                            //送礼物增加判断
                            int selectFlag = 1;
                            // Each selected member gets a separate listener call with the same
                            // gift and count, so three selected members mean three calls.
                            for (int item = 0; item < micMembers.size(); item++) {
                                //循环遍历找到送礼的uid
                                if (micMembers.get(item).isSelect()) {
                                    selectFlag = 0;
                                    listener.onSendGiftBtnClick(selectedGift, micMembers.get(item).getUid(), giftNumber, giftType);
                                }
                            }
                            //如果selectFlag == 1证明没有送礼uid
                            if (selectFlag != 0) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).toast("请选择送礼成员");
                                } else if (context instanceof BaseMvpActivity) {
                                    ((BaseMvpActivity) context).toast("请选择送礼成员");
                                }
                                dismiss();
                            }
                        }
                    }
                } else {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).toast("暂无成员在麦上");
                    } else if (context instanceof BaseMvpActivity) {
                        ((BaseMvpActivity) context).toast("暂无成员在麦上");
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * Single dispatcher for the dialog's buttons and the number popup's entries. Recharge notifies
     * the listener and then closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                //跳转充值
                if (listener != null) {
                    listener.onRechargeBtnClick();
                }
                dismiss();
                break;
            case R.id.btn_send:
                sendGift();
                break;
            case R.id.tv_customize:
                GiftNumberDialog giftNumberDialog = new GiftNumberDialog();
                giftNumberDialog.setSendListener(GiftDialog.this);
                // Requires the dialog's context to be an AppCompatActivity, since the cast throws
                // otherwise; the chosen count comes back through onSend.
                giftNumberDialog.show((AppCompatActivity.class.cast(context).getSupportFragmentManager()), "GiftInputDialog");
                break;
            case R.id.number_99:
                //送礼数目
                setGiftNumber(99);
                break;
            case R.id.number_66:
                //送礼数目
                setGiftNumber(66);
                break;
            case R.id.number_188:
                //送礼数目
                setGiftNumber(188);
                break;
            case R.id.number_520:
                //送礼数目
                setGiftNumber(520);
                break;
            case R.id.number_1314:
                //送礼数目
                setGiftNumber(1314);
                break;
            case R.id.number_10:
                //送礼数目
                setGiftNumber(10);
                break;
            case R.id.number_1:
                //送礼数目
                setGiftNumber(1);
                break;
            // The arrow points down while the popup is open; resetNumberArrow turns it back when
            // the popup is dismissed.
            case R.id.gift_number_text:
                showNumberPopup();
                numberText.setCompoundDrawablesRelative(null, null,
                        DrawableUtils.getDrawable(context, R.drawable.ic_gift_number_down_arrow), null);
                break;
            case R.id.gift_dialog_info_text:
                showUserCard();
                break;
            case R.id.iv_friend_gift_rule:
                // Rule pages are guarded against rapid repeat taps, so one burst of clicks opens
                // one web page.
                if (RapidClickChecker.isFastClick()) {
                    return;
                }
                CommonWebViewActivity.start(context, WebUrl.getBestFriendRule());
                break;
            case R.id.iv_lucky_gift_rule:
                if (RapidClickChecker.isFastClick()) {
                    return;
                }
                CommonWebViewActivity.start(context, WebUrl.getLuckyRuleUrl());
                break;

            // Toggles the all-mic icon and sets every avatar's select flag to the new state, so
            // switching it off also deselects everyone. The layout is disabled while the flags are
            // updated.
            case R.id.rl_all_mic:
                allMicLayout.setEnabled(false);
                boolean isSelected = allMicIcon.isSelected();
                allMicIcon.setSelected(!isSelected);
                if (avatarAdapter != null && !CollectionUtils.isEmpty(avatarAdapter.getData())) {
                    for (int i = 0; i < avatarAdapter.getData().size(); i++) {
                        avatarAdapter.getData().get(i).setSelect(!isSelected);
                        avatarAdapter.notifyDataSetChanged();
                    }
                    avatarAdapter.setAllSelected(!isSelected);
                }
                allMicLayout.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * The only place the count changes, keeping giftNumber, the label and the popup in step; it
     * also serves onSend from the custom-count dialog.
     */
    private void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
        numberText.setText("" + this.giftNumber);
        numberPopup.dismiss();
    }

    /**
     * Opens the contribution card for the first selected member, or else for targetUid when it is
     * positive; the gift dialog closes whenever a card opens. An empty member list only shows a
     * toast.
     */
    private void showUserCard() {
        if (CollectionUtils.isEmpty(micMembers)) {
            ToastUtil.show("暂无数据!");
            return;
        }

        boolean selected = false;
        for (int i = 0; i < micMembers.size(); i++) {
            if (micMembers.get(i).isSelect()) {
                selected = true;
                ContributionDetailDialog dialog = new ContributionDetailDialog(context, micMembers.get(i).getUid());
                dialog.show();
                break;
            }
        }
        if (selected) {
            dismiss();
        } else {
            if (targetUid > 0) {
                ContributionDetailDialog dialog = new ContributionDetailDialog(context, targetUid);
                dialog.show();
                dismiss();
            } else {
                ToastUtil.show("请选择成员");
            }
        }
    }

    /**
     * Anchors the popup to the count label, lifted by 15 dp, and sets the dismiss listener again
     * on every show.
     */
    private void showNumberPopup() {
        numberPopup.showAtAnchorView(numberText, 1, 0, 0, ScreenUtil2.dip2px(context, -15));
        numberPopup.setOnDismissListener(() -> resetNumberArrow());
    }

    private void resetNumberArrow() {
        numberText.setCompoundDrawablesRelative(null, null,
                DrawableUtils.getDrawable(context, R.drawable.ic_gift_number_top_arrow), null);
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
    }

    /**
     * Pairs with addClient in onCreate, so the detached dialog stops receiving core events.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager2.removeClient(this);
    }

    /**
     * Sets the balance icon and the formatted amount together, so the icon matches the amount just
     * written.
     */
    private void updateGoldDisplay(int iconResId, double amount) {
        Drawable drawable = DrawableUtils.getDrawable(context, iconResId);
        goldText.setCompoundDrawablesRelative(drawable, null, null, null);
        goldText.setText(getContext().getString(R.string.gold_num_text, amount));
    }

    /**
     * Called by the avatar adapter, so the all-mic icon follows changes made by tapping individual
     * avatars.
     */
    @Override
    public void onAllMicSelectChanged(boolean isAllSelected, int pos) {
        if (isAllSelected) {
            allMicIcon.setSelected(true);
        } else {
            allMicIcon.setSelected(false);
        }
    }

    /**
     * Gift taps pass isClear true: if the adapter of the previous selection cannot be found, the
     * whole current page is unmarked before the tapped gift is marked.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) {
            return;
        }
        //切换礼物
        if (adapter instanceof GiftAdapter) {
            onGiftSelected(((GiftAdapter) adapter), position, true);
        }
    }

    /**
     * Switches from the empty placeholder to the gift pager; after either this or showEmptyView,
     * only one of the two is visible.
     */
    private void showGiftList() {
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(View.VISIBLE);
        }
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of showGiftList, used when the chosen category has no gifts or a backpack reload
     * comes back empty.
     */
    private void showEmptyView() {
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (giftContainer.getVisibility() == View.VISIBLE) {
            giftContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshGiftPanel() {
        // Rebuilds everything that depends on giftType. It unmarks the old gift without a redraw
        // before the pager may be rebuilt, resets the rule banners and the recharge button,
        // chooses the list and the balance, then shows either the pager or the empty view.
        // Unlisted types leave the list empty and so show the empty view.
        setGiftSelected(getGiftAdapter(selectedPage), false, selectedPosition, false);
        luckyRuleLayout.setVisibility(View.GONE);
        friendRuleLayout.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.VISIBLE);
        List<GiftInfo> tempGifts = new ArrayList<>();
        goldAmount = CoreManager2.getCore(IPayCore.class).getGoldNum();
        int iconResId = R.drawable.ic_coin_carrot;
        switch (giftType) {
            case 2:
                tempGifts = normalGifts;
                break;
            case 3:
                tempGifts = backpackGifts;
                break;
            case 999:
                luckyRuleLayout.setVisibility(View.VISIBLE);
                tempGifts = luckyGifts;
                break;
            case 5:
                // Type 5 has no recharge button, and onRechargeAction sends it to the task center
                // instead of the recharge page.
                rechargeButton.setVisibility(View.GONE);
                iconResId = R.drawable.ic_coin_lucky_clover;
                DianDianCoinInfo dianDianCoinInfo = CoreManager2.getCore(IPayCore.class).getDianDianCoinInfo();
                // When coin info is not loaded yet, the balance shows 0, the list stays empty, and
                // a load is requested; the reply handlers update only the balance text.
                if (dianDianCoinInfo != null) {
                    goldAmount = dianDianCoinInfo.getMcoinNum();
                    tempGifts = dianDianGifts;
                } else {
                    goldAmount = 0;
                    CoreManager2.getCore(IPayCore.class).loadDianDianCoinInfos();
                }
                break;
            case 6:
                friendRuleLayout.setVisibility(View.VISIBLE);
                tempGifts = friendGifts;
                break;
            default:
                break;
        }
        updateGoldDisplay(iconResId, goldAmount);
        if (CollectionUtils.isEmpty(tempGifts)) {
            showEmptyView();
        } else {
            showGifts(tempGifts);
            showGiftList();
        }
        refreshPackValue();
    }

    /**
     * Shown only on the backpack tab when it has gifts. The total is the sum of price times
     * quantity held: 3 of a 10-priced gift plus 1 of a 50-priced gift gives 80.
     */
    private void refreshPackValue() {
        if (giftType == 3 && !CollectionUtils.isEmpty(backpackGifts)) {
            packValueLayout.setVisibility(View.VISIBLE);
            long totalPrice = 0;
            for (GiftInfo giftInfo : backpackGifts) {
                totalPrice += giftInfo.getGoldPrice() * giftInfo.getUserGiftPurseNum();
            }
            totalPriceText.setText("礼物总价值：" + totalPrice);
        } else {
            packValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the indicator and currentPage in step with swipes; currentPage decides which page a
     * tap is recorded against and which page refreshGiftPage updates.
     */
    @Override
    public void onPageSelected(int position) {
        pageIndicator.setSelectedPage(position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onSend(int num) {
        setGiftNumber(num);
    }

    /**
     * Any exception thrown while showing is printed and swallowed, so the caller never sees it.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unmarks the data of the current gift before closing; failures in either step are printed and
     * not rethrown.
     */
    @Override
    public void dismiss() {
        try {
            setGiftSelected(getGiftAdapter(selectedPage), false, selectedPosition, false);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the data of the page now showing with the matching slice of the new list;
     * other pages and the indicator are not rebuilt. If the list now has too few pages to include
     * currentPage, the method logs and leaves that page as it was.
     */
    private void refreshGiftPage(List<GiftInfo> giftInfos) {
        List<List<GiftInfo>> pageGifts = paginateGifts(giftInfos);
        if (giftAdapters != null) {
            GiftAdapter adapterNew = getGiftAdapter(currentPage);
            if (adapterNew != null) {
                if (currentPage < pageGifts.size()) {
                    adapterNew.setNewData(pageGifts.get(currentPage));
                    Log.i("GiftDialog", "gift refresh succeed!");
                } else {
                    Log.e("GiftDialog", "gift refresh fail! ArrayIndexOutOfBoundsException!");
                }
            } else {
                Log.e("GiftDialog", "gift refresh fail! giftAdapter is null");
            }
        } else {
            Log.e("GiftDialog", "gift refresh fail! adapterNews is null");
        }
    }

    /**
     * Shows a confirm prompt; confirming opens the real-name verification web page.
     */
    @CoreEvent(value = ICommonClient.class)
    public void onRecieveNeedVertify() {
        GiftDialog tempThis = GiftDialog.this;
        new ConfirmDialog(context).showOkCancelDialog("未经过实名认证不可以进行打赏哦~", "去认证", "取消", true,
                () -> tempThis.openRealNameVerify());
    }

    /**
     * 打开实名认证
     */
    private void openRealNameVerify() {
        CommonWebViewActivity.start(getContext(), WebUrl.getVerifiedRealName());
    }

    /**
     * Insufficient-balance prompt whose text and action depend on giftType: type 5 leads to the
     * task center, every other type to the recharge page.
     */
    @CoreEvent(value = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        String confirm = "";
        String message = "";
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        if (giftType == 5) {
            message = "幸运草不足，可通过任务获取";
            confirm = "做任务";
        } else {
            message = "余额不足，是否充值";
            confirm = "确定";
        }
        confirmDialog.showOkCancelDialog(message, confirm, "取消", true,
                () -> onRechargeAction());
    }

    private void onRechargeAction() {
        if (giftType == 5) {
            TaskCenterActivity.start(context);
        } else {
            PageNavigator.openRecharge(context);
        }
    }

    /**
     * Balance handlers: coin-info events draw the clover icon and wallet events the carrot icon,
     * whichever tab is active.
     */
    @CoreEvent(value = IPayCoreClient.class)
    public void onDianDianCoinInfoUpdate(DianDianCoinInfo dianDianCoinInfo) {
        if (dianDianCoinInfo != null) {
            updateGoldDisplay(R.drawable.ic_coin_lucky_clover, dianDianCoinInfo.getMcoinNum());
        }
    }

    @CoreEvent(value = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            updateGoldDisplay(R.drawable.ic_coin_carrot, walletInfo.getGoldNum());
        }
    }

    @CoreEvent(value = IPayCoreClient.class)
    public void onGetDianDianCoinInfo(DianDianCoinInfo info) {
        if (info != null) {
            updateGoldDisplay(R.drawable.ic_coin_lucky_clover, info.getMcoinNum());
        }
    }

    @CoreEvent(value = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo info) {
        if (info != null) {
            updateGoldDisplay(R.drawable.ic_coin_carrot, info.getGoldNum());
        }
    }

    /**
     * Reloads the list for the current type and refreshes the visible page in place. Only types 2,
     * 3, 5 and 6 are handled; any other type leaves the panel unchanged.
     */
    @CoreEvent(value = IGiftCoreClient.class)
    public void refreshFreeGift() {
        switch (giftType) {
            case 2:
                normalGifts = CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(2);
                refreshGiftPage(normalGifts);
                break;
            case 3:
                List<GiftInfo> backpackGiftsTemp = CoreManager2.getCore(IGiftCore.class).getGiftBackpackInfo();
                boolean isReset = false;
                if (CollectionUtils.isEmpty(backpackGiftsTemp)) {
                    showEmptyView();
                } else {
                    // A shorter backpack list means the recorded position may now point at a
                    // different gift, so the selection moves to position 0 of the current page.
                    if (backpackGifts != null && backpackGiftsTemp.size() < backpackGifts.size()) {
                        isReset = true;
                    }
                }
                backpackGifts = backpackGiftsTemp;
                refreshGiftPage(backpackGifts);
                refreshPackValue();
                if (isReset) {
                    // Clearing selectedPosition makes onGiftSelected skip unmarking the old
                    // record; with isClear true it clears the whole current page instead.
                    selectedPosition = -1;
                    onGiftSelected(getGiftAdapter(currentPage), 0, true);
                }
                break;
            case 5:
                dianDianGifts = CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(5);
                refreshGiftPage(dianDianGifts);
                break;
            case 6:
                friendGifts = CoreManager2.getCore(IGiftCore.class).getGiftInfosByType(6);
                refreshGiftPage(friendGifts);
                break;
            default:
                break;
        }
    }

    @CoreEvent(value = IGiftCoreClient.class)
    public void onGiftPastDue() {
        ToastUtil.show("该礼物已过期");
    }

    @CoreEvent(value = IGiftCoreClient.class)
    public void onGiftMysteryNotEnough() {
        ToastUtil.show("您的神秘礼物数量不够哦！");
    }

    @CoreEvent(value = IGiftCoreClient.class)
    public void onSendGiftFail(int errorNo, String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    public void setDynamicMode(boolean dynamicMode) {
    }

    /**
     * Callback the host implements to carry out sends and recharge; the dialog only gathers the
     * choices and passes them on.
     */
    public interface GiftDialogListener {
        /**
         * Single-recipient send; type is the giftType of the active tab.
         */
        void onSendGiftBtnClick(GiftInfo gift, long uid, int giftNum, int type);

        /**
         * Called with sendAll true only from the all-mic branch of sendGift, together with the
         * full micMembers list.
         */
        void onSendGiftBtnClick(GiftInfo gift, List<MicMemberInfo> micMemberInfos, int giftNum, int type, boolean sendAll);

        void onRechargeBtnClick();
    }
}
