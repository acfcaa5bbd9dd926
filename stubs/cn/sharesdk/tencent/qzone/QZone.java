// Stand-in for MobTech ShareSDK's cn.sharesdk.tencent.qzone.QZone: the name of that platform for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
