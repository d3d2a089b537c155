/*
 * Runs the Notification broadcast receiver under Robolectric and checks what it posts. Each test
 * sends a broadcast with a TYPE extra and idles the main looper so the receiver runs. It then
 * inspects the shadow NotificationManager or the latest toast. USE_APP should post id 1, which
 * opens MainActivity, and BUY_PRO should post id 2, which views a store page. An unknown type
 * should post nothing, and a missing type should show a toast.
 */
package net.veldeza.hiddencamlite;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private void send(String type) {
        context.sendBroadcast(new Intent(context, Notification.class).putExtra("TYPE", type));
        // Broadcasts are delivered on the main looper, so without idling, the receiver would not
        // have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void useAppPostsReminderThatOpensMainActivity() throws Exception {
        send("USE_APP");
        android.app.Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(EXTRA_TITLE));
        assertEquals(context.getString(R.string.reminder), notification.extras.getString(EXTRA_TEXT));
        // Index 1 of a vibration pattern is the first vibrate duration, after the initial delay at
        // index 0.
        assertEquals(400, notification.vibrate[1]);
        // Firing the content intent records the started activity on the shadow application, where
        // getNextStartedActivity reads it.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyProPostsNotificationThatViewsProStorePage() {
        send("BUY_PRO");
        android.app.Notification notification = shadowOf(manager).getNotification(2);
        assertEquals(context.getString(R.string.buy_pro), notification.extras.getString(EXTRA_TEXT));
        assertEquals(400, notification.vibrate[1]);
        // getSavedIntent exposes the intent wrapped in the PendingIntent without firing it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=net.veldeza.hiddencamera", intent.getDataString());
    }

    @Test
    public void missingTypeShowsToastAndUnknownTypePostsNothing() {
        send("OTHER");
        // OTHER is sent first, so a null latest toast shows that an unknown type raises no toast.
        assertNull(ShadowToast.getLatestToast());
        send(null);
        assertEquals(context.getString(R.string.unable_to_start), ShadowToast.getTextOfLatestToast());
        // This is checked after both broadcasts, so neither the unknown nor the missing type
        // posted a notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
