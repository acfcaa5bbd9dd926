/*
 * Builds the full addresses of the app's web pages from one shared base host. init picks that base
 * from a brand code, and every getter appends a fixed path to it, so init must run before any
 * getter. Until then H5_URL is null: the getters that use + return text starting with "null", and
 * the getters that use concat throw NullPointerException. The two image constants are fixed URLs
 * that init does not change.
 */
package com.pelridor.xchat_core;

public class WebUrl {
    public static final String USER_AGENT = "voiceroomAppAndroid";//App名称
    /* 检测体验 */
    private static final String H5_URL_DEBUG = "http://test.voiceroom.example";
    /* 生产环境 */
    private static final String H5_URL_PRODUCT = "http://api.voiceroom.example";
    /**
     * Written only by init and read by every getter below, so the base applies app-wide and is
     * null until init runs.
     */
    private static String H5_URL;
    public static final String HOME_RECOMMEND_PLACEHOLDER = "http://stat.voiceroom.example/bg_seat_placeholder.png";
    public static final String HOME_RECOMMEND_GREEN_CONVERTION = "http://stat.voiceroom.example/bg_green_convention.png";

    /**
     * Only code 1 selects the test host; any other value, such as 0 or 2, selects production.
     * Example: after init(1), getRank() returns the test host followed by
     * "/front/ranks/index.html".
     */
    public static void init(int brand) {
        switch (brand) {
            //测试环境
            case 1:
                H5_URL = H5_URL_DEBUG;
                break;
            //正式环境
            default:
                H5_URL = H5_URL_PRODUCT;
                break;
        }
    }

    /**
     * Returns an HTML page under the chosen base, unlike the similarly named image constant above,
     * which points at a fixed host.
     */
    public static String getRecommendGreenConvertionUrl() {
        return H5_URL + "/front/greenConvention/index.html";
    }

    public static String getHomeRecommendPlaceholderUrl() {
        return H5_URL + "/front/hotroom/index.html";
    }

    public static String getUserAgreement() {
        return H5_URL + "/front/agreement/agreement.html";
    }

    public static String getUserPolicy() {
        return H5_URL + "/front/privacyPolicy/policy.html";
    }

    public static String getBestFriendMall() {
        return H5_URL + "/front/privateShop/index.html";
    }

    public static String getBestFriendRule() {
        return H5_URL + "/front/friendShip/index.html";
    }

    //跳转到动态礼物
    public static String jumpDynamicGift() {
        return H5_URL + "/front/dynamicGift/index.html";
    }

    //实名认证
    public static String getVerifiedRealName() {
        return H5_URL + "/front/real_name/index.html";
    }

    //分享下载页
    public static String getShareDownload() {
        return H5_URL + "/front/download/download.html";
    }


    //APP展示的默认Logo
    public static String getShareDefaultLogo() {
        return H5_URL + "/home/images/logo.png";
    }

    //幸运礼物中奖纪录
    public static String getLucky() {
        return H5_URL + "/front/luck_issue/index.html";
    }

    //pk
    public static String getPk() {
        return H5_URL + "/front/mbpk/index.html";
    }

    //帮助中心
    public static String getHelp() {
        return H5_URL + "/front/roomquestion/roomquestion.html";
    }

    //青少年模式
    public static String getTeenagerModelUrl() {
        return H5_URL + "/front/teenager/index.html";
    }

    //等级规则
    public static String getMyLevel() {
        return H5_URL + "/front/level/index.html";
    }

    //排行榜
    public static String getRank() {
        return H5_URL + "/front/ranks/index.html";
    }

    //邀请有礼
    public static String getMyInvite() {
        return H5_URL + "/front/inviteAward/index.html";
    }

    /**
     * 提现规则
     */
    public static String getWitthDraw() {
        // Builds the same path as getWithdrawRules, but uses + so that a null base yields text
        // instead of an exception.
        return H5_URL + "/modules/guide/withdraw.html";
    }

    /**
     * 幸运礼物规则
     */
    public static String getLuckyRuleUrl() {
        // concat needs a non-null base, so calling this before init throws NullPointerException.
        return H5_URL.concat("/front/giftBox/index.html");
    }


    public static final String getWithdrawRules() {
        return H5_URL.concat("/modules/guide/withdraw.html");
    }
}
