// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the CDN relay state of the published stream.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamRelayCDNInfo;

public interface IZegoLivePublisherExCallback {
    void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamID);
}
