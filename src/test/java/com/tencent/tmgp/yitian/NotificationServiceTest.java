/*
 * Creates NotificationService without starting it and runs its task by hand at chosen clock times.
 * At a minute that has a reminder, exactly one notification is posted, opening ytand when tapped.
 * At a minute without one, nothing is posted. The test also checks that the receiver for
 * "NotiBroadcastReceiver" exists while the service lives and is removed on destroy.
 */
package com.tencent.tmgp.yitian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * The date is fixed and seconds set to 30, so the clock sits mid-minute. Calendar uses the
     * default time zone, so hour and minute are local time.
     */
    private static void setClock(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 17, hour, minute, 30);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
    }

    @Test
    public void tickPostsTheReminderOfThisMinuteOnly() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();

        setClock(19, 10);
        // The task is invoked directly instead of waiting for its schedule. Idling the main looper
        // then runs any work it posted.
        service.task.run();
        ShadowLooper.idleMainLooper();

        assertEquals(1, shadowOf(manager).size());
        // Looked up by the notification ID the service uses for the 19:10 reminder.
        Notification notification = shadowOf(manager).getNotification(538120193);
        assertEquals("世界BOSS即将开启，丰厚奖励等你来拿！", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ytand.class.getName(), tap.getComponent().getClassName());

        // Clearing first means the count below reflects only what the 19:11 run posts.
        manager.cancelAll();
        setClock(19, 11);
        service.task.run();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());

        Intent tick = new Intent("NotiBroadcastReceiver");
        assertTrue(shadowOf(app).hasReceiverForIntent(tick));
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(tick));
    }
}
