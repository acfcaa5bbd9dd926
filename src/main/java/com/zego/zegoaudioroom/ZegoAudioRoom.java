/*
 * Wraps one ZegoLiveRoom engine as an audio-only room: it forwards most settings straight to the
 * engine and keeps its own record of the stream it publishes and the streams it plays. Logging in
 * starts publishing with a generated stream ID unless manual publishing is set. Streams reported
 * at login, or by later stream updates, are played automatically unless manual play is set. A
 * single inner DelegateImpl is registered for the room, event, device, player, publisher, record,
 * audio prep, engine and IM callbacks, and it forwards each event to whichever app delegate is
 * set. Room and stream events are filtered by the recorded room ID, the current publish ID and the
 * play set. Play state updates fill a set of failed streams that restartPlayStream may retry, and
 * the last publish state code decides whether restartPublishStream may run.
 */
package com.zego.zegoaudioroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoaudioroom.callback.ZegoBigRoomMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoConversationMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoCreateConversationDelegate;
import com.zego.zegoaudioroom.callback.ZegoCustomCommandDelegate;
import com.zego.zegoaudioroom.callback.ZegoGetConversationInfoDelegate;
import com.zego.zegoaudioroom.callback.ZegoRoomMessageDelegate;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherExCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamRelayCDNInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 语音房实现类
 */
public class ZegoAudioRoom extends AbstractAudioRoom {

    /**
     * 登录房间时, 房间内流数已达到最大拉流通道数的错误码
     */
    public static int ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT = 0x10000001;

    /**
     * The one engine instance behind every call and callback in this class; getLiveRoomInstance
     * hands out this same object.
     */
    private ZegoLiveRoom mZegoLiveRoom;
    /**
     * Handler bound to the main looper. The login result and the stream-add notifications raised
     * during login are posted through it, so they run on the main thread.
     */
    private Handler mUIHandler;

    /**
     * 是否手动推流
     */
    private boolean manualPublish = false;
    /**
     * 是否手动拉流
     */
    private boolean manualPlay = false;

    /**
     * 当前推流ID
     */
    private String publishStreamId;

    /**
     * 拉流集合, key=流ID, value=Stream
     */
    private HashMap<String, ZegoAudioStream> playStreamSet = new HashMap<String, ZegoAudioStream>();

    /**
     * 拉流失败集合
     */
    private HashMap<String, Boolean> failedPlayStreamSet = new HashMap<>();

    /**
     * 当前推流状态码
     */
    private int currentPublishStateCode = -1;

    /**
     * 房间id
     */
    private String roomId;

    /**
     * App-facing delegates. Any of them may be null, so every forwarding method in DelegateImpl
     * checks for null before calling.
     */
    private ZegoAudioRoomDelegate mAudioRoomDelegate;
    private ZegoAudioLiveEventDelegate mAudioLiveEventDelegate;
    private ZegoAudioDeviceEventDelegate mAudioDeviceEventDelegate;
    private ZegoAudioLivePublisherDelegate mAudioLivePublisherDelegate;
    private ZegoAudioLivePublisherExDelegate mAudioLivePublisherExDelegate;
    private ZegoAudioLivePlayerDelegate mAudioLivePlayerDelegate;
    private ZegoAudioLiveRecordDelegate mAudioLiveRecordDelegate;
    /**
     * Created only after initSDK succeeds and dropped again in unInit. This object is what the
     * engine holds for all the callback kinds, so every event reads the same outer state.
     */
    private ZegoAudioRoom.DelegateImpl delegateImpl;
    private ZegoAudioPrepareDelegate mAudioLivePrepareDelegate;
    /**
     * Its return value becomes the frame handed back to the engine from
     * DelegateImpl.onAudioPrep(ZegoAudioFrame).
     */
    private ZegoAudioPrepDelegate2 mAudioLivePrepDelegate2;
    private ZegoAudioAVEngineDelegate mAudioAVEngineDelegate;

    /**
     * 构造方法
     */
    public ZegoAudioRoom() {
        // The engine object exists from construction on, but no callback reaches this class until
        // initWithAppId wires up delegateImpl.
        mZegoLiveRoom = new ZegoLiveRoom();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化SDK
     * 在{@link ZegoAudioRoom#unInit()}中与之对应
     *
     * @param appId   通过ZEGO控制台申请到的有效 appid.
     * @param signKey 通过ZEGO控制台申请到的 signKey. (类型为 byte[])
     * @param context 上下文Context
     * @return 是否初始化成功
     */
    @Override
    public boolean initWithAppId(long appId, byte[] signKey, Context context) {
        // businessType is inherited. Integer.MIN_VALUE marks it as unset, and unInit puts it back
        // to that value. In that case the fixed value 2 is passed to the engine before initSDK, so
        // the call has to come first.
        if (businessType == Integer.MIN_VALUE) {
            ZegoLiveRoom.setBusinessType(2);
        }

        // Callbacks are wired only when initSDK returns true. On failure nothing is registered and
        // false is returned as is.
        boolean ret = mZegoLiveRoom.initSDK(appId, signKey, context);
        if (ret) {
            // One instance implements every callback interface, so all events share roomId,
            // publishStreamId and the two play maps.
            delegateImpl = new ZegoAudioRoom.DelegateImpl();
            mZegoLiveRoom.setZegoRoomCallback(delegateImpl);
            mZegoLiveRoom.setZegoLiveEventCallback(delegateImpl);
            mZegoLiveRoom.setZegoDeviceEventCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePlayerCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePublisherCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePublisherExCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioRecordCallback(delegateImpl);

            mZegoLiveRoom.setZegoAudioPrepCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioPrepCallback2(delegateImpl);
            mZegoLiveRoom.setZegoAVEngineCallback(delegateImpl);
            mZegoLiveRoom.setZegoIMCallback(delegateImpl);
        }

        return ret;
    }

    // Mark: Common

    /**
     * 设置音频预处理回调（已废弃, 替代方案 {@link #setAudioPrepDelegate2(ZegoAudioPrepDelegate2)}） 用于音频预处理, 可以从回调中获取音频数据进行处理或二次编码, 例如AI降噪等
     *
     * @param delegate 音频预处理回调
     */
    @Override
    @Deprecated
    public void setAudioPrepareDelegate(ZegoAudioPrepareDelegate delegate) {
        // Read only by the ByteBuffer form of DelegateImpl.onAudioPrep; the frame-based overload
        // uses the other prep delegate.
        mAudioLivePrepareDelegate = delegate;
    }

    /**
     * 设置音频预处理回调<br>用于音频预处理, 可以从回调中获取音频数据进行处理或二次编码, 例如AI降噪等
     *
     * @param delegate 音频预处理回调
     */
    @Override
    public void setAudioPrepDelegate2(ZegoAudioPrepDelegate2 delegate) {
        mAudioLivePrepDelegate2 = delegate;
    }

    /**
     * 音频房监听回调
     *
     * @param delegate 回调接口
     */
    @Override
    public void setAudioRoomDelegate(ZegoAudioRoomDelegate delegate) {
        // This delegate receives kick-out, disconnect, stream add and delete, extra-info,
        // custom-command, user, online-count and message events.
        mAudioRoomDelegate = delegate;
    }

    /**
     * 登录房间
     *
     * @param roomId   房间ID
     * @param delegate 登录房间结果回调
     * @return 操作是否立即成功
     */
    @Override
    public boolean loginRoom(String roomId, ZegoLoginAudioRoomCallback delegate) {
        // A null or empty ID is rejected before any state changes, so the recorded roomId keeps
        // its previous value.
        if (TextUtils.isEmpty(roomId)) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] roomId is empty, return.");
            return false;
        }

        // 记录roomId
        this.roomId = roomId;

        System.currentTimeMillis();
        // roomId is recorded before this call so DelegateImpl can drop events for other rooms from
        // the start.
        boolean ret = mZegoLiveRoom.loginRoom(roomId, 2,
                new IZegoLoginCompletionCallback() {
                    @Override
                    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                        // On success, the room is left again if publishing is automatic and the
                        // room already holds at least as many streams as the engine's play channel
                        // maximum. The reported code is then replaced. Example: maximum 4, 4
                        // streams reported, manualPublish false: logoutRoom is called and
                        // 0x10000001 is delivered instead of 0.
                        if (errorCode == 0) {
                            int maxPlayChannelCount = ZegoLiveRoom.getMaxPlayChannelCount();
                            if (!manualPublish && zegoStreamInfos != null && zegoStreamInfos.length >= maxPlayChannelCount) {
                                // 已达到最大拉流限制
                                ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count.");
                                mZegoLiveRoom.logoutRoom();
                                errorCode = ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT;
                            }
                        }

                        if (null != delegate) {
                            // errorCode is a reassigned parameter, so it is not effectively final.
                            // The anonymous Runnable needs this final copy.
                            final int _errorCode = errorCode;
                            // Posted rather than called, so the app receives the result on the
                            // main thread after this callback has returned.
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    delegate.onLoginCompletion(_errorCode);
                                }
                            });
                        }

