// Stand-in for MobTech ShareSDK's cn.sharesdk.tencent.qq.QQ: the name of that platform for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
