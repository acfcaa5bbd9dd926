// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the relay state of a stream to a CDN.
package com.zego.zegoliveroom.entity;

public class ZegoStreamRelayCDNInfo {
    public String rtmpURL;
    public int state;
}