                        // Streams already in the room are handled only on success. After the
                        // channel-limit logout the code is no longer 0, so none are played.
                        // Passing true posts their add notifications through the same handler
                        // after the login result, so the app sees onLoginCompletion first.
                        if (errorCode == 0 && zegoStreamInfos != null) {
                            HandleAddedStream(zegoStreamInfos, true);
                        }
                    }
                });

        // Automatic publishing starts as soon as loginRoom returns true, without waiting for the
        // login result. The ID is built from currentUserId and the current second.
        if (!manualPublish && ret) {
            _startPublish();
        }

        return ret;
    }

    /**
     * 登出房间
     *
     * @return 操作是否立即成功
     */
    @Override
    public boolean logoutRoom() {
        // Clears publishStreamId when a publish is active; the boolean result is not used here.
        _stopPublish();

        // Every played stream is stopped before the map is cleared. Resetting the state code to -1
        // lets the state check in restartPublishStream pass after the next login, because -1 is
        // not on the blocked list in isAllowedRestartPublish.
        for (String streamID : playStreamSet.keySet()) {
            mZegoLiveRoom.stopPlayingStream(streamID);
        }
        playStreamSet.clear();
        failedPlayStreamSet.clear();
        currentPublishStateCode = -1;

        // Only the engine's logout result is returned; the local cleanup above always happens.
        return mZegoLiveRoom.logoutRoom();
    }

    /**
     * 设置事件回调
     *
     * @param delegate 音视频事件回调
     */
    @Override
    public void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate delegate) {
        mAudioLiveEventDelegate = delegate;
    }

    /**
     * 设置音频设备错误回调
     *
     * @param delegate 音视频设备事件回调
     */
    @Override
    public void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate delegate) {
        mAudioDeviceEventDelegate = delegate;
    }

    /**
     * 设置引擎事件回调
     *
     * @param delegate 引擎事件回调
     */
    @Override
    public void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate delegate) {
        // Called from DelegateImpl.onAVEngineStop.
        mAudioAVEngineDelegate = delegate;

    }

    /**
     * 暂停音频模块
     */
    @Override
    public void pauseAudioModule() {
        // Uses the fixed module type 12, the same value resumeAudioModule passes. The generic
        // pauseModule takes the type from the caller instead.
        mZegoLiveRoom.pauseModule(12);
    }

    /**
     * 恢复音频模块
     */
    @Override
    public void resumeAudioModule() {
        mZegoLiveRoom.resumeModule(12);
    }

    /**
     * 释放所占用资源(退出SDK); 可用于在不需要音频房实例时主动释放; 需要通过{@link #initWithAppId(long, byte[], Context)} 重新初始化
     */
    @Override
    public void unInit() {

        // Puts publishing back to automatic and businessType back to unset, so the next
        // initWithAppId applies the default business type again.
        manualPublish = false;
        businessType = Integer.MIN_VALUE;

        mAudioRoomDelegate = null;
        mAudioLiveEventDelegate = null;
        mAudioDeviceEventDelegate = null;
        mAudioLivePublisherDelegate = null;
        mAudioLivePublisherExDelegate = null;
        mAudioLivePlayerDelegate = null;
        mAudioLiveRecordDelegate = null;

        mAudioLivePrepareDelegate = null;
        mAudioLivePrepDelegate2 = null;

        // The app delegates are nulled before the engine is torn down, so any callback
        // DelegateImpl receives from here on finds nothing to forward to.
        mZegoLiveRoom.unInitSDK();

        delegateImpl = null;
    }

    /**
     * 设置推流事件回调
     *
     * @param delegate 推流事件回调
     */
    @Override
    public void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate delegate) {
        mAudioLivePublisherDelegate = delegate;
    }

    /**
     * 设置推流事件扩展回调
     *
     * @param delegate 推流事件扩展回调
     */
    @Override
    public void setAudioPublisherExDelegate(ZegoAudioLivePublisherExDelegate delegate) {
        mAudioLivePublisherExDelegate = delegate;
    }

    /**
     * 设置是否监听并返回用户变更通知, 监听后，当房间内用户发生变化时, 将会在回调{@link ZegoAudioRoomDelegate#onUserUpdate(ZegoUserState[], int)}回调用户变更信息
     * 在登录房间之前调用: {@link #loginRoom(String, ZegoLoginAudioRoomCallback)}
     *
     * @param bRecvNotification true--监听; false--不监听
     */
    @Override
    public void setUserStateUpdate(boolean bRecvNotification) {
        // The first argument is always true; only the user-state notification flag comes from the
        // caller.
        mZegoLiveRoom.setRoomConfig(true, bRecvNotification);
    }

    /**
     * 开启或者关闭 mic.
     *
     * @param bEnable true--开启; false--关闭
     * @return 操作是否立即成功
     */
    @Override
    public boolean enableMic(boolean bEnable) {
        // Like the other setters here, this passes straight to the engine; the result and the
        // valid range are the engine's.
        return mZegoLiveRoom.enableMic(bEnable);
    }

    /**
     * 开关麦克风设备(音频输入设备)
     *
     * @param bEnable true--开启; false--关闭
     * @return 操作是否立即成功
     */
    @Override
    public boolean enableMicDevice(boolean bEnable) {
        return mZegoLiveRoom.enableMicDevice(bEnable);
    }

    /**
     * 打开或者关闭Automatic Gain Control
     *
     * @param bEnable true--开启; false--关闭
     */
    @Override
    public void enableAGC(boolean bEnable) {
        mZegoLiveRoom.enableAGC(bEnable);
    }

    /**
     * 打开或者关闭Acoustic Echo Cancellation(回声消除)
     *
     * @param bEnable true--开启; false--关闭
     */
    @Override
    public void enableAEC(boolean bEnable) {
        mZegoLiveRoom.enableAEC(bEnable);
    }

    /**
     * 是否开启监听模式
     *
     * @param bEnable true--开启; false--关闭
     * @return 操作是否立即成功
     */
    @Override
    public boolean enableLoopback(boolean bEnable) {
        return mZegoLiveRoom.enableLoopback(bEnable);
    }

    /**
     * 设置监听的音量大小
     *
     * @param volume 音量大小
     */
    @Override
    public void setLoopbackVolume(int volume) {
        mZegoLiveRoom.setLoopbackVolume(volume);
    }

    /**
     * 设置推流音量
     *
     * @param volume 音量大小
     */
    @Override
    public void setCaptureVolume(int volume) {
        mZegoLiveRoom.setCaptureVolume(volume);
    }

    /**
     *
     * 开关辅助编码(类似于播放音乐)
     *
     * @param bEnable true--开启; false--关闭
     * @return 操作是否立即成功
     */
    @Override
    public boolean enableAux(boolean bEnable) {
        return mZegoLiveRoom.enableAux(bEnable);
    }

    /**
     * 静音辅助编码
     *
     * @param bMute true--禁音; false--不禁音
     * @return 操作是否立即成功
     */
    @Override
    public boolean muteAux(boolean bMute) {
        return mZegoLiveRoom.muteAux(bMute);
    }

    /**
     * 设置辅助编码音量
     *
     * @param volume 音量大小
     */
    @Override
    public void setAuxVolume(int volume) {
        mZegoLiveRoom.setAuxVolume(volume);
    }

    /**
     * 获取麦克风音浪大小
     *
     * @return 音浪大小
     */
    @Override
    public float getCaptureSoundLevel() {
        return mZegoLiveRoom.getCaptureSoundLevel();
    }

    /**
     *  设置延迟模式
     *
     * @param mode {@link ZegoAVConfig.LatencyMode}
     */
    @Override
    public void setLatencyMode(int mode) {
        mZegoLiveRoom.setLatencyMode(mode);
    }

    // Mark: Publish/Play

    /**
     * 是否手动推流(默认自动推流)
     *
     * @param manual true--手动推流
     */
    @Override
    public void setManualPublish(boolean manual) {
        // The flag is read only when later calls run. Set it before loginRoom to stop publishing
        // at login. It also decides whether login enforces the play channel limit.
        ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] setManualPublish manual: %b", manual);
        this.manualPublish = manual;
    }

    /**
     * 是否手动拉流(默认自动拉流)
     *
     * @param manual true--手动拉流
     */
    @Override
    public void setManualPlay(boolean manual) {
        // Decides whether HandleAddedStream starts playback by itself and whether
        // HandleDeletedStream cleans the play maps. startPlay and stopPlay work only when it is
        // true.
        ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] setManualPlay manual: %b", manual);
        this.manualPlay = manual;
    }

    /**
     * 手动推流
     *
     * @return 操作是否立即成功
     */
    @Override
    public boolean startPublish() {
        // The checks run in this order: manual mode, no active publish, then free play channels.
        // Example: maximum 4 with 4 entries in playStreamSet returns false without calling the
        // engine.
        if (!manualPublish) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual publish is false, can't publish stream");
            return false;
        }

        // publishStreamId is set only by _startPublish and cleared only by _stopPublish, so
        // non-null means a publish was started and not stopped.
        if (publishStreamId != null) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] is already publish, can't publish stream");
            return false;

        }
        int maxPlayChannelCount = ZegoLiveRoom.getMaxPlayChannelCount();
        if (playStreamSet.size() >= maxPlayChannelCount) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count, can't publish stream");
            return false;
        }

        // Generates the ID the same way automatic publishing at login does.
        return _startPublish();
    }

    /**
     * 手动推流
     *
     * @param streamID 流ID
     * @return 操作是否立即成功
     */
    @Override
    public boolean startPublish(String streamID) {
        // Same checks as startPublish(), with the empty-ID test first, so a bad ID fails even in
        // automatic mode.
        if (streamID == null || streamID.isEmpty()) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId is empty, can't publish");
            return false;
        }

        if (!manualPublish) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual publish is false, can't publish stream");
            return false;
        }

        if (publishStreamId != null) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] is already publish, can't publish stream");
            return false;
        }

        int maxPlayChannelCount = ZegoLiveRoom.getMaxPlayChannelCount();
        if (playStreamSet.size() >= maxPlayChannelCount) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count, can't publish stream");
            return false;
        }

        return _startPublish(streamID);
    }

    /**
     * 手动拉流
     *
     * @param streamId 要拉流的流ID
     * @return 操作是否立即成功
     */
    @Override
    public boolean startPlay(String streamId) {

        // Manual-play gate; in automatic mode HandleAddedStream owns playback.
        if (!manualPlay) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual play is false, can't stop play stream");
            return false;
        }

        if (streamId == null || streamId.isEmpty()) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId is empty, can't play");
            return false;
        }

        // A new entry carries only the stream ID. A later add notification for that ID replaces it
        // with full user info, because manual mode refreshes entries that are already in the map.
        if (!playStreamSet.containsKey(streamId)) {
            ZegoAudioStream stream = new ZegoAudioStream();
            stream.setStreamId(streamId);
            playStreamSet.put(streamId, stream);
        }
        // The engine is asked to play even if the ID was already in the map, so a repeated call
        // starts playback again.
        return mZegoLiveRoom.startPlayingStream(streamId, null);
    }

    /**
     * 停止推流
     *
     * @return 操作是否立即成功
     */
    @Override
    public boolean stopPublish() {
        // Stopping is only allowed in manual mode; automatic publishes end through logoutRoom.
        if (!manualPublish) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual publish is false, can't stop publish stream");
            return false;
        }

        if (publishStreamId == null) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId is is null, can't stop publish stream");
            return false;
        }

        return _stopPublish();
    }

    /**
     * 停止拉流
     *
     * @param streamId 须要停止拉流的流ID
     * @return 操作是否立即成功
     */
    @Override
    public boolean stopPlay(String streamId) {
        // Once the inputs pass, the method returns true whether or not the ID was being played.
        // The engine is told to stop only IDs that are in playStreamSet.
        if (!manualPlay) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual play is false, can't stop play stream");
            return false;
        }

        if (streamId == null || streamId.isEmpty()) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId is empty");
            return false;
        }

        // Dropping the failed entry makes restartPlayStream refuse this ID afterwards.
        if (failedPlayStreamSet.containsKey(streamId)) {
            failedPlayStreamSet.remove(streamId);
        }

        if (playStreamSet.containsKey(streamId)) {
            playStreamSet.remove(streamId);
            mZegoLiveRoom.stopPlayingStream(streamId);
        }

        return true;
    }

    /**
     * 启用或禁用噪声抑制
     *
     * @param bEnable true--打开; false--关闭
     */
    @Override
    public boolean enableNoiseSuppress(boolean bEnable) {
        return mZegoLiveRoom.enableNoiseSuppress(bEnable);
    }

    /**
     *  暂停模块
     *
     * @param moduleType 模块类型 {@link ZegoConstants.ModuleType}
     */
    @Override
    public void pauseModule(int moduleType) {
        mZegoLiveRoom.pauseModule(moduleType);
    }

    /**
     * 恢复模块
     *
     * @param moduleType 模块类型 {@link ZegoConstants.ModuleType}
     */
    @Override
    public void resumeModule(int moduleType) {
        mZegoLiveRoom.resumeModule(moduleType);
    }

    /**
     * 设置音频通道数
     *
     * @param channelCount 音频通道数
     */
    @Override
    public void setAudioChannelCount(int channelCount) {
        mZegoLiveRoom.setAudioChannelCount(channelCount);
    }

    /**
     *  发送单聊消息
     *
     * @param messageType    消息类型 {@link ZegoConstants.MessageType}
     * @param conversationId 会话ID
     * @param content        消息内容
     * @param delegate       发送消息结果回调
     * @return bool 返回是否调用成功
     */
    @Override
    public boolean sendConversationMessage(int messageType, String conversationId, String content, ZegoConversationMessageDelegate delegate) {
        // The result delegate goes straight to the engine, so it is not posted through mUIHandler
        // or passed through DelegateImpl.
        return mZegoLiveRoom.sendConversationMessage(messageType, conversationId, content, delegate);
    }

    /**
     *  创建会话
     * <p>
     * 后续可以通过{@link #getConversationInfo(String, ZegoGetConversationInfoDelegate)}接口获取会话信息
     *
     * @param conversationName 会话名称
     * @param users          会话用户列表
     * @param delegate       创建会话结果回调
     */
    @Override
    public boolean createConversation(String conversationName, ZegoUser[] users, ZegoCreateConversationDelegate delegate) {
        return mZegoLiveRoom.createConversation(conversationName, users, delegate);
    }

    /**
     *  获取会话信息
     * <p>
     * 这个接口不同于{@link #createConversation(String, ZegoUser[], ZegoCreateConversationDelegate)}, 只是一个查询性质的接口
     *
     * @param conversationID 会话ID
     * @param delegate       获取会话信息结果回调
     */
    @Override
    public boolean getConversationInfo(String conversationID, ZegoGetConversationInfoDelegate delegate) {
        return mZegoLiveRoom.getConversationInfo(conversationID, delegate);
    }

    /**
     *  发送房间消息
     *
     * @param messageCategory 消息类别 {@link ZegoConstants.MessageCategory}
     * @param messagePriority 消息优先级 {@link ZegoConstants.MessagePriority}
     * @param messageType     消息类型 {@link ZegoConstants.MessageType}
     * @param content         消息内容
     * @param delegate        消息发送结果回调
     * @return bool 返回是否调用成功
     */
    @Override
    public boolean sendRoomMessage(int messageCategory, int messagePriority, int messageType, String content, ZegoRoomMessageDelegate delegate) {
        return mZegoLiveRoom.sendRoomMessage(messageCategory, messagePriority, messageType, content, delegate);
    }

    /**
     *  发送房间消息
     *
     * @param messagePriority 消息优先级 {@link ZegoConstants.MessagePriority}
     * @param messageType     消息类型 {@link ZegoConstants.MessageType}
     * @param content         消息内容
     * @param delegate        消息发送结果回调
     * @return bool 返回是否调用成功
     */
    @Override
    public boolean sendRoomMessage(int messagePriority, int messageType, String content, ZegoRoomMessageDelegate delegate) {
        return mZegoLiveRoom.sendRoomMessage(messagePriority, messageType, content, delegate);
    }

    /**
     *  发送超级房间消息
     *
     * @param messageCategory 消息类别 {@link ZegoConstants.MessageCategory}
     * @param messageType     消息类型 {@link ZegoConstants.MessageType}
     * @param content         消息内容
     * @param delegate        消息发送结果回调
     * @return true—调用成功, 等待结果返回; false—调用失败
     */
    @Override
    public boolean sendBigRoomMessage(int messageCategory, int messageType, String content, ZegoBigRoomMessageDelegate delegate) {
        return mZegoLiveRoom.sendBigRoomMessage(messageCategory, messageType, content, delegate);
    }

    /**
     *  发送给特定用户的自定义消息
     *
     * @param users    特定用户(请填写用户ID)
     * @param content  要发送的内容
     * @param delegate 接收发送结果回调
     * @return true—调用成功, 等待结果返回; false—调用失败
     */
    @Override
    public boolean sendCustomCommand(ZegoUser[] users, String content, ZegoCustomCommandDelegate delegate) {
        return mZegoLiveRoom.sendCustomCommand(users, content, delegate);
    }

    /**
     * 以自动生成的流ID推流
     *
     * @return 操作是否立即成功
     */
    private boolean _startPublish() {
        // Whole seconds, so two generated publishes by the same user within one second get the
        // same ID. Example: currentUserId "u1" and timeStamp 123 give "s-u1-123".
        long timeStamp = System.currentTimeMillis() / 1000L;
        String streamID = String.format("s-%s-%d", currentUserId, timeStamp);
        return _startPublish(streamID);
    }

    /**
     * 以指定流ID推流
     *
     * @param streamID 流ID
     * @return 操作是否立即成功
     */
    private boolean _startPublish(String streamID) {
        // Assigned before the engine call. From here on onPublishStateUpdate accepts updates for
        // this ID.
        this.publishStreamId = streamID;
        // Example: ID "s-u1-123" gives extra info "publish-s-u1-123".
        String strExtraInfo = String.format("publish-%s", publishStreamId);
        // The camera is switched off before every publish, so the stream carries audio only.
        mZegoLiveRoom.enableCamera(false);
        return mZegoLiveRoom.startPublishing(publishStreamId, strExtraInfo, 0);
    }

    /**
     * 停止推流
     *
     * @return 操作是否立即成功
     */
    private boolean _stopPublish() {
        // The ID is cleared first, so later publish state and quality callbacks for the old stream
        // are ignored. When nothing is published, false is returned without calling the engine.
        if (publishStreamId != null) {
            publishStreamId = null;
            return mZegoLiveRoom.stopPublishing();
        }

        return false;
    }

    /**
     * 处理 SDK 回调的新增的流
     *
     * @param listStream 新增的流列表
     * @param isAsync    是否异步
     */
    private void HandleAddedStream(ZegoStreamInfo[] listStream, boolean isAsync) {

        // Each report gets a fresh ZegoAudioStream, and an add notification fires for every stream
        // whether or not it ends up being played.
        for (ZegoStreamInfo info : listStream) {
            final String streamID = info.streamID;
            final ZegoAudioStream stream = createAudioStream(info);

            // SDK自行拉流
            if (!manualPlay) {
                // Only IDs not yet in the map are played, so a duplicate add report neither
                // restarts playback nor replaces the stored entry.
                if (!playStreamSet.containsKey(streamID)) {
                    playStreamSet.put(streamID, stream);
                    mZegoLiveRoom.startPlayingStream(streamID, null);
                }
            } else {
                // 手动拉流
                if (playStreamSet.containsKey(streamID)) {
                    // Manual mode never starts playback here. It only refreshes, with full user
                    // info, the entries the app has already requested through startPlay.
                    playStreamSet.put(streamID, stream);
                }
            }

            // true comes from the login callback and posts the notification to the main thread.
            // false comes from onStreamUpdated and calls the delegate on the current thread.
            notifyStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_ADD, stream, isAsync);
        }
    }

    /**
     * 处理 SDK 回调的删除的流
     *
     * @param listStream 删除的流列表
     */
    private void HandleDeletedStream(ZegoStreamInfo[] listStream) {

        // A fresh stream object is built for the notification, so the entry removed from
        // playStreamSet is not what the delegate receives.
        for (ZegoStreamInfo info : listStream) {
            final String streamID = info.streamID;
            final ZegoAudioStream stream = createAudioStream(info);

            // SDK处理
            if (!manualPlay) {
                // 停止拉流并删除集合中的流
                if (playStreamSet.containsKey(streamID)) {
                    mZegoLiveRoom.stopPlayingStream(streamID);
                    playStreamSet.remove(streamID);
                }

                if (failedPlayStreamSet.containsKey(streamID)) {
                    failedPlayStreamSet.remove(streamID);
                }
            }

            // 通知上层
            if (mAudioRoomDelegate != null) {
                // Deletions are always delivered synchronously, unlike the additions raised during
                // login.
                mAudioRoomDelegate.onStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_DELETE, stream);
            }
        }
    }

    /**
     * 通知上层流更新
     *
     * @param streamType 流类型{@link ZegoAudioStreamType}
     * @param stream     流对象
     * @param isAsync    是否异步
     */
    private void notifyStreamUpdate(ZegoAudioStreamType streamType, ZegoAudioStream stream, boolean isAsync) {

        // The delegate is captured into a local, so a later setAudioRoomDelegate or unInit does
        // not change which delegate a posted Runnable calls.
        final ZegoAudioRoomDelegate audioRoomDelegate = mAudioRoomDelegate;
        final ZegoAudioStreamType type = streamType;

        if (audioRoomDelegate != null) {
            if (isAsync) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioRoomDelegate != null) {
                            audioRoomDelegate.onStreamUpdate(type, stream);
                        }
                    }
                });
            } else {
                audioRoomDelegate.onStreamUpdate(type, stream);
            }
        }
    }

    /**
     * 根据ZegoStreamInfo对象创建ZegoAudioStream对象
     *
     * @param streamInfo sdk回调的ZegoStreamInfo对象
     * @return 返回ZegoAudioStream对象
     */
    private ZegoAudioStream createAudioStream(ZegoStreamInfo streamInfo) {
        // Copies the four fields the audio room exposes: stream ID, user ID, user name and extra
        // info.
        return new ZegoAudioStream(streamInfo.streamID, streamInfo.userID, streamInfo.userName, streamInfo.extraInfo);
    }

    /**
     * 设置播放事件回调
     *
     * @param delegate 设置播放事件回调
     */
    @Override
    public void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate delegate) {
        // Called from onPlayStateUpdate and onPlayQualityUpdate, and only for streams in
        // playStreamSet.
        mAudioLivePlayerDelegate = delegate;
    }

    /**
     * 开启或关闭扬声器(speaker)
     *
     * @param enable true--开启; false--关闭
     * @return 操作是否立即成功
     */
    @Override
    public boolean enableSpeaker(boolean enable) {
        return mZegoLiveRoom.enableSpeaker(enable);
    }


    /**
     *  在支持听筒的设备上(如手机), 需要切换时, 请调用本接口进行播放设备切换.
     *
     * @param on true--听筒; false--扬声器
     * @return true--设置成功; false--设置失败
     */
    @Override
    public boolean setBuiltinSpeakerOn(boolean on) {
        return mZegoLiveRoom.setBuiltInSpeakerOn(on);
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量大小
     */
    @Override
    public void setPlayVolume(int volume) {
        mZegoLiveRoom.setPlayVolume(volume);
    }

    /**
     *  设置指定流的播放音量
     *
     * @param volume   音量大小
     * @param streamId 流ID
     * @return 是否设置成功
     */
    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        return mZegoLiveRoom.setPlayVolume(volume, streamId);
    }

    /**
     * 获取流播放音量
     *
     * @param streamId 流 ID
     * @return sound level
     */
    @Override
    public float getSoundLevelOfStream(String streamId) {
        return mZegoLiveRoom.getSoundLevelOfStream(streamId);
    }

    /**
     *  录制(音频)
     *
     * @param source  音频预处理类型 {@link ZegoAVConfig.AudioPrepSource}
     * @param channel 录制声道 {@link ZegoAVConfig.AudioRecordChannel}
     * @return true—调用成功, 等待结果返回; false—调用失败
     */
    @Override
    @Deprecated
    public boolean enableSelectedAudioRecord(int source, int channel) {
        // Deprecated form that takes separate source and channel values; the config overload below
        // is the other form.
        return mZegoLiveRoom.enableSelectedAudioRecord(source, channel);
    }

    /**
     *  录制(音频)
     *
     * @param config  录制配置 {@link ZegoAudioRecordConfig}
     * @return true—调用成功, 等待结果返回; false—调用失败
     */
    @Override
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return mZegoLiveRoom.enableSelectedAudioRecord(config);
    }

    /**
     * 设置音频录制回调
     *
     * @param delegate 音频录制回调
     */
    @Override
    public void setAudioRecordDelegate(ZegoAudioLiveRecordDelegate delegate) {
        // Called from DelegateImpl.onAudioRecordCallback with the raw PCM buffer and its format.
        mAudioLiveRecordDelegate = delegate;
    }

    /**
     * 启用或禁用 DTX（discontinuous transmission, 不连续传输）
     *
     * @param enable true--打开; false--关闭
     */
    @Override
    public void enableDTX(boolean enable) {
        mZegoLiveRoom.enableDTX(enable);
    }

    /**
     * 设置音频码率
     *
     * @param bitrate 音频码率 bps
     * @return true--设置成功; false--设置失败
     */
    @Override
    public boolean setAudioBitrate(int bitrate) {
        return mZegoLiveRoom.setAudioBitrate(bitrate);
    }

    /**
     * 重新推流
     *
     * @return true-调用成功, 等待结果返回
     */
    @Override
    public boolean restartPublishStream() {
        // currentPublishStateCode holds the last state reported for the current publish ID, or -1
        // after logout. This check applies in both publish modes.
        if (!isAllowedRestartPublish(currentPublishStateCode)) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] has publish, can't restartPublishStream currentPublishStateCode: %d", currentPublishStateCode);
            return false;
        }
        // 检验现有播放通道数是否达到上限
        int maxPlayChannelCount = ZegoLiveRoom.getMaxPlayChannelCount();
        // Same channel limit as startPublish. Example: maximum 4 with 4 played streams refuses the
        // restart.
        if (playStreamSet.size() >= maxPlayChannelCount) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count, can't restartPublishStream");
            return false;
        }

        ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] restartPublishStream : %s", publishStreamId);
        // Stops the engine publish without clearing publishStreamId. _startPublish then overwrites
        // it with a newly generated ID, so a restart always gets a fresh generated ID, even when
        // the first publish used an explicit one.
        mZegoLiveRoom.stopPublishing();
        return _startPublish();
    }

    /**
     * 重新拉流
     *
     * @param streamID 流ID
     * @return true-调用成功, 等待结果返回
     */
    @Override
    public boolean restartPlayStream(String streamID) {
        // Only streams that onPlayStateUpdate marked as failed with a restartable code qualify.
        // The entry stays until a later update with code 0 or a non-restartable code, or a
        // stopPlay call, removes it.
        if (!isStreamPlayFailed(streamID)) {
            ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId : %s not in failedPlayStreamSet, can't restartPlayStream", streamID);
            return false;
        }
        ZegoLiveRoom._logPrint("[zegoaudioroom_sdk] restartPlayStream : %s", streamID);
        // The failed entry is not removed here; the next play state update decides whether it
        // stays.
        return mZegoLiveRoom.startPlayingStream(streamID, null);
    }

    /**
     * 设置插入耳机时是否开启回音消除
     *
     * @param enable true--开启; false--插入耳机时不自动开启
     */
    @Override
    public void enableAECWhenHeadsetDetected(boolean enable) {
        mZegoLiveRoom.enableAECWhenHeadsetDetected(enable);
    }

    /**
     * 获取 LiveRoom 内部实例
     *
     * @return LiveRoom 内部实例
     */
    @Override
    public ZegoLiveRoom getLiveRoomInstance() {
        return mZegoLiveRoom;
    }

    /**
     *  判断流是否拉流失败
     *
     * @param streamID 流ID
     * @return 是否拉流失败
     */
    private boolean isStreamPlayFailed(String streamID) {
        // An empty ID or an empty failed map returns false at once.
        if (TextUtils.isEmpty(streamID) || failedPlayStreamSet.size() == 0) {
            return false;
        }
        return failedPlayStreamSet.containsKey(streamID);
    }

    /**
     *  更新当前推流的额外信息
     *
     * @param extraInfo 额外信息, 为空时使用空字符串
     */
    public boolean updateStreamExtraInfo(String extraInfo) {
        // Null or empty becomes the empty string, so the engine never receives null.
        if (TextUtils.isEmpty(extraInfo)) {
            extraInfo = "";
        }
        return mZegoLiveRoom.updateStreamExtraInfo(extraInfo);
    }

    /**
     * 允许重新拉流的拉流状态码
     *
     * @param errorCode 状态码
     * @return true -- 允许重新拉流; false -- 不允许重新拉流.
     */
    private boolean isAllowedRestartPlay(int errorCode) {
        // A code allows a play restart unless it is one of the six listed values.
        // onPlayStateUpdate asks this only for nonzero codes. Example: 5 is restartable; 3 is not.
        return errorCode != 1
                && errorCode != 3
                && errorCode != 9
                && errorCode != 197612
                && errorCode != 197619
                && errorCode != 262145;
    }

    /**
     * 允许重新推流的推流状态码
     *
     * @param errorCode 状态码
     * @return true -- 允许重新推流; false -- 不允许重新推流.
     */
    private boolean isAllowedRestartPublish(int errorCode) {
        // Unlike the play list, 0 is blocked, so a publish last reported with state 0 cannot be
        // restarted. -1, the value set before any update, passes.
        return errorCode != 0
                && errorCode != 1
                && errorCode != 9
                && errorCode != 66547
                && errorCode != 131073;
    }

    /**
     * 内部 SDK 回调实现接口
     */
    private class DelegateImpl implements
            IZegoAVEngineCallback,
            IZegoAudioPrepCallback,
            IZegoAudioPrepCallback2,
            IZegoAudioRecordCallback2,
            IZegoDeviceEventCallback,
            IZegoLiveEventCallback,
            IZegoLivePlayerCallback,
            IZegoLivePublisherCallback,
            IZegoLivePublisherExCallback,
            IZegoRoomCallback, IZegoIMCallback {

        /**
         * 被踢出房间
         *
         * @param code   原因码
         * @param roomId 房间ID
         */
        @Override
        public void onKickOut(int code, String roomId) {
            // Events for any room other than the recorded roomId are dropped; the delegate
            // receives the recorded ID.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)) {
                return;
            }
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onKickOut(code, ZegoAudioRoom.this.roomId);
            }
        }

        /**
         * 暂时掉线
         *
         * @param errorCode
         * @param roomId
         */
        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        /**
         * 与Zego服务器断开, 清空拉流集合
         *
         * @param code 相关错误码
         */
        @Override
        public void onDisconnect(int code, String roomId) {
            // Both play maps are cleared without calling stopPlayingStream, and the publish ID and
            // state code are left as they are.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)) {
                return;
            }
            playStreamSet.clear();
            failedPlayStreamSet.clear();
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onDisconnect(code, ZegoAudioRoom.this.roomId);
            }
        }

        /**
         * 与Zego服务器重新连接成功
         *
         * @param errorCode
         * @param roomId
         */
        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        /**
         * 媒体（音视频）流数量更新通知
         *
         * @param type       流列表更新类型 {@link ZegoConstants.StreamUpdateType}, 2001 为新增, 其他为删除
         * @param streamList 更新流列表数组
         * @param roomId     房间ID
         */
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // Same room filter as onKickOut, so stream changes in other rooms never reach the play
            // maps.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)) {
                return;
            }
            // Any type other than 2001 is treated as a deletion.
            if (type == 2001) {
                onStreamAdd(streamList);
            } else {
                onStreamDelete(streamList);
            }
        }

        /**
         * 流列表额外信息更新
         *
         * @param streamList 带最新额外信息的流列表
         * @param roomId     房间ID
         */
        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {
            // Not filtered by room, unlike onStreamUpdated. The delegate receives the room ID the
            // engine passed.
            if (null != mAudioRoomDelegate) {
                // The output array has the same length and order as the engine's list.
                ZegoAudioStream[] retStreams = new ZegoAudioStream[streamList.length];
                for (int i = 0; i < streamList.length; i++) {
                    ZegoAudioStream retStream = new ZegoAudioStream();
                    retStream.setExtraInfo(streamList[i].extraInfo);
                    retStream.setStreamId(streamList[i].streamID);
                    retStream.setUserId(streamList[i].userID);
                    retStream.setUserName(streamList[i].userName);
                    retStreams[i] = retStream;
                }
                mAudioRoomDelegate.onStreamExtraInfoUpdated(retStreams, roomId);
            }
        }

        /**
         * 接收自定义信令回调
         *
         * @param fromUserId   发送者用户ID
         * @param fromUserName 发送者用户名称
         * @param roomId       房间ID
         * @param payload      自定义内容
         */
        @Override
        public void onRecvCustomCommand(String fromUserId, String fromUserName, String roomId, String payload) {
            // Forwarded as is, with no room filter.
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onRecvCustomCommand(fromUserId, fromUserName, roomId, payload);
            }
        }

        // 如果是自动流模式，同时刷新playStreamSet

        /**
         * 处理 SDK 回调的新增的流
         *
         * @param listStream 新增的流列表
         */
        private void onStreamAdd(ZegoStreamInfo[] listStream) {
            // false makes HandleAddedStream notify on the current thread instead of posting to the
            // main thread.
            HandleAddedStream(listStream, false);
        }

        /**
         * 处理 SDK 回调的删除的流
         *
         * @param listStream 删除的流列表
         */
        private void onStreamDelete(ZegoStreamInfo[] listStream) {
            HandleDeletedStream(listStream);
        }

        /**
         * 推流状态变更
         *
         * @param stateCode 状态码, 0 代表没有错误 {@link ZegoConstants.ZegoPublishStateCode}
         * @param streamID  流ID
         * @param info      扩充信息
         */
        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {

            // Updates for any stream other than the current publish ID are dropped. That includes
            // late ones for a stream stopped through _stopPublish, because publishStreamId is
            // already null then.
            if (!TextUtils.equals(publishStreamId, streamID)) {
                return;
            }

            // Stored for restartPublishStream, which refuses to restart for the codes blocked in
            // isAllowedRestartPublish.
            currentPublishStateCode = stateCode;
            if (mAudioLivePublisherDelegate != null) {
                mAudioLivePublisherDelegate.onPublishStateUpdate(stateCode, streamID, info);
            }
        }

        /**
         * 推流质量更新
         *
         * @param streamID 流ID
         * @param quality  质量参数 {@link ZegoStreamQuality}
         */
        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality quality) {
            // Same publish ID filter as the state update above.
            if (null != mAudioLivePublisherDelegate && TextUtils.equals(publishStreamId, streamID)) {
                mAudioLivePublisherDelegate.onPublishQualityUpdate(streamID, quality);
            }
        }

        /**
         * 分发CDN状态更新
         *
         * @param infoList 分发CDN状态信息列表 {@link ZegoStreamRelayCDNInfo}
         * @param streamID 流ID
         */
        @Override
        public void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamID) {
            // No stream ID filter is applied here, unlike the publish state and quality callbacks.
            if (mAudioLivePublisherExDelegate != null) {
                mAudioLivePublisherExDelegate.onRelayCDNStateUpdate(infoList, streamID);
            }
        }

        /**
         * 外部混音请求
         *
         * @param dataLength 需要的PCM外部混音数据长度
         * @return AuxData 外部混音数据 {@link AuxData}
         */
        @Override
        public AuxData onAuxCallback(int dataLength) {
            // Copies the app's ZegoAuxData fields into the engine's AuxData; dataBuf is passed as
            // the same reference. null is returned when no publisher delegate is set or when it
            // returns null.
            if (null != mAudioLivePublisherDelegate) {
                ZegoAuxData tmpAuxData = mAudioLivePublisherDelegate.onAuxCallback(dataLength);
                if (tmpAuxData != null) {
                    AuxData auxData = new AuxData();
                    auxData.channelCount = tmpAuxData.channelCount;
                    auxData.sampleRate = tmpAuxData.sampleRate;
                    auxData.dataBuf = tmpAuxData.dataBuf;
                    return auxData;
                }
            }
            return null;
        }

        // ----播放----

        /**
         * 拉流状态变更
         *
         * @param stateCode 状态码, 0 代表没有错误 {@link ZegoConstants.ZegoPlayStateCode}
         * @param streamID  流ID
         */
        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {

            // 只处理拉流集合中的流
            if (!playStreamSet.containsKey(streamID)) {
                return;
            }

            // A nonzero code that allows a restart marks the stream as failed. Code 0 or a blocked
            // code removes the mark. Example: code 3 is blocked, so the stream leaves
            // failedPlayStreamSet and restartPlayStream refuses it.
            if (stateCode != 0 && isAllowedRestartPlay(stateCode)) {
                // 可重新拉流的失败流
                failedPlayStreamSet.put(streamID, true);
            } else {
                if (failedPlayStreamSet.containsKey(streamID)) {
                    failedPlayStreamSet.remove(streamID);
                }
            }

            // In manual mode this entry may hold only the stream ID if no add notification has
            // refreshed it yet.
            ZegoAudioStream audioStream = playStreamSet.get(streamID);

            if (null != mAudioLivePlayerDelegate) {
                mAudioLivePlayerDelegate.onPlayStateUpdate(stateCode, audioStream);
            }
        }

        /**
         * 拉流质量更新
         *
         * @param streamID 流ID
         * @param quality  质量参数 {@link ZegoStreamQuality}
         */
        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
            // Quality reports are forwarded only for streams this class plays.
            if (playStreamSet.containsKey(streamID)) {
                if (null != mAudioLivePlayerDelegate) {
                    mAudioLivePlayerDelegate.onPlayQualityUpdate(streamID, quality);
                }
            }
        }

        @Override
        public void onMixStreamConfigUpdate(int stateCode, String mixStream, HashMap<String, Object> info) {

        }

        /**
         * 音频视频设备状态变更
         *
         * @param event {@link com.zego.zegoliveroom.constants.ZegoConstants.ZegoLiveEvent}
         */
        @Override
        public void onLiveEvent(int event, HashMap<String, String> info) {
            if (null != mAudioLiveEventDelegate) {
                // The engine's int event is converted through ZegoAudioLiveEvent.parse before it
                // is forwarded.
                mAudioLiveEventDelegate.onAudioLiveEvent(ZegoAudioLiveEvent.parse(event), info);
            }
        }

        /**
         * 音频视频设备异常
         *
         * @param deviceName 音频视频设备名称
         * @param errorCode  错误码
         */
        @Override
        public void onDeviceError(String deviceName, int errorCode) {
            if (null != mAudioDeviceEventDelegate) {
                // The device name and error code are passed on unchanged.
                mAudioDeviceEventDelegate.onAudioDevice(deviceName, errorCode);
            }
        }

        /**
         * 视频采集变更
         *
         * @param width  变更后宽度
         * @param height 变更后高度
         */
        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {

        }


        /**
         * 视频变更
         *
         * @param streamId 流ID
         * @param width    变更后宽度
         * @param height   变更后高度
         */
        @Override
        public void onVideoSizeChangedTo(final String streamId, int width, int height) {

        }

        /**
         * 回调音频数据
         *
         * @param data       音频数据
         * @param dataLen    音频数据长度
         * @param sampleRate 采样率
         * @param numChannel 通道数
         * @param bitDepth   采样点大小
         */
        @Override
        public void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int numChannel, int bitDepth) {

           // Forwarded as is; the buffer is not copied here.
           if (mAudioLiveRecordDelegate != null) {
               mAudioLiveRecordDelegate.onAudioRecord(data, dataLen, sampleRate, numChannel, bitDepth);
           }

        }

        /**
         * 音频预处理回调
         *
         * @param inByteBuffer  输入音频数据
         * @param inDataLen     输入音频数据长度
         * @param outByteBuffer 输出音频数据
         */
        @Override
        public void onAudioPrep(ByteBuffer inByteBuffer, int inDataLen, int sampleRate, int numChannel, ByteBuffer outByteBuffer) {

            // Only the deprecated delegate receives this ByteBuffer form; ZegoAudioPrepDelegate2
            // is served by the frame-based overload below.
            if (mAudioLivePrepareDelegate != null) {
                mAudioLivePrepareDelegate.onAudioPrepared(inByteBuffer, inDataLen, sampleRate, numChannel, outByteBuffer);
            }

        }

        //----AVEngine----

        /**
         * AV 引擎停止通知
         */
        @Override
        public void onAVEngineStop() {

            // Forwarded with no further state change in this class.
            if (mAudioAVEngineDelegate != null) {
                mAudioAVEngineDelegate.onAVEngineStop();
            }

        }

        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame zegoAudioFrame) {

            // The app's returned frame goes straight back to the engine; with no delegate set,
            // null is returned.
            if (null != mAudioLivePrepDelegate2) {
                return mAudioLivePrepDelegate2.onAudioPrep(zegoAudioFrame);
            }
            return null;
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

        }

        /**
         * 房间用户状态更新.
         * <p>
         * 用户加入房间，以及用户退出房间通知
         *
         * @param listUser 用户列表
         * @param flag     {@link ZegoConstants.ZegoUserUpdateFlag}
         */
        @Override
        public void onUserUpdate(ZegoUserState[] listUser, int flag) {
            // Forwarded with no room filter. It arrives only if setUserStateUpdate(true) was
            // applied before login.
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onUserUpdate(listUser, flag);
            }
        }

        /**
         * 房间在线人数更新回调
         *
         * @param roomID 房间ID
         * @param count  在线人数
         */
        @Override
        public void onUpdateOnlineCount(String roomID, int count) {
            // Forwarded with the engine's room ID and no filter.
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onUpdateOnlineCount(roomID, count);
            }
        }

        /**
         * 接收房间消息回调
         *
         * @param roomID   房间ID
         * @param messages 消息列表
         */
        @Override
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
            // Room, conversation and big-room messages are all forwarded without the room filter
            // used by the stream and kick-out events.
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onRecvRoomMessage(roomID, messages);
            }
        }

        /**
         * 接收单聊消息回调(C2C)
         *
         * @param conversationId 会话ID
         * @param fromUserID     发送消息的用户ID
         * @param messageContent 消息内容
         */
        @Override
        public void onRecvConversationMessage(String conversationId, String fromUserID, ZegoConversationMessage messageContent) {
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onRecvConversationMessage(conversationId, fromUserID, messageContent);
            }
        }

        /**
         * 接收超级房间消息回调
         *
         * @param roomID   房间ID
         * @param messages 消息列表
         */
        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onRecvBigRoomMessage(roomID, messages);
            }
        }
    }
}
