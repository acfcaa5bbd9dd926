// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the format an audio recording is written in.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
