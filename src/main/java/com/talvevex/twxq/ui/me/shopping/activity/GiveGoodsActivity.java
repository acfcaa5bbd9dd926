/*
 * Gives a headwear or car to one of the user's friends. The item's name, id and type come from the
 * intent. The only tab holds a FriendGiftFragment whose listener is this activity, so a tapped
 * friend lands in onFriendClick. After a confirm dialog, give sends the type, the item id and the
 * friend's uid through DressUpModel. On success it refreshes the user's profile and closes the
 * screen.
 */
package com.talvevex.twxq.ui.me.shopping.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.hncxco.library_ui.widget.AppToolBar;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.base.adapter.FragmentListAdapter;
import com.talvevex.twxq.model.mall.DressUpModel;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.me.shopping.adapter.FriendListGiftAdapter;
import com.talvevex.twxq.ui.me.shopping.fragment.FriendGiftFragment;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 赠送装扮
 * The headwear or car of the intent (extras "" its name, "goodsId", "type" 0 headwear / 1 car) is
 * bought for a friend picked from my friends; the gold is mine to pay.
 */
public class GiveGoodsActivity extends BaseActivity implements FriendListGiftAdapter.OnFriendClickListener {

    AppToolBar mToolBar;
    MagicIndicator giveGoodsIndicator;
    ViewPager vpGiveGoods;

    private String goodsName;
    private int goodsId;
    private int type;
    /**
     * One model instance serves every give request made from this screen.
     */
    private final DressUpModel dressUpModel = new DressUpModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_goods);
        ButterKnife.bind(this);
        goodsName = getIntent().getStringExtra("");
        // The id arrives as a string extra; AccountUtils parses it to a long, which is narrowed to
        // int for the request.
        goodsId = (int) AccountUtils.toLong(getIntent().getStringExtra("goodsId"));
        // A missing type counts as headwear (0).
        type = getIntent().getIntExtra("type", 0);
        // A missing name leaves the title as just 赠送.
        mToolBar.setTitle("赠送" + (goodsName == null ? "" : goodsName));
        initTitleBar(mToolBar);
        setupTabs();
    }

    private void setupTabs() {
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(0, "好友"));
        FriendGiftFragment friendFragment = new FriendGiftFragment();
        // Set on the field when the fragment is created, so friend taps inside it come back to
        // onFriendClick.
        friendFragment.listener = this;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(friendFragment);

        TabInfoNavigatorAdapter tabAdapter = new TabInfoNavigatorAdapter(this, tabs);
        // Only one tab exists, so the index is always 0.
        tabAdapter.setOnItemSelectListener(index -> vpGiveGoods.setCurrentItem(index));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        giveGoodsIndicator.setNavigator(navigator);
        vpGiveGoods.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        MagicIndicatorHelper.bind(giveGoodsIndicator, vpGiveGoods);
    }

    @Override
    public void onFriendClick(NimUserInfo userInfo) {
        // A missing name falls back to 该装扮 in the question.
        getDialogManager().showOkCancelDialog("确定将" + (goodsName == null ? "该装扮" : goodsName)
                        + "赠送给" + userInfo.getName() + "吗？", true,
                new ConfirmDialog.ConfirmDialogOkAction() {
                    @Override
                    public void onOk() {
                        // The friend's account string is parsed into the numeric uid the request
                        // needs; nothing is sent unless OK is pressed.
                        give(AccountUtils.toLong(userInfo.getAccount()));
                    }
                });
    }

    private void give(long targetUid) {
        getDialogManager().showProgressDialog(this);
        dressUpModel.giveDressUp(type, goodsId, targetUid, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                getDialogManager().dismissDialog();
                // Only code 200 counts as given; another code or a null body keeps the screen open
                // and shows the server's message or 数据异常.
                if (response != null && response.getInt("code") == 200) {
                    toast("赠送成功");
                    // The gold balance changed.
                    CoreManager2.getCore(IUserCore.class).requestUserInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
                    finish();
                } else {
                    toast(response == null ? "数据异常" : response.getString("message"));
                }
            }

            @Override
            public void onError(Exception e) {
                // Dismissed before the toast so the user can pick a friend again.
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }
        });
    }
}
