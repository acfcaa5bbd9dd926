/*
 * Builds the device song list from one MediaStore query. The music list is a single in-memory
 * list, loaded lazily from the preferences JSON on first use and rewritten whole after each
 * change. The methods that touch the music list are synchronized and return copies, so removing
 * from or reordering a returned list leaves the cache alone. The scan reads the music list first,
 * only to mark which songs are already in it.
 */
package com.pelridor.xchat_core.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the device's songs from MediaStore (music files that still exist) and keeps the music
 * list as JSON in the app's preferences.
 */
public class PlayerDbCoreImpl extends BaseCore implements IPlayerDbCore {

    private static final String PREFS = "player_list";
    private static final String KEY_LIST = "music_list";
    /** MediaStore's placeholder for a song without artist. */
    private static final String UNKNOWN_ARTIST = "<unknown>";

    /**
     * Null until playerList() first loads it; reached only through synchronized methods.
     */
    private List<LocalMusicInfo> playerList;

    @Override
    public List<LocalMusicInfo> scanLocalMusic() {
        List<LocalMusicInfo> result = new ArrayList<>();
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Without an app context the scan returns an empty list, never null.
        if (context == null) {
            return result;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
        };
        Cursor cursor = null;
        try {
            // Only rows MediaStore flags as music, ordered by title. The column indices read below
            // follow the projection's order, so the two must change together.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
            if (cursor == null) {
                return result;
            }
            // The songIds already listed, taken once before the loop; contains boxes each long
            // into a Long, whose equals compares values.
            List<Long> listed = new ArrayList<>();
            for (LocalMusicInfo info : queryPlayerListMusicInfos()) {
                listed.add(info.getSongId());
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(4);
                // Rows with no path, or whose file no longer exists, are dropped.
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                LocalMusicInfo info = new LocalMusicInfo();
                info.setSongId(cursor.getLong(0));
                info.setSongName(cursor.getString(1));
                String artist = cursor.getString(2);
                if (TextUtils.isEmpty(artist) || UNKNOWN_ARTIST.equals(artist)) {
                    info.setArtistNames(new ArrayList<String>());
                } else {
                    // The artist tag is split on /, & or comma without trimming: "A/B & C" gives
                    // "A", "B " and " C".
                    info.setArtistNames(new ArrayList<>(Arrays.asList(artist.split("[/&,]"))));
                }
                info.setAlbumName(cursor.getString(3));
                info.setLocalUri(path);
                info.setDuration(cursor.getLong(5));
                info.setFileSize(cursor.getLong(6));
                info.setInPlayerList(listed.contains(info.getSongId()));
                result.add(info);
            }
        } catch (RuntimeException e) {
            // No readable media store (or no permission): no songs.
        } finally {
            if (cursor != null) {
                // Runs on every exit, including after a caught exception.
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public synchronized List<LocalMusicInfo> queryPlayerListMusicInfos() {
        // The list is new, but the songs in it are the cached objects themselves.
        return new ArrayList<>(playerList());
    }

    @Override
    public synchronized void addToPlayerList(LocalMusicInfo musicInfo) {
        List<LocalMusicInfo> list = playerList();
        // Adding a songId already listed changes nothing and writes nothing.
        for (LocalMusicInfo info : list) {
            if (info.getSongId() == musicInfo.getSongId()) {
                return;
            }
        }
        musicInfo.setInPlayerList(true);
        list.add(musicInfo);
        save();
    }

    @Override
    public synchronized void deleteFromPlayerList(long songId) {
        List<LocalMusicInfo> list = playerList();
        // Walks backward so that a removal doesn't shift the next entry past the index. Every
        // entry with the songId is removed, and the list is saved even when none matched.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getSongId() == songId) {
                list.remove(i);
            }
        }
        save();
    }

    private List<LocalMusicInfo> playerList() {
        if (playerList == null) {
            playerList = new ArrayList<>();
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_LIST, null);
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken carries the element type Gson needs to build LocalMusicInfo
                // objects rather than maps; a stored JSON null gives saved == null.
                List<LocalMusicInfo> saved = new Gson().fromJson(json, new TypeToken<List<LocalMusicInfo>>() {
                }.getType());
                if (saved != null) {
                    playerList.addAll(saved);
                }
            }
        }
        return playerList;
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // The whole list is written again; apply stores in the background, while the in-memory
            // list is already current.
            prefs.edit().putString(KEY_LIST, new Gson().toJson(playerList)).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
