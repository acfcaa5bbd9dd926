// Stand-in for MobTech ShareSDK's cn.sharesdk.wechat.friends.Wechat: the name of that platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
