package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

import java.util.List;

/**
 * Storage of the songs: the device's music (read from MediaStore) and the room music list, which
 * is kept across starts.
 */
public interface IPlayerDbCore extends CoreProxy {

    /** Reads the device's music files; slow, call it off the main thread. */
    List<LocalMusicInfo> scanLocalMusic();

    /** The music list in the order the songs were added. */
    List<LocalMusicInfo> queryPlayerListMusicInfos();

    void addToPlayerList(LocalMusicInfo musicInfo);

    void deleteFromPlayerList(long songId);
}
