/*
 * Builds the page style for the one-tap login screen of the linkaccount SDK. It sets a light
 * status bar and a transparent nav bar with a back arrow. Logo, phone number, slogan, login button
 * and switch link sit at fixed vertical offsets. The privacy line links the user agreement and
 * privacy policy and hides the checkbox, so logging in itself counts as agreement. A full-size
 * ProgressBar serves as the loading view.
 */
package com.talvevex.twxq.ui.login.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.lkme.linkaccount.AuthUIConfig;
import android.support.v4.content.ContextCompat;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.WebUrl;

public class OneLoginUiConfig {

    public static AuthUIConfig buildUiConfig(Context cxt) {
        AuthUIConfig.Builder mUIConfig = new AuthUIConfig.Builder();

        // The second offset arguments rise through 55, 140, 180, 210 and 270, which stacks logo,
        // number, slogan, login button and switch link from top to bottom. The decorator wraps the
        // two policy links with a "by logging in you agree" prefix, the joiners "和" and "、", and
        // an empty suffix.
        mUIConfig.setStatusBarLight(true).setNavText("")
                .setNavBackImgDrawable(ContextCompat.getDrawable(cxt, R.drawable.ic_back_black_arrow))
                .setNavBackOffset(14, 14, null, null)
                .setNavTransparent(true)
                .setBackgroundColor(R.color.white)
                .setLogoImgDrawable(ContextCompat.getDrawable(cxt, R.drawable.ic_login_logo))
                .setLogoOffset(null, 55, null, null)
                .setNumberColor(R.color.back_font)
                .setNumberOffset(null, 140, null, null)
                .setSloganTextColor(R.color.back_font)
                .setSloganOffset(null, 180, null, null)
                .setLogBtnWidth(255)
                .setLogBtnHeight(36)
                .setLogBtnTextSize(14)
                .setLogBtnTextColor(R.color.white)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(cxt, R.drawable.bg_one_login))
                .setLogBtnOffset(null, 210, null, null)
                .setSwitchText("切换其他登录方式")
                .setSwitchTextColor(R.color.back_font)
                .setSwitchTextSize(14)
                .setSwitchOffset(null, 270, null, null)
                .setSwitchHidden(false)
                .setSwitchClicker(o -> onSwitchClick(o))
                .setAppPrivacyOne("用户协议", WebUrl.getUserAgreement())
                .setAppPrivacyTwo("隐私协议", WebUrl.getUserPolicy())
                .setAppPrivacyColor(R.color.color_BBBBBB, R.color.color_FCA9C3)
                .setPrivacyTextSize(10)
                .setPrivacyOffset(40, 16, 40, 65)
                .setPrivacyDecorator("登录即同意", "和", "、", "")
                .setCheckboxHidden(true);

        ProgressBar progressBar = new ProgressBar(cxt);
        // MATCH_PARENT on both axes lets the spinner fill the whole area it is placed in while
        // loading.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(params);
        mUIConfig.setLoadingView(progressBar);
        // Every call builds a new config and a new ProgressBar; nothing is cached between calls.
        return mUIConfig.create();
    }

    private static void onSwitchClick(View view) {
        // 切换其他登录方式的点击不做处理
    }
}
