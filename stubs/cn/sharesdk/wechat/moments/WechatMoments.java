// Stand-in for MobTech ShareSDK's cn.sharesdk.wechat.moments.WechatMoments: the name of that platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
