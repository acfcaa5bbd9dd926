package com.pelridor.xchat_core.room.face;

/**
 * A face (emoji animation) shown over a mic seat: its id, name and picture, how long it shows,
 * and for a face with an outcome (dice, play-together) how many result pictures it has, one of
 * which is drawn when it is sent.
 */
public class FaceInfo {

    private int id;
    private String name;
    private String image;
    private int resultCount;
    private long displayTime;
    private boolean playTogether;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getResultCount() {
        return resultCount;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public boolean isPlayTogether() {
        return playTogether;
    }
}
