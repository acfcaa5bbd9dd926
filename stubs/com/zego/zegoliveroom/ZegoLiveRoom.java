// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the members ZegoAudioRoom calls. Rooms are kept in this process: logging in, publishing and stopping a stream, room messages, custom commands and conversations reach the other engines logged in to the same room through their callbacks (on the main thread); mic, speaker and volume settings are kept, no audio is captured or played.
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherExCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoConversationMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoCreateConversationCallback;
import com.zego.zegoliveroom.callback.im.IZegoGetConversationInfoCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ZegoLiveRoom {

    private static final String TAG = "ZegoLiveRoom";
    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;
    private static final int USER_ADDED = 1;
    private static final int USER_DELETED = 2;
    private static final int MAX_PLAY_CHANNEL_COUNT = 12;

    /** The engines logged in to each room of this process. */
    private static final Map<String, List<ZegoLiveRoom>> rooms = new HashMap<>();
    private static final Map<String, Conversation> conversations = new HashMap<>();
    private static final AtomicLong messageIds = new AtomicLong(1);
    private static String userID = "";
    private static String userName = "";
    private static int businessType;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private String roomID;
    private String myUserID;
    private String myUserName;
    private ZegoStreamInfo publishedStream;
    private final List<String> playingStreams = new ArrayList<>();
    private final Map<String, Integer> streamVolumes = new HashMap<>();

    private boolean micEnabled = true;
    private boolean micDeviceEnabled = true;
    private boolean speakerEnabled = true;
    private boolean builtInSpeakerOn;
    private boolean cameraEnabled = true;
    private boolean agc;
    private boolean aec;
    private boolean aecWhenHeadset;
    private boolean loopback;
    private boolean aux;
    private boolean auxMuted;
    private boolean noiseSuppress;
    private boolean dtx;
    private boolean userStateUpdate;
    private int loopbackVolume = 100;
    private int captureVolume = 100;
    private int auxVolume = 100;
    private int playVolume = 100;
    private int latencyMode;
    private int audioChannelCount = 1;
    private int audioBitrate;
    private int recordSource;
    private int recordChannel;
    private ZegoAudioRecordConfig recordConfig;
    private final List<Integer> pausedModules = new ArrayList<>();

    private IZegoRoomCallback roomCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoDeviceEventCallback deviceEventCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePublisherExCallback publisherExCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;
    private IZegoAudioPrepCallback audioPrepCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback2;
    private IZegoAVEngineCallback avEngineCallback;
    private IZegoIMCallback imCallback;

    private static class Conversation {
        String roomID;
        String name;
        ZegoUser[] users;
    }

    public static boolean setUser(String id, String name) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        userID = id;
        userName = name == null ? id : name;
        return true;
    }

    public static void setBusinessType(int type) {
        businessType = type;
    }

    public static int getMaxPlayChannelCount() {
        return MAX_PLAY_CHANNEL_COUNT;
    }

    public static void _logPrint(String format, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }

    /**
     * appId is ignored and signKey is only checked for being non-empty; the SDK uses both to
     * authenticate the app against Zego's service, while here initialization succeeds at once with
     * no network call.
     */
    public boolean initSDK(long appId, byte[] signKey, Context context) {
        if (context == null || signKey == null || signKey.length == 0) {
            return false;
        }
        initialized = true;
        return true;
    }

    public boolean unInitSDK() {
        if (roomID != null) {
            logoutRoom();
        }
        initialized = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (avEngineCallback != null) {
                    avEngineCallback.onAVEngineStop();
                }
            }
        });
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePublisherExCallback(IZegoLivePublisherExCallback callback) {
        publisherExCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
    }

    /**
     * Neither prep callback set here is ever invoked, since no audio is captured; the SDK calls
     * them with each captured frame so the app can process it before publishing.
     */
    public void setZegoAudioPrepCallback(IZegoAudioPrepCallback callback) {
        audioPrepCallback = callback;
    }

    public void setZegoAudioPrepCallback2(IZegoAudioPrepCallback2 callback) {
        audioPrepCallback2 = callback;
    }

    public void setZegoAVEngineCallback(IZegoAVEngineCallback callback) {
        avEngineCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    /**
     * audienceCreateRoom is ignored: loginRoom here creates any room that does not exist yet,
     * whatever the role, whereas the SDK, when this is false, does not let an audience member
     * create a room by logging in.
     */
    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        this.userStateUpdate = userStateUpdate;
    }

    /** Joins roomID; the callback gets the streams the others in the room publish. */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized || roomID == null || roomID.isEmpty() || userID.isEmpty()) {
            return false;
        }
        if (this.roomID != null) {
            logoutRoom();
        }
        final List<ZegoStreamInfo> streams = new ArrayList<>();
        List<ZegoLiveRoom> others;
        synchronized (rooms) {
            List<ZegoLiveRoom> members = rooms.get(roomID);
            if (members == null) {
                members = new ArrayList<>();
                rooms.put(roomID, members);
            }
            others = new ArrayList<>(members);
            for (ZegoLiveRoom other : others) {
                if (other.publishedStream != null) {
                    streams.add(other.publishedStream);
                }
            }
            members.add(this);
            this.roomID = roomID;
            myUserID = userID;
            myUserName = userName;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(0, streams.toArray(new ZegoStreamInfo[0]));
                }
            }
        });
        notifyUsers(others, USER_ADDED);
        notifyOnlineCount(roomID);
        return true;
    }

    public boolean logoutRoom() {
        final String room = roomID;
        if (room == null) {
            return true;
        }
        stopPublishing();
        playingStreams.clear();
        List<ZegoLiveRoom> others;
        synchronized (rooms) {
            List<ZegoLiveRoom> members = rooms.get(room);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    rooms.remove(room);
                }
            }
            others = members == null ? new ArrayList<ZegoLiveRoom>() : new ArrayList<>(members);
            roomID = null;
        }
        notifyUsers(others, USER_DELETED);
        notifyOnlineCount(room);
        return true;
    }

    private void notifyUsers(List<ZegoLiveRoom> others, int flag) {
        final ZegoUserState state = new ZegoUserState();
        state.userID = myUserID;
        state.userName = myUserName;
        state.updateFlag = flag;
        for (final ZegoLiveRoom other : others) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.userStateUpdate && other.imCallback != null) {
                        other.imCallback.onUserUpdate(new ZegoUserState[]{state}, 2);
                    }
                }
            });
        }
    }

    private static void notifyOnlineCount(final String room) {
        final List<ZegoLiveRoom> members = membersOf(room);
        for (final ZegoLiveRoom member : members) {
            member.post(new Runnable() {
                @Override
                public void run() {
                    if (member.imCallback != null) {
                        member.imCallback.onUpdateOnlineCount(room, members.size());
                    }
                }
            });
        }
    }

    private static List<ZegoLiveRoom> membersOf(String room) {
        synchronized (rooms) {
            List<ZegoLiveRoom> members = room == null ? null : rooms.get(room);
            return members == null ? new ArrayList<ZegoLiveRoom>() : new ArrayList<>(members);
        }
    }

    private List<ZegoLiveRoom> others() {
        List<ZegoLiveRoom> members = membersOf(roomID);
        members.remove(this);
        return members;
    }

    /**
     * Only stored: no camera is opened here, unlike the SDK, which starts or stops camera capture.
     */
    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    /** Publishes a stream in the current room; the others in the room are told it was added. */
    public boolean startPublishing(final String streamID, String title, int flag) {
        if (roomID == null || streamID == null || streamID.isEmpty()) {
            return false;
        }
        ZegoStreamInfo stream = new ZegoStreamInfo();
        stream.streamID = streamID;
        stream.userID = myUserID;
        stream.userName = myUserName;
        stream.extraInfo = title;
        publishedStream = stream;
        post(new Runnable() {
            @Override
            public void run() {
                if (publisherCallback != null) {
                    publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
                }
            }
        });
        notifyStream(STREAM_ADDED, stream);
        return true;
    }

    public boolean stopPublishing() {
        ZegoStreamInfo stream = publishedStream;
        if (stream == null) {
            return false;
        }
        publishedStream = null;
        notifyStream(STREAM_DELETED, stream);
        return true;
    }

    public boolean updateStreamExtraInfo(String extraInfo) {
        final ZegoStreamInfo stream = publishedStream;
        if (stream == null) {
            return false;
        }
        stream.extraInfo = extraInfo;
        final String room = roomID;
        for (final ZegoLiveRoom other : others()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.roomCallback != null) {
                        other.roomCallback.onStreamExtraInfoUpdated(new ZegoStreamInfo[]{stream}, room);
                    }
                }
            });
        }
        return true;
    }

    private void notifyStream(final int type, final ZegoStreamInfo stream) {
        final String room = roomID;
        for (final ZegoLiveRoom other : others()) {
            if (type == STREAM_DELETED) {
                other.playingStreams.remove(stream.streamID);
            }
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.roomCallback != null) {
                        other.roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{stream}, room);
                    }
                }
            });
        }
    }

    /** Plays a stream published in the current room; the player callback gets its state. */
    public boolean startPlayingStream(final String streamID, Object view) {
        if (roomID == null || streamID == null || streamID.isEmpty()) {
            return false;
        }
        boolean found = false;
        for (ZegoLiveRoom other : others()) {
            if (other.publishedStream != null && streamID.equals(other.publishedStream.streamID)) {
                found = true;
            }
        }
        if (found && !playingStreams.contains(streamID)) {
            playingStreams.add(streamID);
        }
        // 0 is playing; a stream that isn't published in the room reports "stream not found".
        final int state = found ? 0 : 6000106;
        post(new Runnable() {
            @Override
            public void run() {
                if (playerCallback != null) {
                    playerCallback.onPlayStateUpdate(state, streamID);
                }
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playingStreams.remove(streamID);
    }

    /**
     * Only recorded in pausedModules, like the mic, speaker and effect switches below; the SDK
     * actually pauses the audio module named.
     */
    public void pauseModule(int moduleType) {
        if (!pausedModules.contains(moduleType)) {
            pausedModules.add(moduleType);
        }
    }

    public void resumeModule(int moduleType) {
        pausedModules.remove(Integer.valueOf(moduleType));
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableMicDevice(boolean enable) {
        micDeviceEnabled = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speakerEnabled = enable;
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        builtInSpeakerOn = on;
        return true;
    }

    public void enableAGC(boolean enable) {
        agc = enable;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
        aecWhenHeadset = enable;
    }

    public boolean enableLoopback(boolean enable) {
        loopback = enable;
        return true;
    }

    public void setLoopbackVolume(int volume) {
        loopbackVolume = volume;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public boolean enableAux(boolean enable) {
        aux = enable;
        return true;
    }

    public boolean muteAux(boolean mute) {
        auxMuted = mute;
        return true;
    }

    public void setAuxVolume(int volume) {
        auxVolume = volume;
    }

    /** Nothing is captured here: the level is always silence. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void setLatencyMode(int mode) {
        latencyMode = mode;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        noiseSuppress = enable;
        return true;
    }

    public void setAudioChannelCount(int count) {
        audioChannelCount = count;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        if (!playingStreams.contains(streamID)) {
            return false;
        }
        streamVolumes.put(streamID, volume);
        return true;
    }

    /** No audio is played here: every stream's level is silence. */
    public float getSoundLevelOfStream(String streamID) {
        return 0f;
    }

    /**
     * Only stored: the callback set through setZegoAudioRecordCallback is never invoked here,
     * whereas enabling this in the SDK makes it deliver recorded audio through that callback.
     */
    public boolean enableSelectedAudioRecord(int source, int channel) {
        recordSource = source;
        recordChannel = channel;
        return true;
    }

    /**
     * The config is kept even when null, yet null gives false; either way, as with the overload
     * above, no recorded audio is ever delivered here.
     */
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        recordConfig = config;
        return config != null;
    }

    public void enableDTX(boolean enable) {
        dtx = enable;
    }

    public boolean setAudioBitrate(int bitrate) {
        if (bitrate <= 0) {
            return false;
        }
        audioBitrate = bitrate;
        return true;
    }

    public boolean sendRoomMessage(int category, int priority, int type, String content, IZegoRoomMessageCallback callback) {
        return deliverRoomMessage(category, priority, type, content, callback);
    }

    public boolean sendRoomMessage(int priority, int type, String content, IZegoRoomMessageCallback callback) {
        return deliverRoomMessage(1, priority, type, content, callback);
    }

    private boolean deliverRoomMessage(int category, int priority, int type, String content, final IZegoRoomMessageCallback callback) {
        final String room = roomID;
        if (room == null) {
            return false;
        }
        final ZegoRoomMessage message = new ZegoRoomMessage();
        message.fromUserID = myUserID;
        message.fromUserName = myUserName;
        message.messageID = messageIds.getAndIncrement();
        message.content = content;
        message.messageType = type;
        message.messagePriority = priority;
        message.messageCategory = category;
        for (final ZegoLiveRoom other : others()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.imCallback != null) {
                        other.imCallback.onRecvRoomMessage(room, new ZegoRoomMessage[]{message});
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendRoomMessage(0, room, message.messageID);
                }
            }
        });
        return true;
    }

    public boolean sendBigRoomMessage(int category, int type, String content, final IZegoBigRoomMessageCallback callback) {
        final String room = roomID;
        if (room == null) {
            return false;
        }
        final ZegoBigRoomMessage message = new ZegoBigRoomMessage();
        message.fromUserID = myUserID;
        message.fromUserName = myUserName;
        message.messageID = String.valueOf(messageIds.getAndIncrement());
        message.content = content;
        message.messageType = type;
        message.messageCategory = category;
        for (final ZegoLiveRoom other : others()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.imCallback != null) {
                        other.imCallback.onRecvBigRoomMessage(room, new ZegoBigRoomMessage[]{message});
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendBigRoomMessage(0, room, message.messageID);
                }
            }
        });
        return true;
    }

    /** Sends content to the users of the room whose ids are given. */
    public boolean sendCustomCommand(ZegoUser[] users, final String content, final IZegoCustomCommandCallback callback) {
        final String room = roomID;
        if (room == null || users == null || users.length == 0) {
            return false;
        }
        for (final ZegoLiveRoom other : others()) {
            if (!contains(users, other.myUserID)) {
                continue;
            }
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.roomCallback != null) {
                        other.roomCallback.onRecvCustomCommand(myUserID, myUserName, room, content);
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendCustomCommand(0, room);
                }
            }
        });
        return true;
    }

    private static boolean contains(ZegoUser[] users, String id) {
        for (ZegoUser user : users) {
            if (user != null && user.userID != null && user.userID.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean createConversation(String name, ZegoUser[] users, final IZegoCreateConversationCallback callback) {
        final String room = roomID;
        if (room == null || users == null) {
            return false;
        }
        final Conversation conversation = new Conversation();
        conversation.roomID = room;
        conversation.name = name;
        conversation.users = users;
        final String id = "conv-" + messageIds.getAndIncrement();
        synchronized (conversations) {
            conversations.put(id, conversation);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCreateConversation(0, room, id);
                }
            }
        });
        return true;
    }

    public boolean getConversationInfo(final String conversationID, final IZegoGetConversationInfoCallback callback) {
        final Conversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(conversationID);
        }
        if (conversation == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onGetConversationInfo(0, conversation.roomID, conversationID, conversation.name, conversation.users);
                }
            }
        });
        return true;
    }

    public boolean sendConversationMessage(int type, final String conversationID, String content, final IZegoConversationMessageCallback callback) {
        final Conversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(conversationID);
        }
        if (conversation == null || roomID == null) {
            return false;
        }
        final ZegoConversationMessage message = new ZegoConversationMessage();
        message.fromUserID = myUserID;
        message.fromUserName = myUserName;
        message.messageID = messageIds.getAndIncrement();
        message.content = content;
        message.messageType = type;
        for (final ZegoLiveRoom other : others()) {
            if (!contains(conversation.users, other.myUserID)) {
                continue;
            }
            other.post(new Runnable() {
                @Override
                public void run() {
                    if (other.imCallback != null) {
                        other.imCallback.onRecvConversationMessage(conversationID, myUserID, message);
                    }
                }
            });
        }
        final String room = roomID;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendConversationMessage(0, room, conversationID, message.messageID);
                }
            }
        });
        return true;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
