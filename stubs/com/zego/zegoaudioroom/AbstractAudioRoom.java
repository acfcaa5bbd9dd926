// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the base that ZegoAudioRoom implements, with the user and business type every room uses.
package com.zego.zegoaudioroom;

import android.content.Context;

import com.zego.zegoaudioroom.callback.ZegoBigRoomMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoConversationMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoCreateConversationDelegate;
import com.zego.zegoaudioroom.callback.ZegoCustomCommandDelegate;
import com.zego.zegoaudioroom.callback.ZegoGetConversationInfoDelegate;
import com.zego.zegoaudioroom.callback.ZegoRoomMessageDelegate;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoUser;

public abstract class AbstractAudioRoom {

    /** Integer.MIN_VALUE until setBusinessType; initWithAppId then sets the audio-room type. */
    protected static int businessType = Integer.MIN_VALUE;
    /** The user that logs in to rooms; it names the streams this user publishes. */
    protected static String currentUserId;

    public static boolean setUser(String userId, String userName) {
        if (!ZegoLiveRoom.setUser(userId, userName)) {
            return false;
        }
        currentUserId = userId;
        return true;
    }

    public static void setBusinessType(int type) {
        businessType = type;
        ZegoLiveRoom.setBusinessType(type);
    }

    public abstract boolean initWithAppId(long appId, byte[] signKey, Context context);

    public abstract void setAudioPrepareDelegate(ZegoAudioPrepareDelegate delegate);

    public abstract void setAudioPrepDelegate2(ZegoAudioPrepDelegate2 delegate);

    public abstract void setAudioRoomDelegate(ZegoAudioRoomDelegate delegate);

    public abstract boolean loginRoom(String roomId, ZegoLoginAudioRoomCallback delegate);

    public abstract boolean logoutRoom();

    public abstract void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate delegate);

    public abstract void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate delegate);

    public abstract void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate delegate);

    public abstract void pauseAudioModule();

    public abstract void resumeAudioModule();

    public abstract void unInit();

    public abstract void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate delegate);

    public abstract void setAudioPublisherExDelegate(ZegoAudioLivePublisherExDelegate delegate);

    public abstract void setUserStateUpdate(boolean bRecvNotification);

    public abstract boolean enableMic(boolean bEnable);

    public abstract boolean enableMicDevice(boolean bEnable);

    public abstract void enableAGC(boolean bEnable);

    public abstract void enableAEC(boolean bEnable);

    public abstract boolean enableLoopback(boolean bEnable);

    public abstract void setLoopbackVolume(int volume);

    public abstract void setCaptureVolume(int volume);

    public abstract boolean enableAux(boolean bEnable);

    public abstract boolean muteAux(boolean bMute);

    public abstract void setAuxVolume(int volume);

    public abstract float getCaptureSoundLevel();

    public abstract void setLatencyMode(int mode);

    public abstract void setManualPublish(boolean manual);

    public abstract void setManualPlay(boolean manual);

    public abstract boolean startPublish();

    public abstract boolean startPublish(String streamID);

    public abstract boolean startPlay(String streamId);

    public abstract boolean stopPublish();

    public abstract boolean stopPlay(String streamId);

    public abstract boolean enableNoiseSuppress(boolean bEnable);

    public abstract void pauseModule(int moduleType);

    public abstract void resumeModule(int moduleType);

    public abstract void setAudioChannelCount(int channelCount);

    public abstract boolean sendConversationMessage(int messageType, String conversationId, String content, ZegoConversationMessageDelegate delegate);

    public abstract boolean createConversation(String conversationName, ZegoUser[] users, ZegoCreateConversationDelegate delegate);

    public abstract boolean getConversationInfo(String conversationID, ZegoGetConversationInfoDelegate delegate);

    public abstract boolean sendRoomMessage(int messageCategory, int messagePriority, int messageType, String content, ZegoRoomMessageDelegate delegate);

    public abstract boolean sendRoomMessage(int messagePriority, int messageType, String content, ZegoRoomMessageDelegate delegate);

    public abstract boolean sendBigRoomMessage(int messageCategory, int messageType, String content, ZegoBigRoomMessageDelegate delegate);

    public abstract boolean sendCustomCommand(ZegoUser[] users, String content, ZegoCustomCommandDelegate delegate);

    public abstract void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate delegate);

    public abstract boolean enableSpeaker(boolean enable);

    public abstract boolean setBuiltinSpeakerOn(boolean on);

    public abstract void setPlayVolume(int volume);

    public abstract boolean setPlayVolume(int volume, String streamId);

    public abstract float getSoundLevelOfStream(String streamId);

    public abstract boolean enableSelectedAudioRecord(int source, int channel);

    public abstract boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config);

    public abstract void setAudioRecordDelegate(ZegoAudioLiveRecordDelegate delegate);

    public abstract void enableDTX(boolean enable);

    public abstract boolean setAudioBitrate(int bitrate);

    public abstract boolean restartPublishStream();

    public abstract boolean restartPlayStream(String streamID);

    public abstract void enableAECWhenHeadsetDetected(boolean enable);

    public abstract ZegoLiveRoom getLiveRoomInstance();
}
