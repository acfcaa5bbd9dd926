/*
 * A Serializable bean for one device song, with a getter and a setter per field and no other
 * logic. Nothing here checks or derives values, so each field holds exactly what the last setter
 * call gave it.
 */
package com.pelridor.xchat_core.player.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A song found on the device: its MediaStore id, file, title, artists and length (ms), and whether
 * it has been added to the room's music list.
 */
public class LocalMusicInfo implements Serializable {

    /**
     * Defaults to 0 until set, so 0 cannot be told apart from a song whose id was never filled.
     */
    private long songId;
    private String songName;
    /**
     * No default list: this stays null until setArtistNames is called, and the setter stores the
     * caller's list without copying it.
     */
    private List<String> artistNames;
    private String albumName;
    private String localUri;
    private long duration;
    private long fileSize;
    /**
     * Starts false and changes only through setInPlayerList; nothing here keeps it in step with
     * the room's actual music list.
     */
    private boolean inPlayerList;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public List<String> getArtistNames() {
        return artistNames;
    }

    public void setArtistNames(List<String> artistNames) {
        this.artistNames = artistNames;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /** The file's path. */
    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isInPlayerList() {
        return inPlayerList;
    }

    public void setInPlayerList(boolean inPlayerList) {
        this.inPlayerList = inPlayerList;
    }
}
