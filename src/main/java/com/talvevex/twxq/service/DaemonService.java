package com.talvevex.twxq.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.twxq.R;
import com.talvevex.twxq.reciever.NotificationClickReceiver;

/**
 * 房间守护服务：a foreground service with an ongoing notification while the user is in a room, so
 * the room (its voice and connection) stays alive when the app goes to the background. Started on
 * entering a room, stopped on leaving it; tapping the notification brings the app back.
 */
public class DaemonService extends Service {

    private static final String EXTRA_ROOM_INFO = "roomInfo";
    private static final String CHANNEL_ID = "DaemonService";
    private static final int NOTIFICATION_ID = 1002;

    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra(EXTRA_ROOM_INFO, roomInfo);
        // From Android 8.0 a service started from the background must be a foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RoomInfo roomInfo = intent == null ? null : (RoomInfo) intent.getParcelableExtra(EXTRA_ROOM_INFO);
        // Every start (a new room) replaces the notification's text.
        startForeground(NOTIFICATION_ID, buildNotification(roomInfo));
        // Not restarted after the system kills it: the room is gone with the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification(RoomInfo roomInfo) {
        createNotificationChannel();
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        intent.setAction(NotificationClickReceiver.ACTION_CLICK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String text = roomInfo == null || TextUtils.isEmpty(roomInfo.getTitle())
                ? "正在房间中" : "正在房间：" + roomInfo.getTitle();
        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
