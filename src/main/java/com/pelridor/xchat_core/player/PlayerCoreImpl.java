/*
 * Holds one MediaPlayer with the song it plays and a play state, and reports their changes to
 * IPlayerCoreClient. The playback methods are synchronized. The music list is read afresh from
 * IPlayerDbCore on each use, so no second copy has to be kept in step. The device scan runs on its
 * own thread and swaps in a whole new list, and markLocal keeps that cached scan's inPlayerList
 * flags in line with list edits.
 */
package com.pelridor.xchat_core.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the music list with a MediaPlayer; a finished song is followed by the next one.
 */
public class PlayerCoreImpl extends BaseCore implements IPlayerCore {

    /**
     * volatile because the scan thread replaces the reference while other threads read it; the
     * list is swapped whole, not filled in place.
     */
    private volatile List<LocalMusicInfo> localMusicInfos = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private LocalMusicInfo current;
    private int state = STATE_STOP;

    @Override
    public void refreshLocalMusic() {
        // A new thread on each call; if two scans overlap, the one that finishes last sets the
        // field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalMusicInfo> infos = dbCore().scanLocalMusic();
                localMusicInfos = infos;
                notifyClients(IPlayerCoreClient.class, "onRefreshLocalMusic", infos);
            }
        }, "scan-local-music").start();
    }

    @Override
    public List<LocalMusicInfo> getLocalMusicInfos() {
        return localMusicInfos;
    }

    @Override
    public List<LocalMusicInfo> getPlayerListMusicInfos() {
        return dbCore().queryPlayerListMusicInfos();
    }

    @Override
    public void addMusicToPlayerList(LocalMusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        dbCore().addToPlayerList(musicInfo);
        musicInfo.setInPlayerList(true);
        // The caller's object may be a different instance from the scanned one with the same
        // songId, so the cached scan entries are marked too.
        markLocal(musicInfo.getSongId(), true);
        notifyClients(IPlayerCoreClient.class, "onRefreshPlayerList", getPlayerListMusicInfos());
    }

    @Override
    public void deleteMusicFromPlayerList(LocalMusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        // Left playing, the song's completion would call playNext, which would not find it in the
        // list and would restart from the first song.
        if (current != null && current.getSongId() == musicInfo.getSongId()) {
            stop();
        }
        dbCore().deleteFromPlayerList(musicInfo.getSongId());
        musicInfo.setInPlayerList(false);
        markLocal(musicInfo.getSongId(), false);
        notifyClients(IPlayerCoreClient.class, "onRefreshPlayerList", getPlayerListMusicInfos());
    }

    @Override
    public synchronized int play(LocalMusicInfo musicInfo) {
        if (musicInfo == null) {
            return -1;
        }
        // Resuming needs all four conditions. A song already playing, or any other song, gets a
        // new player and starts from the beginning.
        if (state == STATE_PAUSE && mediaPlayer != null && current != null
                && current.getSongId() == musicInfo.getSongId()) {
            mediaPlayer.start();
            state = STATE_PLAY;
            notifyClients(IPlayerCoreClient.class, "onMusicPlaying", current);
            return 0;
        }
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(musicInfo.getLocalUri());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // playNext takes this object's lock, so a completion waits for any play, pause
                    // or stop in progress.
                    playNext();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // The old player is already released, so a failure leaves nothing playing: current and
            // state are cleared and clients hear onMusicStop.
            player.release();
            current = null;
            state = STATE_STOP;
            notifyClients(IPlayerCoreClient.class, "onMusicStop");
            return -1;
        }
        mediaPlayer = player;
        current = musicInfo;
        state = STATE_PLAY;
        notifyClients(IPlayerCoreClient.class, "onMusicPlaying", musicInfo);
        return 0;
    }

    @Override
    public synchronized void pause() {
        if (state == STATE_PLAY && mediaPlayer != null) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
            notifyClients(IPlayerCoreClient.class, "onMusicPause", current);
        }
    }

    @Override
    public synchronized void stop() {
        // Nothing to release and already stopped, so no second onMusicStop is sent.
        if (mediaPlayer == null && state == STATE_STOP) {
            return;
        }
        releasePlayer();
        current = null;
        state = STATE_STOP;
        notifyClients(IPlayerCoreClient.class, "onMusicStop");
    }

    @Override
    public synchronized void playNext() {
        List<LocalMusicInfo> list = getPlayerListMusicInfos();
        if (list.isEmpty()) {
            stop();
            return;
        }
        int index = 0;
        if (current != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSongId() == current.getSongId()) {
                    // The index wraps: with 3 songs and the current one at index 2, (2 + 1) % 3 =
                    // 0 restarts at the first. A current song that isn't found leaves index at 0.
                    index = (i + 1) % list.size();
                    break;
                }
            }
        }
        // A song that can't be played is skipped; after a full round without success it stops.
        for (int tries = 0; tries < list.size(); tries++) {
            // Clearing these keeps play off its resume path. With a single paused song, index
            // comes back to it, and the song restarts instead of resuming.
            current = null;
            state = STATE_STOP;
            // Each failed try has already reported onMusicStop, so when every song fails the loop
            // ends in STATE_STOP.
            if (play(list.get((index + tries) % list.size())) == 0) {
                return;
            }
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public LocalMusicInfo getCurrent() {
        return current;
    }

    private void markLocal(long songId, boolean inPlayerList) {
        // Marks every cached scan entry with that songId; before the first scan the list is empty
        // and nothing changes.
        for (LocalMusicInfo info : localMusicInfos) {
            if (info.getSongId() == songId) {
                info.setInPlayerList(inPlayerList);
            }
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Never started: nothing to stop.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static IPlayerDbCore dbCore() {
        return CoreManager2.getCore(IPlayerDbCore.class);
    }
}
