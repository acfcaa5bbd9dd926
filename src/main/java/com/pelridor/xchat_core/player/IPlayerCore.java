package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

import java.util.List;

/**
 * The room's music box: the device's songs, the music list built from them, and playback of the
 * list. Changes are reported to {@link IPlayerCoreClient}.
 */
public interface IPlayerCore extends CoreProxy {

    int STATE_STOP = 0;
    int STATE_PLAY = 1;
    int STATE_PAUSE = 2;

    /** Scans the device's songs again; the result comes through onRefreshLocalMusic. */
    void refreshLocalMusic();

    /** The songs found by the last scan. */
    List<LocalMusicInfo> getLocalMusicInfos();

    List<LocalMusicInfo> getPlayerListMusicInfos();

    void addMusicToPlayerList(LocalMusicInfo musicInfo);

    void deleteMusicFromPlayerList(LocalMusicInfo musicInfo);

    /**
     * Plays the song (from the start, or resumes it when it is the paused one).
     *
     * @return 0 when playback started, -1 when the file can't be played
     */
    int play(LocalMusicInfo musicInfo);

    void pause();

    void stop();

    /** Plays the song after the current one in the music list, wrapping round. */
    void playNext();

    int getState();

    /** The song playing or paused, or null. */
    LocalMusicInfo getCurrent();
}
