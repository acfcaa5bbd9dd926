// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the CDN relay state of the published stream.
package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoStreamRelayCDNInfo;

public interface ZegoAudioLivePublisherExDelegate {
    void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamId);
}
