/*
 * Puts the app's screen jumps behind static methods. Most build an explicit Intent for an activity
 * and start it from the given Context. A few call the target's own start helper, or open a WebUrl
 * page in CommonWebViewActivity. openModifyInfo needs an Activity because it starts for a result
 * with the caller's request code. Data is passed only through extras under the plain keys "userId"
 * and "title".
 */
package com.talvevex.twxq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvevex.twxq.ui.login.activity.AddUserInfoActivity;
import com.talvevex.twxq.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.twxq.ui.me.setting.activity.SettingActivity;
import com.talvevex.twxq.ui.me.user.activity.ModifyInfoActivity;
import com.talvevex.twxq.ui.me.user.activity.UserInfoActivity;
import com.talvevex.twxq.ui.me.user.activity.UserInfoModifyActivity;
import com.talvevex.twxq.ui.me.user.activity.UserModifyPhotosActivity;
import com.talvevex.twxq.ui.me.wallet.activity.BinderPhoneActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.twxq.ui.me.wallet.activity.WalletActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;

/**
 * 对直接进行界面跳转的代码进行的封装。
 */
public class PageNavigator {

    /**
     * 设置页面
     */
    public static void openSettings(Context context) {
        // No Intent built here adds FLAG_ACTIVITY_NEW_TASK, so starting these methods from a
        // non-Activity Context such as the application context can fail on Android.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定手机页面
     */
    public static void openBindPhone(Context context) {
        BinderPhoneActivity.start(context, false, true);
    }

    /**
     * 完善个人信息
     */
    public static void openAddUserInfo(Context context) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改个人信息
     */
    public static void openUserInfoModify(Context context, long mUserId) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        // The id travels as a long extra and must be read back with getLongExtra; a reader using
        // getIntExtra gets its default instead.
        intent.putExtra("userId", mUserId);
        context.startActivity(intent);

    }

    /**
     * 帮助页面
     */
    public static void openHelp(Context context) {
        // The help URL is read from WebUrl on each call rather than being stored here.
        CommonWebViewActivity.start(context, WebUrl.getHelp());
    }

    /**
     * @param title       跳转到编辑个人信息界面的某一项
     */
    public static void openModifyInfo(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        // The reply arrives in the calling activity's onActivityResult under requestCode. Giving
        // each edited field its own code lets those replies be told apart.
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openUserModifyPhotos(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        // Started as an ordinary activity, so unlike openModifyInfo no result comes back to the
        // caller.
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public static void openWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    public static void openRecharge(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    public static void openUserInfo(Context context, long userId) {
        // Launcher is the Kotlin companion object, reached from Java this way.
        UserInfoActivity.Launcher.start(context, userId);
    }

    public static void openInvite(Context context) {
        CommonWebViewActivity.start(context, WebUrl.getMyInvite());
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginTypeSelectActivity.class);
        context.startActivity(intent);
    }


}
