package com.pelridor.xchat_core.gift;

/**
 * Progress of the carrot game's exploration round: its length and the time left in seconds, the
 * energy rate reached and whether the round has begun.
 */
public class ExplorationProgressInfo {

    private int totalTime;
    private int rate;
    private int timeLeft;
    private boolean isBegin;

    public int getTotalTime() {
        return totalTime;
    }

    public int getRate() {
        return rate;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public boolean isIsBegin() {
        return isBegin;
    }
}
