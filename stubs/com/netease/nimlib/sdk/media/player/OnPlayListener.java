// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): what an AudioPlayer reports while it plays.
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {

    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    /** position: the played time in ms. */
    void onPlaying(long position);
}
