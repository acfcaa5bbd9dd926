/*
 * Runs a bottom-anchored dialog where the user records a voice clip of up to 60 seconds through a
 * shared recorder manager, plays it back, restarts or discards it, and then passes its length in
 * seconds and its file path to a registered listener. One Int state, holding one of four
 * file-level constants, decides what the main button does and what updateViews shows. Clicks start
 * or stop recording, the recorder callback later fills duration and audioFile, and a Chronometer
 * tick listener counts seconds and stops recording after 60 ticks. setRecordAudioListener must be
 * called before the user taps complete, because completion dereferences the listener with !!.
 */
package com.talvevex.twxq.ui.dynamic.reply

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.Chronometer.OnChronometerTickListener
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.utils.ImageLoader2
import com.talvevex.twxq.utils.RapidClickChecker
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.pelridor.erban.R
import com.pelridor.xchat_core.audio.AudioPlayAndRecordManager
import com.pelridor.xchat_core.audio.AudioPlayManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ToastUtil
import java.io.File

/**
 * 音频录制对话框
 *
 * 功能：
 * - 录制音频（最多60秒）
 * - 播放试听
 * - 重新录制
 * - 完成并返回录音时长和音频文件路径
 */
class RecordAudioDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /** 最大录制时长（秒） */
        private const val MAX_RECORD_DURATION = 60

        /** 最小录制时长（秒） */
        private const val MIN_RECORD_DURATION = 2
    }

    /** 回调监听器 */
    private var listener: RecordAudioListener? = null

    /** 录音文件 */
    private var audioFile: File? = null

    /** 录制状态 */
    private var state = STATE_IDLE

    /** 录音时长（秒） */
    private var duration = 0

    /** 确认放弃录音后是否重新录制（否则关闭对话框） */
    private var restarting = false

    /** 音频录制管理器 */
    private var recordManager: AudioPlayAndRecordManager? = null

    /** 播放管理器 */
    private var playManager: AudioPlayManager? = null

    /** 录音回调 */
    private var recordCallback: IAudioRecordCallback? = object : IAudioRecordCallback {
        override fun onRecordReady() {
            Log.d("onRecordCallback", "onRecordReady")
        }

        override fun onRecordStart(file: File, recordType: RecordType) {
            Log.d("onRecordCallback", "onRecordStart : " + file.getPath() + "type: " + recordType.name)
        }

        // Runs when the recorder finishes a clip and is given its length in milliseconds, which is
        // rounded to whole seconds: 1499 ms gives 1 and 1500 ms gives 2.
        override fun onRecordSuccess(file: File, l: Long, recordType: RecordType) {
            duration = Math.round(l / 1000.toDouble()).toInt()
            Log.d("onRecordCallback", "onRecordSuccess  ; $duration")
            // Clips under two seconds are dropped: duration, state, the chronometer and elapsed go
            // back to their starting values, and audioFile is not set, so the complete button
            // still finds no clip to hand over.
            if (MIN_RECORD_DURATION > duration) {
                duration = 0
                state = STATE_IDLE
                val chronometer = requireView().findViewById<Chronometer>(R.id.tv_chronometer)
                chronometer.format = ""
                chronometer.base = 0L
                elapsed = -1
                updateViews()
                ToastUtil.showToast("录音时间太短")
                if (view?.findViewById<Chronometer>(R.id.tv_chronometer) != null) {
                    view?.findViewById<Chronometer>(R.id.tv_chronometer)?.stop()
                }
                return
            }

            // Longer clips are capped, so a 61.4 second clip, rounded to 61, reports 60; the "too
            // long" toast then shows for any clip that ends at 60, including one of exactly 60
            // seconds.
            if (MAX_RECORD_DURATION < duration) {
                duration = MAX_RECORD_DURATION
            }

            ToastUtil.showToast(if (MAX_RECORD_DURATION == duration) "录音时间过长" else "录制完成")

            // audioFile is assigned only here, so a non-null file together with a nonzero duration
            // means a kept clip of 2 to 60 seconds.
            audioFile = file
            Log.d("onRecordCallback", "onRecordSuccess : $duration ${audioFile!!.path}")
            state = STATE_COMPLETED
            updateViews()
            if (view?.findViewById<Chronometer>(R.id.tv_chronometer) != null) {
                view?.findViewById<Chronometer>(R.id.tv_chronometer)?.stop()
            }
        }

        override fun onRecordFail() {
            Log.d("onRecordCallback", "onRecordFail")
            // The failure message is chosen by probing the microphone: if a fresh AudioRecord
            // cannot start, the user is told to reopen the page, otherwise the failure is put down
            // to a recording that was too short.
            if (!isMicAvailable) {
                ToastUtil.showError("录制失败,重新打开录制页面再尝试")
            } else {
                ToastUtil.showError("录制失败,录音时间过短")
            }
            state = STATE_IDLE
            updateViews()
            if (view?.findViewById<Chronometer>(R.id.tv_chronometer) != null) {
                view?.findViewById<Chronometer>(R.id.tv_chronometer)?.stop()
            }
        }

        // A cancelled recording ends in the completed state, so restart and complete appear;
        // complete still refuses unless a successful callback has set duration and audioFile.
        override fun onRecordCancel() {
            Log.d("onRecordCallback", "onRecordCancel")
            state = STATE_COMPLETED
            updateViews()
            if (view?.findViewById<Chronometer>(R.id.tv_chronometer) != null) {
                view?.findViewById<Chronometer>(R.id.tv_chronometer)?.stop()
            }
        }

        // Reaching the recorder's time limit stops the display and ends the recording the same way
        // a tap on the main button does.
        override fun onRecordReachedMaxTime(i: Int) {
            Log.d("onRecordCallback", "onRecordReachedMaxTime")
            if (view?.findViewById<Chronometer>(R.id.tv_chronometer) != null) {
                view?.findViewById<Chronometer>(R.id.tv_chronometer)?.stop()
            }
            stopRecording()
        }
    }

    /** 播放监听器 */
    private val playListener = object : OnPlayListener {
        // When playback ends by itself, the animation is hidden and the dialog returns to the
        // completed state, so the next tap on the main button plays the clip again.
        override fun onCompletion() {
            Log.d("gyTest", "onCompletion")
            applyPlayAnimVisibility(true)
            state = STATE_COMPLETED
            updateViews()
        }

        override fun onPlaying(position: Long) {
        }

        override fun onInterrupt() {

        }

        override fun onError(s: String) {
        }

        override fun onPrepared() {
        }

    }

    /** 录制时长计时器 */
    var elapsed: Long = -1
    /**
     * elapsed stays at -1 until the first tick; that tick copies the chronometer base, which
     * startChronometer sets to 0, and each later tick adds one, so elapsed counts ticks from 0
     * upward.
     */
    private val tickListener: OnChronometerTickListener = OnChronometerTickListener { chronometer ->
        if (-1L == elapsed) {
            elapsed = chronometer.base
        } else {
            elapsed = elapsed + 1
        }

        // After more than 60 ticks the recorder is stopped without cancelling, and the display is
        // pinned to "01:00".
        if (elapsed > MAX_RECORD_DURATION) {
            // Each tick past 60 calls stopRecord(false) again and keeps the text at 01:00.
            recordManager!!.stopRecord(false)
            chronometer.text = String.format("%02d:%02d", MAX_RECORD_DURATION / 60, MAX_RECORD_DURATION % 60)
            return@OnChronometerTickListener
        }

        // Tick counts 0 to 9 are zero-padded to "00:0N", 10 to 59 show as "00:N", and 60
        // shows "01:00".
        val time = when {
            elapsed < 10 -> String.format("00:0" + elapsed)
            elapsed < 60 -> String.format("00:$elapsed")
            else -> String.format("01:00")
        }
        chronometer.text = time
    }

    /**
     * The managers are fetched here, before any view exists, so they are ready when the first
     * click arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initManagers()
    }

    /**
     * The layout is inflated against the window's content view only for its layout parameters and
     * is not attached; the window is then made transparent, full width, content height, and pinned
     * to the bottom.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        val rootView = inflater.inflate(com.talvevex.twxq.R.layout.dialog_record_audio, window!!.findViewById<View>(android.R.id.content) as ViewGroup, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(com.talvevex.twxq.R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the playback animation drawable to ImageLoader2 for the animation view, then
        // wires the four buttons to onClick.
        ImageLoader2.loadImage(
            context,
            com.talvevex.twxq.R.drawable.anim_record_paly_audio,
            requireView().findViewById(R.id.iv_anim_play_audio)
        )
        bindClickListeners()
    }

    /**
     * recordManager comes from getInstance, so every dialog uses one shared instance; playManager
     * is built only once per dialog and reports to playListener.
     */
    private fun initManagers() {
        recordManager = AudioPlayAndRecordManager.getInstance()
        if (playManager == null) {
            playManager = AudioPlayManager(context, null, playListener)
        }
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_record_audio).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_restart_record).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_complete_record).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close_record).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps that RapidClickChecker reports as too fast are ignored, so a quick double tap is
        // handled as a single tap.
        if (RapidClickChecker.isRapidClick()) {
            return
        }
        when (v!!.id) {
            // What the main button does depends on state: idle starts recording, recording stops
            // it, and completed or playing toggles playback; in every case the play animation is
            // hidden first.
            com.talvevex.twxq.R.id.iv_record_audio -> {
                applyPlayAnimVisibility(true)
                when (state) {
                    STATE_IDLE -> startRecording()
                    STATE_RECORDING -> stopRecording()
                    else -> togglePlayback()
                }
            }
            com.talvevex.twxq.R.id.tv_restart_record -> {
                // restarting tells the confirm dialog's OK action to reset for a new take rather
                // than close the dialog.
                restarting = true
                showDiscardConfirm()
            }
            com.talvevex.twxq.R.id.tv_complete_record -> {
                Log.d("onRecordCallback", "tv_complete_record : $duration ${audioFile?.path}")
                // The clip is handed over only when duration is nonzero and audioFile has a
                // non-empty path; the dialog is dismissed before the listener runs.
                if (!(0 == duration)
                        && null != audioFile
                        && !TextUtils.isEmpty(audioFile!!.getPath())) {
                    dismiss()
                    listener!!.onRecordComplete(duration, audioFile!!.getPath())
                } else {
                    ToastUtil.showToast("请先录音")
                }
            }
            com.talvevex.twxq.R.id.iv_close_record -> {
                restarting = false
                // With nothing recorded the dialog closes at once; otherwise the user must first
                // confirm discarding the clip.
                if (state == STATE_IDLE)
                    dismiss()
                else
                    showDiscardConfirm()
            }
        }
    }

    // 试听和停止试听共用同一个按钮。
    private fun togglePlayback() {
        state = STATE_PLAYING
        updateViews()
        if (playManager == null || audioFile == null) {
            return
        }
        // Whether the player is already running decides the toggle: if it is idle, audioFile plays
        // from its path with the animation shown; if it is playing, it stops and the dialog
        // returns to completed. A natural end of playback is handled by playListener.
        if (!playManager!!.isPlaying) {
            val recordAnimView = requireView().findViewById<ImageView>(R.id.iv_anim_play_audio)
            recordAnimView.visibility = View.VISIBLE
            applyPlayAnimVisibility(false)
            playManager!!.setDataSource(audioFile!!.path)
            playManager!!.play()
        } else {
            applyPlayAnimVisibility(true)
            playManager!!.stopPlay()
            state = STATE_COMPLETED
            updateViews()
        }
    }

    /**
     * true hides the animation with INVISIBLE, which keeps its layout space, and false shows it.
     */
    private fun applyPlayAnimVisibility(stop: Boolean) {
        val recordAnimView = requireView().findViewById<ImageView>(R.id.iv_anim_play_audio)
        if (stop) {
            recordAnimView.visibility = View.INVISIBLE
        } else
            recordAnimView.visibility = View.VISIBLE
    }

    /**
     * Reads the view as nullable, so calls from recorder or player callbacks after the view is
     * gone change nothing. The icon shows the active image while recording or playing, and restart
     * and complete are visible only in the completed state.
     */
    fun updateViews() {
        val record = view?.findViewById<ImageView>(R.id.iv_record_audio)
        record?.let {
            val bg = when (state) {
                STATE_RECORDING, STATE_PLAYING -> com.talvevex.twxq.R.drawable.ic_recording_audio
                else -> com.talvevex.twxq.R.drawable.ic_start_record_audio
            }
            record.setImageResource(bg)
        }
        view?.findViewById<TextView>(R.id.tv_restart_record)?.let { restart ->
            restart.visibility = if (state == STATE_COMPLETED) View.VISIBLE else View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_complete_record)?.let { complete ->
            complete.visibility = if (state == STATE_COMPLETED) View.VISIBLE else View.GONE
        }

        view?.findViewById<TextView>(R.id.tv_record_hint)?.let {
            val hint = when (state) {
                STATE_COMPLETED -> "录制完成"
                STATE_RECORDING -> "正在录制中..."
                STATE_PLAYING -> "正在播放"
                else -> "点击录制"
            }
            it.text = hint
        }
    }

    // 开始录音，并同步启动计时器。
    private fun startRecording() {
        // State is set before the recorder starts, so the button already acts as stop; the
        // recorder is then fetched with recordCallback, which receives the outcome.
        state = STATE_RECORDING
        updateViews()
        startChronometer()
        audioRecorder = recordManager!!.getAudioRecorder(BasicConfig.INSTANCE.appContext, recordCallback)
        recordManager!!.startRecord()
    }

    // 每次开始录音前都重置计时器，避免沿用上一次的录制结果。
    private fun startChronometer() {
        // Clearing the format, setting base to 0 and resetting elapsed to -1 makes the first tick
        // read 0, so the tick listener's own text starts at 00:00.
        val recordTimeText = requireView().findViewById<Chronometer>(R.id.tv_chronometer)
        recordTimeText.format = ""
        recordTimeText.base = 0
        elapsed = -1
        recordTimeText.onChronometerTickListener = tickListener
        requireView().findViewById<Chronometer>(R.id.tv_chronometer).start()
    }

    /**
     * Holds the recorder returned in startRecording; dismiss clears it.
     */
    private var audioRecorder: AudioRecorder? = null

    // 停止录音后切到“可试听且可完成”的状态，交给用户确认是否保留。
    private fun stopRecording() {
        // The state turns completed at once, while duration and audioFile are set later by
        // onRecordSuccess; until then a tap on complete finds duration 0 and shows the
        // record-first toast.
        recordManager!!.stopRecord(false)
        state = STATE_COMPLETED
        updateViews()
    }

    // 无权限或麦克风被占用时 AudioRecord 可能抛异常或无法进入录音状态，这里做一次轻量探测。
    val isMicAvailable: Boolean
        get() {
            return try {
            // Probes at 22050 Hz, mono, 16-bit PCM, using the smallest buffer the platform reports
            // for that setup.
            val sampleRates = 22050
            val channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT
            val bufferSize = AudioRecord.getMinBufferSize(sampleRates, channelConfig, audioFormat)
            val mRecorder = AudioRecord(
                MediaRecorder.AudioSource.MIC, sampleRates, channelConfig,
                audioFormat, bufferSize
            )
            try {
                mRecorder.startRecording()
            } catch (e: Exception) {
                mRecorder.release()
                return false
            }
            // A recorder that still reports stopped right after startRecording counts as
            // unavailable.
            if (mRecorder.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
                mRecorder.release()
                return false
            }
            // 录制成功，立刻释放Recorder，避免资源泄漏
            mRecorder.release()
            true
        } catch (e: Exception) {
            false
        }
        }

    /**
     * Replaces any earlier listener, so only one is kept.
     */
    fun setRecordAudioListener(recordAudioListener: RecordAudioListener) {
        listener = recordAudioListener
    }

    /**
     * Closes the dialog first, then stops any playback on the shared manager, stops recording with
     * true rather than the false used elsewhere, and releases both managers; recordCallback is set
     * to null afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        recordManager?.apply {
            if (isPlaying) {
                stopPlay()
            }
            stopRecord(true)
            release()
        }
        if (audioRecorder != null) {
            audioRecorder = null
        }
        playManager?.release()
        if (recordCallback != null) {
            recordCallback = null
        }
    }

    /**
     * Receives the clip length in whole seconds, which is 2 to 60 given the checks in
     * onRecordSuccess, and the path of the recorded file.
     */
    interface RecordAudioListener {
        fun onRecordComplete(audioDuration: Int, audioPath: String)
    }

    /**
     * 确认是否放弃当前录音：重新录制时重置录音状态，否则关闭对话框
     */
    private fun showDiscardConfirm() {
        ConfirmDialog(context).show("是否放弃当前录制音频？", true, object :
            ConfirmDialog.ConfirmDialogListener {
            override fun onCancel() {}
            // OK either resets for a new take, clearing duration, audioFile, the chronometer and
            // elapsed and returning to idle, or closes the dialog; Cancel leaves everything as it
            // is.
            override fun onOk() {
                if (restarting) {
                    duration = 0
                    audioFile = null
                    val recordTimeText = requireView().findViewById<Chronometer>(R.id.tv_chronometer)
                    recordTimeText.format = ""
                    recordTimeText.base = 0
                    elapsed = -1
                    state = STATE_IDLE
                    updateViews()
                } else
                    dismiss()
            }
        })
    }
}

/** 录音对话框状态：空闲 */
private const val STATE_IDLE = 0

/** 录音对话框状态：录制中 */
private const val STATE_RECORDING = 1

/** 录音对话框状态：录制完成 */
private const val STATE_COMPLETED = 2

/** 录音对话框状态：播放中 */
private const val STATE_PLAYING = 3
