/*
 * Shows the logged-in user's nick, phone and WeChat and QQ binding states, and lets the user bind
 * or unbind those two accounts. onCreate draws the cached profile at once and requests a fresh
 * one. Every profile that arrives later goes through onCurrentUserInfoUpdate, which redraws the
 * rows, so after a change the code only calls refreshUserInfo. Binding runs the ShareSDK
 * authorization and hands its token, user id and unionid to VerifyPresenter, which answers through
 * showBindSuccess or showBindError. Unbinding is left to UnbindingWechatActivity or
 * UnbindingQQActivity, which are started for a result that triggers the refresh.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.me.wallet.activity.BinderPhoneActivity;
import com.talvevex.twxq.ui.me.withdraw.presenter.VerifyPresenter;
import com.talvevex.twxq.ui.me.withdraw.view.VerifyView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 账号绑定: my nick and phone (the change icon binds another phone), and whether my WeChat and QQ
 * accounts are bound: a row binds the account (signing in to it) or unbinds it (after an SMS check).
 * The profile is fetched again on opening and after each change.
 */
@PresenterBinding(VerifyPresenter.class)
public class AccountBindingActivity extends BaseMvpActivity<VerifyView, VerifyPresenter> implements VerifyView {

    /** The account types of the server: 1 WeChat, 2 QQ. */
    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_QQ = 2;
    /**
     * Request codes for the two unbind screens; onActivityResult refreshes on RESULT_OK without
     * telling them apart.
     */
    private static final int REQUEST_UNBIND_WECHAT = 501;
    private static final int REQUEST_UNBIND_QQ = 502;

    RelativeLayout rlWechatBinding;
    RelativeLayout rlQQBinding;
    TextView etNickName;
    TextView etPhoneNumber;
    ImageView ivChangeBinding;
    TextView tvQQBindingStatus;
    TextView tvWechatBindingStatus;
    AppToolBar appToolBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountBindingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);
        ButterKnife.bind(this);
        appToolBar.setTitle("账号绑定");
        back(appToolBar);

        // Both rows open the same two-entry menu, which takes its labels and its unbind screen
        // from the type.
        rlWechatBinding.setOnClickListener(v -> showAccountMenu(TYPE_WECHAT));
        rlQQBinding.setOnClickListener(v -> showAccountMenu(TYPE_QQ));
        ivChangeBinding.setOnClickListener(v -> {
            UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
            // The flag tells the phone screen whether a phone is already bound: true only when a
            // cached profile exists and its phone is not empty.
            BinderPhoneActivity.start(this, userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()));
        });
        // The cached profile may be null before the first fetch; showUserInfo then leaves the
        // views as they are until the requested profile arrives.
        showUserInfo(CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo());
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        CoreManager2.getCore(IUserCore.class).requestUserInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        etNickName.setText(userInfo.getNick());
        // A null or empty phone shows as 未绑定 instead of a blank field.
        etPhoneNumber.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "未绑定" : userInfo.getPhone());
        tvWechatBindingStatus.setText(userInfo.isWechatBound() ? "已绑定" : "未绑定");
        tvQQBindingStatus.setText(userInfo.isQqBound() ? "已绑定" : "未绑定");
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        showUserInfo(userInfo);
    }

    private void showAccountMenu(int type) {
        List<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(type == TYPE_WECHAT ? "绑定微信" : "绑定QQ", () -> bindAccount(type)));
        items.add(new MenuItem2(type == TYPE_WECHAT ? "解绑微信" : "解绑QQ", () -> {
            if (type == TYPE_WECHAT) {
                UnbindingWechatActivity.launch(this, REQUEST_UNBIND_WECHAT);
            } else {
                UnbindingQQActivity.launch(this, REQUEST_UNBIND_QQ);
            }
        }));
        getDialogManager().showMenuDialog(items, getString(R.string.cancel));
    }

    /**
     * Signs in to the WeChat or QQ account, then binds it to mine.
     */
    private void bindAccount(int type) {
        Platform platform = ShareSDK.getPlatform(type == TYPE_WECHAT ? Wechat.NAME : QQ.NAME);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PlatformDb db = platform.getDb();
                // The platform's token, its user id and the stored unionid go to VerifyPresenter
                // with the type (1 WeChat or 2 QQ), whose answer comes back as showBindSuccess or
                // showBindError.
                getMvpPresenter().bindThirdAccount(db.getToken(), db.getUserId(), db.get("unionid"), type);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                toast("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast("授权已取消");
            }
        });
        // Starts the authorization; the listener set above receives its outcome.
        platform.showUser(null);
    }

    @Override
    public void showBindSuccess(int type) {
        toast("绑定成功");
        // The binding text changes only when the fresh profile arrives through
        // onCurrentUserInfoUpdate.
        refreshUserInfo();
    }

    @Override
    public void showBindError(String message) {
        toast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An unbind screen closed without success returns no RESULT_OK, so nothing is fetched.
        if (resultCode == RESULT_OK) {
            refreshUserInfo();
        }
    }
}
