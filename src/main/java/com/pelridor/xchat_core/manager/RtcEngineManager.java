package com.pelridor.xchat_core.manager;

import android.content.Context;

import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.zego.zegoaudioroom.ZegoAudioRoom;
import com.zego.zegoaudioroom.ZegoLoginAudioRoomCallback;

import java.nio.charset.StandardCharsets;

/**
 * The room's audio through {@link ZegoAudioRoom}: joining the room's audio channel, the role
 * (1 broadcaster: the user is on a mic and publishes, 2 audience: only listens), muting the
 * user's own mic and muting the room's sound (the remote audio).
 */
public class RtcEngineManager {

    private static final String TAG = "RtcEngineManager";
    private static final int ROLE_BROADCASTER = 1;
    private static final int ROLE_AUDIENCE = 2;

    private static final long APP_ID = 1739272706L;
    private static final byte[] SIGN_KEY = "voiceroom-audio-sign-key-000001".getBytes(StandardCharsets.UTF_8);

    private static volatile RtcEngineManager instance;

    private ZegoAudioRoom audioRoom;
    private boolean inited;
    private String roomId;
    private int role = ROLE_AUDIENCE;
    private boolean isMute;
    private boolean isRemoteMute;

    public static RtcEngineManager get() {
        if (instance == null) {
            synchronized (RtcEngineManager.class) {
                if (instance == null) {
                    instance = new RtcEngineManager();
                }
            }
        }
        return instance;
    }

    private RtcEngineManager() {
    }

    /**
     * Joins the audio channel of roomId as uid, publishing if the user's role is already
     * broadcaster (the user sits on a mic); the mute states carry over from the last room.
     */
    public boolean startRtcEngine(long uid, String nick, String roomId) {
        if (!inited) {
            Context context = BasicConfig.INSTANCE.getAppContext();
            audioRoom = new ZegoAudioRoom();
            // Publishing starts only when the user becomes a broadcaster (takes a mic).
            audioRoom.setManualPublish(true);
            inited = audioRoom.initWithAppId(APP_ID, SIGN_KEY, context);
            if (!inited) {
                LogUtil.d(TAG, "audio engine init failed");
                return false;
            }
        }
        int currentRole = role;
        if (this.roomId != null) {
            leaveChannel();
        }
        ZegoAudioRoom.setUser(String.valueOf(uid), nick);
        this.roomId = roomId;
        audioRoom.enableMic(!isMute);
        audioRoom.enableSpeaker(!isRemoteMute);
        boolean ok = audioRoom.loginRoom(roomId, new ZegoLoginAudioRoomCallback() {
            @Override
            public void onLoginCompletion(int errorCode) {
                LogUtil.d(TAG, "login audio room " + roomId + ": " + errorCode);
            }
        });
        if (ok && currentRole == ROLE_BROADCASTER) {
            role = ROLE_BROADCASTER;
            audioRoom.startPublish();
        }
        return ok;
    }

    /** Leaves the current room's audio channel; the role goes back to audience. */
    public void leaveChannel() {
        if (audioRoom != null && roomId != null) {
            audioRoom.logoutRoom();
        }
        roomId = null;
        role = ROLE_AUDIENCE;
    }

    /** 1 publishes the user's mic (when on a mic), 2 only listens. */
    public void setRole(int role) {
        if (this.role == role) {
            return;
        }
        this.role = role;
        if (audioRoom == null || roomId == null) {
            return;
        }
        if (role == ROLE_BROADCASTER) {
            audioRoom.enableMic(!isMute);
            audioRoom.startPublish();
        } else {
            audioRoom.stopPublish();
        }
    }

    public boolean isAudienceRole() {
        return role != ROLE_BROADCASTER;
    }

    /** Mutes or unmutes the user's own mic. */
    public void setMute(boolean mute) {
        isMute = mute;
        if (audioRoom != null) {
            audioRoom.enableMic(!mute);
        }
    }

    public boolean isMute() {
        return isMute;
    }

    /** Mutes or unmutes the sound of the room (everyone else's audio). */
    public void setRemoteMute(boolean mute) {
        isRemoteMute = mute;
        if (audioRoom != null) {
            audioRoom.enableSpeaker(!mute);
        }
    }

    public boolean isRemoteMute() {
        return isRemoteMute;
    }
}
