// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the quality figures of a stream.
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    public double audioBitrate;
    public int quality;
}
