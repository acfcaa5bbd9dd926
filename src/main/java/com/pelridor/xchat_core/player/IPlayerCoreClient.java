/*
 * Receives music box changes from PlayerCoreImpl: device scans, music list edits and playback
 * state.
 */
package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IPlayerCoreClient extends ICoreClient {

    /**
     * Called on the scan's own background thread.
     */
    void onRefreshLocalMusic(List<LocalMusicInfo> localMusicInfos);

    void onRefreshPlayerList(List<LocalMusicInfo> playerListMusicInfos);

    void onMusicPlaying(LocalMusicInfo musicInfo);

    void onMusicPause(LocalMusicInfo musicInfo);

    void onMusicStop();
}
