/*
 * Turns a broadcast into one of two notifications, chosen by the string extra TYPE: a reminder
 * that opens MainActivity, or a promotion that opens a store page. Both branches build the same
 * icons, title, vibration and auto-cancel setup, and differ only in text, tap target and
 * notification id. Any other TYPE posts nothing, and any exception shows a short toast instead.
 */
package net.veldeza.hiddencamlite;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class Notification extends BroadcastReceiver {

    /**
     * Displays either a reminder notification or a notification promoting the pro version
     * @param context The current context
     * @param intent The intent which includes a TYPE flag
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Decoded once up front and used as the large icon by whichever branch runs.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon);
        try {
            // If the TYPE extra is absent, getStringExtra returns null, so equals throws and the
            // catch below shows the toast.
            if (intent.getStringExtra("TYPE").equals("USE_APP")) {
                // The vibration pattern is 0 ms of delay, then 400 ms of vibration, and
                // auto-cancel removes the notification once it is tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_cam)
                        .setLargeIcon(bitmap)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setVibrate(new long[]{0, 400})
                        .setAutoCancel(true)
                        .setContentText(context.getString(R.string.reminder));

                Intent activityIntent = new Intent(context, MainActivity.class);
                // A receiver has no task of its own, so the activity is launched in a new one.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 1 belongs to the reminder, so a repeat replaces the earlier reminder rather
                // than stacking beside it.
                notificationManager.notify(1, builder.build());
            } else if (intent.getStringExtra("TYPE").equals("BUY_PRO")) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_cam)
                        .setLargeIcon(bitmap)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setVibrate(new long[]{0, 400})
                        .setAutoCancel(true)
                        .setContentText(context.getString(R.string.buy_pro));

                Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.veldeza.hiddencamera"));
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 2 keeps the promotion apart from the reminder, so posting one never replaces
                // the other.
                notificationManager.notify(2, builder.build());
            }
        } catch (Exception ignored) {
            // Shown for a failure in either branch, since the exception itself is discarded.
            Toast.makeText(context, context.getString(R.string.unable_to_start), Toast.LENGTH_SHORT).show();
        }
    }
}
