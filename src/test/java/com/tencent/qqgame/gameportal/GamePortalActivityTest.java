/*
 * Robolectric tests that hand GamePortalActivity answer intents, built the way a menu tap builds
 * them. Each test checks the single activity started in response, or that none is started. The
 * cases cover each answer id, a view intent with a jump scheme, an empty intent, and removal of a
 * sid parameter from shared URLs.
 */
package com.tencent.qqgame.gameportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.spcialcall.ThrdCallActivity;
import com.tencent.mtt.spcialcall.sdk.MttApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePortalActivityTest {

    private static Intent answer(int id, String url) {
        // Every answer carries the same title and snapshot path, so only the id and the URL vary
        // between cases.
        return new Intent().putExtra(MttApi.RSP_ID, id).putExtra(MttApi.RSP_CONTENT, url)
                .putExtra(MttApi.RSP_TITLE, "倚天").putExtra(MttApi.RSP_IMAGE_PATH, "/tmp/snap.png");
    }

    /** Runs GamePortalActivity on the intent; returns what it started, null for nothing. */
    private static Intent handle(Intent intent) {
        GamePortalActivity activity = Robolectric.buildActivity(GamePortalActivity.class, intent).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void answersAreHandledById() {
        Intent portal = handle(answer(GamePortalApi.ID_QQ_PORTAL, "http://page.example"));
        assertEquals(ThrdCallActivity.class.getName(), portal.getComponent().getClassName());
        // The portal answer opens a window on the portal address, not on the page URL it was
        // given.
        assertEquals("http://portal.example", portal.getStringExtra(MttApi.EXTRA_URL));

        Intent friend = handle(answer(GamePortalApi.ID_SHARE_FRIEND, "http://page.example/a"));
        assertEquals("com.tencent.mm/.ui.tools.ShareImgUI", friend.getComponent().flattenToShortString());
        assertEquals(Intent.ACTION_SEND, friend.getAction());
        assertEquals("text/plain", friend.getType());
        // Sharing to a friend sends the title and URL together as text, with no image attached.
        assertEquals("倚天: http://page.example/a", friend.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(friend.getExtras().get(Intent.EXTRA_STREAM));

        Intent timeline = handle(answer(GamePortalApi.ID_SHARE_COMMUNITY, "http://page.example/a"));
        assertEquals("com.tencent.mm/.ui.tools.ShareToTimeLineUI", timeline.getComponent().flattenToShortString());
        // Sharing to the timeline sends the snapshot as an image stream instead.
        assertEquals("image/*", timeline.getType());
        assertEquals(Uri.parse("file:///tmp/snap.png"), timeline.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent browser = handle(answer(GamePortalApi.ID_BROWSER, "https://page.example/a"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://page.example/a", browser.getDataString());
        // An https URL opens in a browser, but an ftp URL starts nothing.
        assertNull(handle(answer(GamePortalApi.ID_BROWSER, "ftp://page.example/a")));

        Intent jump = handle(new Intent(Intent.ACTION_VIEW, Uri.parse("jump://page.example/a")));
        // A jump URL comes back as the same address with the http scheme.
        assertEquals("http://page.example/a", jump.getDataString());

        // An intent with neither an answer id nor data starts nothing.
        assertNull(handle(new Intent()));
    }

    @Test
    public void sharedUrlLosesItsSid() {
        // The sid name and its value are removed but the joining ampersand stays: ?sid=abc&x=1
        // becomes ?&x=1, and ?x=1&sid=abc becomes ?x=1&.
        Intent middle = handle(answer(GamePortalApi.ID_SHARE_FRIEND, "http://page.example/?sid=abc&x=1"));
        assertEquals("倚天: http://page.example/?&x=1", middle.getStringExtra(Intent.EXTRA_TEXT));
        Intent end = handle(answer(GamePortalApi.ID_SHARE_FRIEND, "http://page.example/?x=1&sid=abc"));
        assertEquals("倚天: http://page.example/?x=1&", end.getStringExtra(Intent.EXTRA_TEXT));
    }
}
