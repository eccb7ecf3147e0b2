/*
 * Launches the ytand activity and checks its content view holds one button labelled for the QQ
 * game portal. It also checks that startup starts NotificationService.
 */
package com.tencent.tmgp.yitian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YtandTest {

    @Test
    public void startShowsPortalButtonAndStartsReminderService() {
        ytand activity = Robolectric.buildActivity(ytand.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        Button portal = (Button) content.getChildAt(0);
        // Takes the first service start recorded for the activity.
        Intent service = shadowOf(activity).getNextStartedService();
        System.out.println("ytand shows: button \"" + portal.getText() + "\"");
        System.out.println("ytand started: " + service.getComponent().getClassName());

        // A single child confirms the portal button is the whole content view.
        assertEquals(1, content.getChildCount());
        assertEquals("访问手机QQ游戏门户", portal.getText().toString());
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
    }
}
