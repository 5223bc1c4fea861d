/*
 * Drives the review screen's button and reads back the intent it asks to start. By default that
 * intent is the store app's market link. With activity checking on and only a browser registered
 * for the web address, it becomes that web page.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=nl.telvodex.keyapp&hl=nl";

    /**
     * setup() runs the full lifecycle so the button exists. getNextStartedActivity returns null
     * when nothing was started.
     */
    private Intent review() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        review.findViewById(R.id.review).performClick();
        return shadowOf(review).getNextStartedActivity();
    }

    @Test
    public void reviewOpensTheStoreApp() {
        Intent market = review();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=nl.telvodex.keyapp&hl=nl", market.getDataString());
    }

    @Test
    public void reviewFallsBackToTheWebPage() {
        // no store app; a browser handles the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on, an intent resolves only if a handler is registered for it. This
        // browser is registered for exactly WEB_PAGE, so the market link finds no handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        Intent web = review();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(WEB_PAGE, web.getDataString());
    }
}
