/*
 * Keeps a draggable floating window alive inside a foreground service, driven by intent actions.
 * Callers go through the companion's dispatchAction, which starts the service only when the
 * overlay permission is granted and the stored switch is on. onCreate posts the persistent
 * notification, and then onStartCommand maps "action_init", "action_view_show" and
 * "action_view_hide" onto the single floatWindow instance. The window is built on demand, reused
 * across commands and released in onDestroy, which stopService triggers. showPermissionDialog is a
 * separate entry point that asks the user to grant the overlay permission.
 */
package com.talvevex.twxq.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.reciever.NotificationClickReceiver
import com.talvevex.twxq.ui.floatwindow.DraggableFloatWindow
import com.talvevex.twxq.ui.floatwindow.FloatPermissionHelper
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.PrefsUtils

class FloatWindowService : Service() {

    /**
     * The one window this service owns; it stays null until an init or show command arrives, so
     * each creating path checks for null first.
     */
    private var floatWindow: DraggableFloatWindow? = null

    /**
     * The same ID is used to create the channel and to build the notification; they must match for
     * the notification to appear on Android 8.0 and later.
     */
    private val channelId = "FloatWindowService"
    private val notificationId = 1001

    override fun onCreate() {
        super.onCreate()
        // Done in onCreate because dispatchAction uses startForegroundService on Android 8.0+, and
        // such a service has to call startForeground soon after it starts.
        showForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system passes a null intent when it restarts this sticky service after killing it;
        // with no action there is nothing to do, so the service just keeps running.
        if (intent == null || TextUtils.isEmpty(intent.action)) {
            return Service.START_STICKY
        }

        // Unknown actions fall through with no effect, and every path returns START_STICKY.
        when (intent.action) {
            "action_init" -> {
                initFloatWindow()
            }
            "action_view_show" -> {
                showFloatWindow()
            }
            "action_view_hide" -> {
                hideFloatWindow()
            }
        }
        return Service.START_STICKY
    }

    override fun onDestroy() {
        // Releasing the window here ties its lifetime to the service, so stopService also takes
        // the overlay off the screen.
        destroyFloatWindow()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * 以前台服务运行并显示常驻通知
     */
    private fun showForegroundNotification() {
        createNotificationChannel()
        val intent = Intent(this, NotificationClickReceiver::class.java).apply {
            action = "action_click_by_float_window_service"
        }
        // Tapping the notification sends a broadcast to NotificationClickReceiver with this
        // action; FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and updates its
        // extras.
        val pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText("正在使用小淘星球~")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .build()
        startForeground(notificationId, notification)
    }

    /**
     * 兼容android8.0
     */
    private fun createNotificationChannel() {
        // Channels exist only from Android 8.0, and one must be registered before a notification
        // is posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = resources.getString(R.string.app_name)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW).apply {
                setShowBadge(true)
                description = "Description"
            }
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Only builds the window; it appears after a separate action_view_show.
     */
    private fun initFloatWindow() {
        if (floatWindow == null) {
            floatWindow = DraggableFloatWindow(this)
        }
    }

    /**
     * Also builds the window when needed, so show works without a prior action_init.
     */
    private fun showFloatWindow() {
        if (floatWindow == null) {
            floatWindow = DraggableFloatWindow(this)
        }

        floatWindow?.show()
    }

    private fun hideFloatWindow() {
        // Hiding keeps the instance for a later show; only destroyFloatWindow releases it.
        floatWindow?.hide()
    }

    private fun destroyFloatWindow() {
        floatWindow?.destroy()
        floatWindow = null
    }

    companion object Launcher {

        /**
         * 关闭服务
         */
        fun stopService() {
            // Uses the app context from BasicConfig so callers need no Context; if it is null,
            // nothing is stopped.
            val applicationContext = BasicConfig.INSTANCE.appContext.applicationContext
            if (applicationContext != null) {
                val intent = Intent(applicationContext, FloatWindowService::class.java)
                applicationContext?.stopService(intent)
            }
        }

        fun showPermissionDialog(context: Context) {
            // The dialog is built only when the overlay permission is missing; otherwise the call
            // does nothing.
            if (!FloatPermissionHelper.hasPermission(context)) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.no_float_permission)
                builder.setMessage(R.string.go_t0_open_float_ask)
                builder.setPositiveButton(android.R.string.ok, OpenSettingsListener(context))
                builder.setNegativeButton(android.R.string.cancel, DismissListener)
                builder.show()
            }
        }

        private class OpenSettingsListener(private val context: Context) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                // The dialog is closed first, then the stored context is handed to
                // FloatPermissionHelper to request the permission.
                FloatPermissionHelper.requestPermission(context)
            }

        }

        private object DismissListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }

        }

        fun dispatchAction(action: String) {
            val applicationContext = BasicConfig.INSTANCE.appContext.applicationContext
            if (applicationContext != null) {

                // 仅在有悬浮窗权限且开关打开时启动服务
                val permissionOk = FloatPermissionHelper.hasPermission(applicationContext)
                // The switch defaults to true, so a user who never changed the setting still gets
                // the window; if either check fails, the action is dropped without notice.
                val switchOpen = PrefsUtils.get(applicationContext, "is_open_float_window_switch", true) as Boolean
                if (permissionOk && switchOpen) {
                    val intent = Intent(applicationContext, FloatWindowService::class.java)
                    intent.action = action
                    // From Android 8.0 this must be startForegroundService, which pairs with the
                    // startForeground call in onCreate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        applicationContext?.startForegroundService(intent)
                    } else {
                        applicationContext?.startService(intent)
                    }
                }

            }
        }
    }

}
